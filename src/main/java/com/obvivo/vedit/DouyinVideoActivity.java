/*
 * Lists the video files found by LocalVideoFile.findDouYinVideo, newest first, and lets the user
 * open or export each one. ButterKnife fills the views through DouyinVideoActivity_ViewBinding.
 * onResume re-reads both the files and a tip text from LocalCache each time the screen returns.
 * The field list and the adapter hold the same files in the same order, so the row position given
 * to click handlers indexes list directly. Export sits behind a VIP check, copies the file into
 * LanSongFileUtil.TMP_DIR, and then shows the saved path with a button that copies it to the
 * clipboard.
 */
package com.obvivo.vedit;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.vy.XSEUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.utils.DateUtils;
import com.normedex.sdk.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.x1.vrd.R;
import com.obvivo.util.PicassoVideoThumbnail;
import com.obvivo.vedit.db.LocalCache;
import com.obvivo.vedit.videoutil.LocalVideoFile;
import com.evtatro.sdk.payment.utils.PayUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DouyinVideoActivity extends BaseAppCompatActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private VideoAdapter adapter;
    /**
     * Sorted result of the latest refresh; openVideo and exportVideo index it by adapter position.
     */
    private List<File> list;
    RecyclerView rv;
    TextView tvTip;
    RelativeLayout vgTip;

    /**
     * Private Picasso instance carrying the video thumbnail handler; it is built in onCreate and
     * shut down in onDestroy.
     */
    private Picasso picassoInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_douyin_video);
        setDisplayHomeAsUpEnabled(true);
        // Fills rv, tvTip and vgTip; this must happen before the lines below use rv.
        ButterKnife.bind(this);

        // Null data makes the adapter start with its own empty list, which refresh later clears
        // and refills.
        adapter = new VideoAdapter(R.layout.item_local_video, null);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        View view = LayoutInflater.from(this).inflate(R.layout.empty_video, null);
        // Shown whenever refresh leaves the adapter with no files.
        adapter.setEmptyView(view);
        rv.setAdapter(adapter);

        picassoInstance = new Picasso.Builder(this.context.getApplicationContext()).addRequestHandler(new PicassoVideoThumbnail())
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen's own Picasso ends with it.
        picassoInstance.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up videos added while the screen was in the background.
        refresh();
    }

    private void refresh() {
        String douyin_tips = LocalCache.getAppConfigVO(this).getDouyin_tips();
        // The tip text is replaced only when the config holds a non-empty value; otherwise the
        // layout's own text stays.
        if (StringUtils.noNullStr(douyin_tips)) {
            tvTip.setText(douyin_tips);
        }
        list = LocalVideoFile.findDouYinVideo();
        adapter.getData().clear();
        // A null result leaves the adapter empty, so the empty view shows and no row can be
        // clicked.
        if (list != null) {
            // Sorts by lastModified in descending order, so files changed at 100 and at 200 are
            // listed as 200 first, then 100.
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.compare(o2.lastModified(), o1.lastModified());
                }
            });
            adapter.getData().addAll(list);
        }
        adapter.notifyDataSetChanged();
    }


    private void openVideo(int position) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Grants the viewing app read access to the URI built from the file.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(UriUtils.file2Uri(list.get(position)), "video/*");
            ActivityUtils.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the exported path, or null when the user is not VIP and the pay switch is on. In
     * that case a dialog offers the VIP purchase page and nothing is copied. When the pay switch
     * is off, non-VIP users export as well.
     */
    @Nullable
    private String onClickExport(int position) {
        if (!LocalCache.isVIP(this)) {
            if (LocalCache.getAppConfigVO(getActivity()).isPaySwitch()) {
                SweetAlertDialog waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                waitingDialog.setTitleText("导出无水印视频")
                        .setContentText("开通VIP可以使用所有高级功能")
                        .setCancelText("取消").setConfirmText("升级为VIP")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                PayUtils.gotoBuyViPUI(getActivity());
                            }
                        })
                        .show();
                return null;
            }
        }
        return exportVideo(position);
    }

    /**
     * Copies the file to TMP_DIR under a name built from the current time in milliseconds, such as
     * 抖音导出_<millis>.mp4. It then asks the system media store to scan the new path so that
     * galleries list it.
     */
    private String exportVideo(int position) {
        File file = list.get(position);
        String fileName = "抖音导出_" + System.currentTimeMillis() + ".mp4";
        String outputPath = LanSongFileUtil.TMP_DIR + "/" + fileName;
        FileUtils.copy(file.getAbsolutePath(), outputPath, null);
        com.obvivo.file.util.FileUtils.refreshSystemMedia(getApplication(), outputPath);
        return outputPath;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openVideo(position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_export:
                String outputFile = onClickExport(position);
                // Null means the VIP dialog is showing, so no success dialog follows.
                if (outputFile == null) {
                    return;
                }
                // The dialog text is a decoded prefix followed by the export path.
                String tip = XSEUtils.decode("vXCqr9StvfRnHxd4rxBP%2BeL7LvOkFjvyEV%2B4SavMD2RmyT365LOwGh76TCLDjZ6uzmRqieWkXTb9KJ96cBs0NsExICQQQ%3D%3D") + outputFile;
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                dialog.setTitleText("导出成功")
                        .setContentText(tip)
                        .setCancelText("取消").setConfirmText("复制视频路径")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                ClipboardManager clipboard = (ClipboardManager)
                                        getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the export path so the user can paste it elsewhere.
                                clipboard.setText(outputFile);
                                ToastUtils.showShort("复制成功");
                            }
                        })
                        .show();
                break;
            case R.id.iv_play:
                openVideo(position);
                break;
        }
    }

    public class VideoAdapter extends BaseItemDraggableAdapter<File, BaseViewHolder> {

        public VideoAdapter(int layoutResId, @Nullable List<File> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, File item) {
            // Rows show the modification time as yyyy/MM/dd HH:mm plus the file size. The export
            // and play buttons report to onItemChildClick.
            helper.setText(R.id.tv_file_name, DateUtils.getStringByFormat(new Date(item.lastModified()), "yyyy/MM/dd HH:mm"));
            helper.setText(R.id.tv_file_size, FileUtils.getSize(item));
            helper.addOnClickListener(R.id.iv_export);
            helper.addOnClickListener(R.id.iv_play);
            // The shared row's delete is for the other version's list; this screen has none.
            helper.getView(R.id.iv_delete).setVisibility(View.GONE);
            // The URI uses PicassoVideoThumbnail's scheme, so its request handler builds the
            // thumbnail from the local video file.
            picassoInstance.load(PicassoVideoThumbnail.SCHEME_VIEDEO + ":" + item.getAbsolutePath())
                    .into((ImageView) helper.getView(R.id.iv_avatar));
        }
    }
}
