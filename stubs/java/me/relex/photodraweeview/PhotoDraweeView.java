// Stand-in for PhotoDraweeView (me.relex.photodraweeview.PhotoDraweeView), written from the app's callers: a
// Fresco SimpleDraweeView that zooms. Double tap zooms in at the tapped point (or back out), two fingers pinch
// between 1x and 4x, one finger pans a zoomed image; while zoomed it scrolls horizontally itself, so a
// ViewPager around it only takes the swipe at the image's edge. update(w, h) gives the image size (used to keep
// the fit-centre picture inside the view) and resets the zoom.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 4f, DOUBLE_TAP_SCALE = 2.5f;
    private final Matrix mMatrix = new Matrix();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private int mImageWidth, mImageHeight;

    public PhotoDraweeView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1.01f) {
                    mMatrix.reset();
                } else {
                    mMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                fixBounds();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mMatrix.postTranslate(-distanceX, -distanceY);
                fixBounds();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                return true;
            }
        });
    }

    /** 图片加载完成后传入图片的实际宽高, 缩放复位 */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        mImageWidth = imageInfoWidth;
        mImageHeight = imageInfoHeight;
        mMatrix.reset();
        invalidate();
    }

    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** 图片当前在视图中的区域 (fitCenter 后再经缩放平移) */
    private RectF getDisplayRect() {
        float w = getWidth(), h = getHeight();
        RectF rect = new RectF(0, 0, w, h);
        if (mImageWidth > 0 && mImageHeight > 0) {
            float s = Math.min(w / mImageWidth, h / mImageHeight);
            float iw = mImageWidth * s, ih = mImageHeight * s;
            rect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
        }
        mMatrix.mapRect(rect);
        return rect;
    }

    /** 比视图小的方向居中, 比视图大的方向不留空白 */
    private void fixBounds() {
        RectF r = getDisplayRect();
        mMatrix.postTranslate(fix(r.left, r.right, getWidth()), fix(r.top, r.bottom, getHeight()));
        invalidate();
    }

    private static float fix(float start, float end, float size) {
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getScale() <= 1.01f) {
            return false;
        }
        RectF r = getDisplayRect();
        return direction < 0 ? r.left < -0.5f : r.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
