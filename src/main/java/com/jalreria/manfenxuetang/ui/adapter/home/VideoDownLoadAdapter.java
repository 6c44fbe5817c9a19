/*
 * Lists video downloads in two states keyed by item type: type 1 for downloads in progress and
 * type 2 for finished ones, both drawn with the same layout. Each item holds a DownloadInfo, and
 * its URI is used to find a local record. That record's JSON content is parsed into a
 * VideoDownLoadBean that supplies the cover, title, price and watch time. In-progress rows attach
 * a MyDownloadListener that calls refresh whenever the download changes, and a click toggles pause
 * and resume. Finished rows open the player on click. Long-press on either kind confirms before
 * removing the download, and the DownloadInfo is posted on EventBus on removal and completion.
 */
package com.jalreria.manfenxuetang.ui.adapter.home;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.orhanobut.logger.Logger;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.app.manage.VideoDownloadManager;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.MyBusinessInfLocal;
import com.jalreria.manfenxuetang.bean.VideoDownLoadBean;
import com.jalreria.manfenxuetang.net.listener.MyDownloadListener;
import com.evrirex.other_toolslibrary.tools.FileTools;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频下载
 **/

public class VideoDownLoadAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public VideoDownLoadAdapter(Context context) {
        super(context);
    }

    public VideoDownLoadAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();

        //下载中
        addItemLayout(1, R.layout.item_video_download_content1);
        //下载完成
        addItemLayout(2, R.layout.item_video_download_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                bindItem1(hoder, position, item);
                break;
            case 2:
                bindItem2(hoder, position, item);
                break;
        }
    }

    private void bindItem2(BaseViewHoder hoder, int position, CommonItem item) {
        // Type 2 items are cast to DownloadInfo, just as type 1 items are.
        final DownloadInfo downloadInfo = (DownloadInfo) item.getData();

        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        TextView sizeTV = hoder.getViewById(R.id.tv4);
        hoder.setVisibility(R.id.ProgressBar, false);

        // This text is set once at bind time; finished rows attach no listener, so it does not
        // update afterwards.
        sizeTV.setText(FileTools.formatFileSize(downloadInfo.getProgress()) + "/" + FileTools.formatFileSize(downloadInfo.getSize()));

        // The local record is found by the download URI; when none is found the cover, titles,
        // price and watch time are cleared, so a recycled view does not show another video's.
        final MyBusinessInfLocal myDownloadInfo = VideoDownloadManager.getInstance().findMyDownloadInfoById(downloadInfo.getUri());

        if (myDownloadInfo != null) {
            VideoDownLoadBean bean = JsonTools.fromJson(myDownloadInfo.getContent(), VideoDownLoadBean.class);

            imgView.setImageURI(bean.getImg());

            // A missing title or subtitle becomes an empty string, so the title "Math" with no
            // subtitle gives "Math【】".
            hoder.setText(R.id.tv1, (bean.getTitle() == null ? "" : bean.getTitle()) + "【" + (bean.getSubTitle() == null ? "" : bean.getSubTitle()) + "】");
            hoder.setText(R.id.tv2, bean.getPrice());

            TextView tv3 = hoder.getViewById(R.id.tv3);
            // A watch time of zero shows the not-watched label. Any other value is passed to
            // formatTime as milliseconds.
            if (bean.getTime() == 0) {
                tv3.setText("未观看");
            } else {
                tv3.setText(formatTime(bean.getTime()));
            }
        } else {
            imgView.setImageURI((String) null);
            hoder.setText(R.id.tv1, "");
            hoder.setText(R.id.tv2, "");
            hoder.setText(R.id.tv3, "未观看");
        }

        // Listeners are reassigned on every bind, so a recycled row acts on the download it now
        // shows.
        hoder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                builder.setMessage("确认删除下载中的视频吗?");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VideoDownloadManager.getInstance().removeDownload(downloadInfo);
                        // 已下载的是没有监听的副本: 这里删除本地记录并通知两个列表刷新
                        VideoDownloadManager.getInstance().deleteMyDownloadInfo(downloadInfo.getUri());
                        // The DownloadInfo object itself is posted, which is the same event type
                        // that refresh posts for removed and completed downloads.
                        EventBus.getDefault().post(downloadInfo);
                    }
                });
                builder.create().show();

                return true;
            }
        });

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is parsed again at click time instead of reusing the bind-time bean.
                // With no record, the title becomes "【】" and a null record is passed to the player
                // page.
                VideoDownLoadBean bean = null;
                if (myDownloadInfo != null) {
                    bean = JsonTools.fromJson(myDownloadInfo.getContent(), VideoDownLoadBean.class);
                }
                String title = "";
                String sub_title = "";
                if (bean != null) {
                    title = bean.getTitle() == null ? "" : bean.getTitle();
                    sub_title = bean.getSubTitle() == null ? "" : bean.getSubTitle();
                }

                // The player receives the download's path; the URI served only as the key for
                // finding the local record.
                PageJumpManage.jumpVideoPlayer(getContext(), downloadInfo.getPath(), title + "【" + sub_title + "】", myDownloadInfo);
            }
        });

    }

    /**
     * Formats milliseconds as HH:MM:SS from one hour up and as MM:SS below that, dropping partial
     * seconds. For example, 3,725,000 ms is 3725 s, giving h=1, m=2, s=5 and "01:02:05"; 125,900
     * ms gives "02:05".
     */
    private String formatTime(long total) {
        if (total >= 60 * 60 * 1000) { //hours > 1
            long seconds = total / 1000;
            long h = (seconds / 60) / 60;
            long m = (seconds / 60) % 60;
            long s = seconds % 60;

            return String.format("%02d:%02d:%02d", h, m, s);
        } else {
            long seconds = total / 1000;
            long m = seconds / 60;
            long s = seconds % 60;

            return String.format("%02d:%02d", m, s);
        }
    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {
        final DownloadInfo downloadInfo = (DownloadInfo) item.getData();

        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);

        MyBusinessInfLocal myDownloadInfo = VideoDownloadManager.getInstance().findMyDownloadInfoById(downloadInfo.getUri());

        if (myDownloadInfo != null) {
            VideoDownLoadBean bean = JsonTools.fromJson(myDownloadInfo.getContent(), VideoDownLoadBean.class);

            imgView.setImageURI(bean.getImg());

            hoder.setText(R.id.tv1, (bean.getTitle() == null ? "" : bean.getTitle()) + "【" + (bean.getSubTitle() == null ? "" : bean.getSubTitle()) + "】");
            hoder.setText(R.id.tv2, bean.getPrice());
        }

        // The holder is held by a SoftReference so the running download does not keep a recycled
        // or detached view alive; its tag names the download it shows now.
        hoder.itemView.setTag(downloadInfo);
        // The holder travels inside the listener as its user tag. onRefresh gets it back through
        // getUserTag and stops once the holder has been collected.
        downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(hoder)) {

            @Override
            public void onRefresh() {
                // The local record is deleted before the holder check, so it is removed even when
                // no row is on screen to show the change.
                if (downloadInfo.getStatus() == DownloadInfo.STATUS_REMOVED) {
                    VideoDownloadManager.getInstance().deleteMyDownloadInfo(downloadInfo.getUri());
                }
                if (getUserTag() == null || getUserTag().get() == null) {
                    return;
                }
                BaseViewHoder hoder = (BaseViewHoder) getUserTag().get();
                // A holder since rebound to another download is left to that download.
                if (hoder.itemView.getTag() != downloadInfo) {
                    return;
                }
                refresh(downloadInfo, hoder);
            }
        });

        // Draws the current state immediately instead of waiting for the next download callback.
        refresh(downloadInfo, hoder);


        hoder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                builder.setMessage("确认删除下载中的视频吗?");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the download is removed here. If onRefresh later sees
                        // STATUS_REMOVED, it deletes the local record, and refresh posts the
                        // event.
                        VideoDownloadManager.getInstance().removeDownload(downloadInfo);
                    }
                });
                builder.create().show();

                return true;
            }
        });

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadInfo != null) {
                    // Stopped states (none, paused, error) resume and active ones (preparing,
                    // downloading, waiting) pause. Completed and removed downloads ignore the
                    // click.
                    switch (downloadInfo.getStatus()) {
                        case DownloadInfo.STATUS_NONE:
                        case DownloadInfo.STATUS_PAUSED:
                        case DownloadInfo.STATUS_ERROR:
                            VideoDownloadManager.getInstance().resumeDownload(downloadInfo);
                            break;
                        case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                        case DownloadInfo.STATUS_DOWNLOADING:
                        case DownloadInfo.STATUS_WAIT:
                            VideoDownloadManager.getInstance().pauseDownload(downloadInfo);
                            break;
                    }
                }
            }
        });

    }

    /**
     * Maps the download status onto the status text, progress bar and size text of the given
     * holder. Every handled status sets all three, so a reused row drops stale values.
     */
    private void refresh(DownloadInfo downloadInfo, BaseViewHoder hoder) {
        TextView sizeTV = hoder.getViewById(R.id.tv4);
        TextView tv3 = hoder.getViewById(R.id.tv3);
        ProgressBar progressBar = hoder.getViewById(R.id.ProgressBar);

        switch (downloadInfo.getStatus()) {
            case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
            case DownloadInfo.STATUS_DOWNLOADING:
                tv3.setText("正在下载");

                try {
                    // Progress is a byte percentage: 25,000,000 of 100,000,000 gives
                    // 2,500,000,000.0 / 100,000,000 = 25. Multiplying by 100.0 first moves the
                    // arithmetic to double, so large byte counts do not overflow, and a zero size
                    // yields infinity or NaN instead of an exception.
                    double p = downloadInfo.getProgress() * 100.0;
                    progressBar.setProgress((int) (p / downloadInfo.getSize()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sizeTV.setText(FileTools.formatFileSize(downloadInfo.getProgress()) + "/" + FileTools.formatFileSize(downloadInfo.getSize()));
                break;
            case DownloadInfo.STATUS_REMOVED:
                sizeTV.setText("");
                progressBar.setProgress(0);
                tv3.setText("已删除");
                // Because refresh also runs at bind time, this event fires both from download
                // callbacks and from any bind that finds the download already removed.
                EventBus.getDefault().post(downloadInfo);
                break;
            case DownloadInfo.STATUS_WAIT:
                sizeTV.setText("");
                progressBar.setProgress(0);
                tv3.setText("等待下载");
                break;
            case DownloadInfo.STATUS_PAUSED:
                tv3.setText("暂停");

                try {
                    double p = downloadInfo.getProgress() * 100.0;
                    progressBar.setProgress((int) (p / downloadInfo.getSize()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sizeTV.setText(FileTools.formatFileSize(downloadInfo.getProgress()) + "/" + FileTools.formatFileSize(downloadInfo.getSize()));
                break;
            case DownloadInfo.STATUS_COMPLETED:
                tv3.setText("已完成");

                try {
                    double p = downloadInfo.getProgress() * 100.0;
                    progressBar.setProgress((int) (p / downloadInfo.getSize()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sizeTV.setText(FileTools.formatFileSize(downloadInfo.getProgress()) + "/" + FileTools.formatFileSize(downloadInfo.getSize()));
                // Completion is posted as the same DownloadInfo event type as removal, both from
                // callbacks and from binds.
                EventBus.getDefault().post(downloadInfo);
                break;
            case DownloadInfo.STATUS_ERROR://下载失败
                tv3.setText("错误");
                // The whole DownloadInfo is logged as JSON so the failing download's fields can be
                // inspected.
                Logger.i("错误: " + JsonTools.toJSON(downloadInfo));

                try {
                    double p = downloadInfo.getProgress() * 100.0;
                    progressBar.setProgress((int) (p / downloadInfo.getSize()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sizeTV.setText(FileTools.formatFileSize(downloadInfo.getProgress()) + "/" + FileTools.formatFileSize(downloadInfo.getSize()));
                break;
        }
    }

}
