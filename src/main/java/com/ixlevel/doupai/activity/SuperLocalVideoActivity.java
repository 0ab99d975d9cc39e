/*
 * Lists videos found on storage for one source, chosen by startType, and lets the user play,
 * export (copy to an output folder), delete one or delete all. start() asks for storage permission
 * first when needed. onCreate sets up the RecyclerView and a private Picasso instance. refresh()
 * scans on a worker thread, sorts newest first and hands the list to the adapter on the UI thread.
 * Every handler indexes the adapter's data list, so what is shown is what gets played, exported or
 * deleted.
 */
package com.ixlevel.doupai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlevel.doupai.R;
import com.ixlevel.vedit.videoutil.LocalVideoFinder;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.AppUtils;
import com.normedex.sdk.utils.AskPermissionUtil;
import com.normedex.sdk.utils.DateUtils;
import com.obvivo.util.PicassoVideoThumbnail;
import com.obvivo.vedit.db.LocalCache;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SuperLocalVideoActivity extends BaseAppCompatActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {


    /**
     * refresh() maps each value to a finder; any other value leaves the list empty.
     */
    public final static int START_TYPE_DOUYIN = 1;
    public final static int START_TYPE_WECHAT = 2;
    public final static int START_TYPE_QQ = 3;
    public final static int START_TYPE_TAOBAO = 4;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.loadView)
    RelativeLayout loadView;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.vg_tip)
    RelativeLayout vgTip;
    private VideoAdapter adapter;
    /**
     * Built in onCreate with a video-thumbnail request handler and shut down in onDestroy.
     */
    private Picasso      picassoInstance;
    private int          startType;
    private String title;
    private String tips;

    /**
     * Without storage permission, the screen opens only after the user grants it through the
     * dialog.
     */
    public static void start(Activity act, int startType, String title, String tips) {
        if (!AppUtils.hasSDCardPermission(act)) {
            AskPermissionUtil.popPermissionTipDlg(act, "存储权限申请", new AskPermissionUtil.DefFullCallback(){ @Override public void onGranted(List<String> permissions) {
                Intent i = new Intent(act, SuperLocalVideoActivity.class);
                i.putExtra("startType", startType);
                i.putExtra("title", title);
                i.putExtra("tips", tips);
                BaseUtils.startActivity(i);
            }});
        } else {
            Intent i = new Intent(act, SuperLocalVideoActivity.class);
            i.putExtra("startType", startType);
            i.putExtra("title", title);
            i.putExtra("tips", tips);
            BaseUtils.startActivity(i);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
        setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);

        // If the extra is missing, the screen defaults to START_TYPE_DOUYIN.
        startType = getIntent().getIntExtra("startType", START_TYPE_DOUYIN);
        title = getIntent().getStringExtra("title");
        tips = getIntent().getStringExtra("tips");
        // With null data, BaseQuickAdapter starts with its own empty list, which later code fills
        // and edits in place.
        adapter = new VideoAdapter(R.layout.item_local_video, null);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_local_video, null);
        // The empty view appears whenever the data list has no items, including before the first
        // scan finishes.
        adapter.setEmptyView(emptyView);
        adapter.openLoadAnimation();
        rv.setAdapter(adapter);

        // The added handler lets this instance load the video URIs that VideoAdapter.convert
        // builds.
        picassoInstance = new Picasso.Builder(context.getApplicationContext()).addRequestHandler(new PicassoVideoThumbnail()).build();
        setTitle(title);
        tvTip.setText(tips);
        refresh();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen's own Picasso ends with it.
        picassoInstance.shutdown();
    }


    private void refresh() {
        // The loading view stays visible until the UI-thread runnable below hides it.
        loadView.setVisibility(View.VISIBLE);
        new Thread() {

            @Override
            public void run() {
                // Stays null for an unknown startType, which ends as an empty list.
                List<File> files = null;
                if (startType == START_TYPE_DOUYIN) {
                    files = LocalVideoFinder.findDouYinVideo();
                } else if (startType == START_TYPE_WECHAT) {
                    files = LocalVideoFinder.findWechatVideo();
                } else if (startType == START_TYPE_QQ) {
                    files = LocalVideoFinder.findQQVideo();
                } else if (startType == START_TYPE_TAOBAO) {
                    files = LocalVideoFinder.findTaobaoVideo();
                }
                if (files != null) {
                    // newest first
                    Collections.sort(files, new Comparator<File>() {
                        public int compare(File file1, File file2) {
                            // Returning the sign avoids casting a long difference to int. For
                            // example, file2 modified at 2000 and file1 at 1000 give diff 1000,
                            // return 1, so file1 sorts after the newer file2.
                            long diff = file2.lastModified() - file1.lastModified();
                            if (diff > 0) {
                                return 1;
                            } else if (diff < 0) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                }
                // A final copy is needed so the anonymous Runnable can capture the result.
                final List<File> found = files;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter list changes here on the UI thread, together with its notify.
                        adapter.getData().clear();
                        if (found != null) {
                            adapter.getData().addAll(found);
                        }
                        adapter.notifyDataSetChanged();
                        loadView.setVisibility(View.GONE);
                    }
                });
            }
        }.start();
    }

    private void openVideo(int position) {
        try {
            Intent videoIntent = new Intent(Intent.ACTION_VIEW);
            // The read grant lets the viewer app open the Uri that file2Uri builds.
            videoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            videoIntent.setDataAndType(UriUtils.file2Uri(adapter.getData().get(position)), "video/*");
            BaseUtils.startActivity(videoIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String onClickExport(int position) {

        // VIP users always export. Non-VIP users export only while the pay switch is off;
        // otherwise they are sent to the purchase screen and get null.
        if (!LocalCache.isVIP(SuperLocalVideoActivity.this)) {
            if (!LocalCache.getAppConfigVO(getActivity()).isPaySwitch()) {
                return exportVideo(position);
            } else {
                PayUtils.gotoBuyViPUI(getActivity());
                return null;
            }
        } else {
            return exportVideo(position);
        }
    }

    private String exportVideo(int position) {
        File inFile = adapter.getData().get(position);
        // The millisecond timestamp keeps repeated exports from overwriting each other.
        String name = "导出_" + System.currentTimeMillis() + ".mp4";
        String outFile = LanSongFileUtil.getCreateFileDir() + "/" + name;
        FileUtils.copy(inFile.getAbsolutePath(), outFile, null);
        // Asks the system media store to index the copy so other apps can see it.
        com.obvivo.file.util.FileUtils.refreshSystemMedia(getApplication(), outFile);
        return outFile;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openVideo(position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_play:
                openVideo(position);
                break;
            case R.id.iv_export: {
                String dstPath = onClickExport(position);
                // Null means the user was sent to purchase, so no success dialog is shown.
                if (dstPath == null) {
                    return;
                }
                String tip = "你可以在工作室里查看导出的视频，视频路径：" + dstPath;
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText("导出成功").setContentText(tip).setConfirmText("确定").show();
            }
            break;

            case R.id.iv_delete: {
                // The cast is needed because the parameter is a raw BaseQuickAdapter that shadows
                // the typed field.
                File delFile = (File) adapter.getData().get(position);
                String size = "文件大小：" + FileUtils.getSize(delFile);
                String date = "创建日期：" + DateUtils.getStringByFormat(new Date(delFile.lastModified()), "yyyy/MM/dd HH:mm");
                String tip = size + "\n" + date;
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("确定删除").setContentText(tip).setCancelText("取消").setConfirmText("删除")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        FileUtils.delete(delFile);
                        // The file is deleted first and then removed from the list by identity, so
                        // the positions of later rows shift down by one.
                        adapter.getData().remove(delFile);
                        adapter.notifyDataSetChanged();
                    }
                }).show();
            }
            break;
        }
    }

    @OnClick(R.id.btn_delete_all)
    public void onViewClicked() {
        // An empty list gets a toast instead of a confirmation dialog.
        if (adapter.getData().size() == 0) {
            ToastUtils.showShort("已经清空");
            return;
        }
        String tip = "是否清除这" + adapter.getData().size() + "个视频";
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("清除全部").setContentText(tip).setCancelText("取消").setConfirmText("清除")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // Deletes every listed file, then clears the list once, outside the loop, so the
                // iteration is not disturbed.
                for (File file : adapter.getData()) {
                    FileUtils.delete(file);
                }
                adapter.getData().clear();
                adapter.notifyDataSetChanged();

            }
        }).show();
    }

    /**
     * Non-static so convert can use the activity's picassoInstance.
     */
    public class VideoAdapter extends BaseQuickAdapter<File, BaseViewHolder> {


        public VideoAdapter(int layoutResId, List<File> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, File item) {
            // The name field shows the file's modification time, formatted to minutes, not its
            // file name.
            helper.setText(R.id.tv_file_name, DateUtils.getStringByFormat(new Date(item.lastModified()), "yyyy/MM/dd HH:mm"));
            helper.setText(R.id.tv_file_size, FileUtils.getSize(item));
            // These child ids are what route taps to onItemChildClick.
            helper.addOnClickListener(R.id.iv_export);
            helper.addOnClickListener(R.id.iv_play);
            helper.addOnClickListener(R.id.iv_delete);
            // The scheme prefix sends the load to PicassoVideoThumbnail. Failures show the video
            // drawable, and images are cropped to 200x200.
            picassoInstance.load(PicassoVideoThumbnail.SCHEME_VIEDEO + ":" + item.getAbsolutePath()).error(R.drawable.video).resize(200, 200).centerCrop().into((ImageView) helper.getView(R.id.iv_avatar));

        }
    }

}
