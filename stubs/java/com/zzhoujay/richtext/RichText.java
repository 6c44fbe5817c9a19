// Stand-in for RichText 2.x (com.zzhoujay.richtext.RichText), written from the app's one call chain
// RichText.from(html).scaleType(int).size(int, int).into(textView): the HTML is rendered with
// android.text.Html.fromHtml and links are made clickable. Images are not downloaded (Html leaves a
// placeholder), so the image scale type and size are accepted and not used.
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {
    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /** 图片缩放方式 (本替身不加载图片) */
    public RichText scaleType(int scaleType) {
        return this;
    }

    /** 图片尺寸 (本替身不加载图片) */
    public RichText size(int width, int height) {
        return this;
    }

    public RichText into(TextView textView) {
        textView.setText(Html.fromHtml(source == null ? "" : source));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}
