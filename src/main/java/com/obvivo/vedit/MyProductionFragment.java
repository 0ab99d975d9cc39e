/*
 * Lists the files in LanSongFileUtil.TMP_DIR, newest first, and lets the user inspect, edit, open,
 * delete, share or rename each one through a bottom sheet menu. refreshViews is the single redraw
 * path: it shows the list only when AppUtils.hasACachePermission passes, and otherwise a failure
 * view whose button asks for storage permissions and retries. A tap stores the row index in
 * position, which both menu callbacks then read to find the file; actions that change files end
 * with refreshViews so the directory is read again. Rows are drawn by FolderAdapter with a Picasso
 * instance that makes video thumbnails and lives as long as the fragment's view.
 */
package com.obvivo.vedit;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsarex.bottomsheetmenu.BottomSheetMenu;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.normedex.sdk.ui.BaseFragmentV4;
import com.normedex.sdk.utils.AppUtils;
import com.normedex.sdk.utils.DateUtils;
import com.normedex.sdk.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.x1.vrd.R;
import com.obvivo.util.FileUtil;
import com.obvivo.util.OpenFileUtil;
import com.obvivo.util.PicassoVideoThumbnail;
import com.obvivo.vedit.dialog.DialogTextViewBuilder;
import com.obvivo.view.EditVideoDialog;
import com.obvivo.view.HintDialog;

import java.io.File;
import java.io.FileFilter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MyProductionFragment extends BaseFragmentV4 implements BottomSheetMenu.BottomSheetMenuListener
        , BaseQuickAdapter.OnItemClickListener {
    Unbinder unbinder;
    RelativeLayout mllSucView;
    LinearLayout mllFailView;
    RecyclerView recyclerView;
    FrameLayout ysContainer;


    private FolderAdapter adapter;
    private Picasso pInstance;
    /**
     * Index into the adapter's data of the last tapped row; -1 until a row is tapped.
     */
    private int position = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_production, container, false);
        unbinder = ButterKnife.bind(this, view);
        // With null data the adapter starts on an empty list, and the empty layout set below shows
        // while it has no rows.
        adapter = new FolderAdapter(R.layout.item_my_video, null);
        adapter.setOnItemClickListener(this);

        // One column, so each file takes a full-width row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        View empty = inflater.inflate(R.layout.empty_my_video, null);
        adapter.setEmptyView(empty);
        recyclerView.setAdapter(adapter);
        Picasso.Builder builder = new Picasso.Builder(getActivity().getApplicationContext());
        // The extra handler lets pInstance load URIs in the PicassoVideoThumbnail scheme, which
        // FolderAdapter uses for video rows.
        builder.addRequestHandler(new PicassoVideoThumbnail());
        pInstance = builder.build();
        view.findViewById(R.id.btn_apply_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button sits in the failure view; it redraws at once, and a later grant
                // redraws again through the callback in getPermission.
                refreshViews();
                getPermission();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // MainActivity switches tabs by hiding and showing this fragment, so becoming visible is
        // where the list reads the directory again.
        if (!hidden) {
            refreshViews();
        }
    }

    private void refreshViews() {
        if (AppUtils.hasACachePermission(getActivity())) {
            // initLanSo runs before refresh reads LanSongFileUtil.TMP_DIR.
            BaseApplication.initLanSo();
            mllSucView.setVisibility(View.VISIBLE);
            mllFailView.removeAllViews();
            mllFailView.setVisibility(View.GONE);
            refresh();
        } else {
            mllSucView.setVisibility(View.GONE);
            mllFailView.setVisibility(View.VISIBLE);

        }
    }

    private void refresh() {
        // Skips hidden names with a leading dot and any file whose extension contains "wav" in any
        // case: "a.WAV" is left out while "a.mp4" is kept.
        List<File> list = FileUtils.listFilesInDirWithFilter(LanSongFileUtil.TMP_DIR, new FileFilter() {
            @Override
            public boolean accept(File file) {
                return !file.getName().startsWith(".")
                        && !StringUtils.containsIgnoreCase(FileUtils.getFileExtension(file), "wav");
            }
        });
        // Cleared before the null check, so when no list comes back the adapter ends empty and
        // shows its empty view.
        adapter.getData().clear();
        if (list != null) {
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Compares signs rather than casting the long difference to int, which could
                    // overflow. With o1 modified at 1000 and o2 at 2000, diff is 1000 and o1 sorts
                    // after o2, so the newest file comes first.
                    long diff = o2.lastModified() - o1.lastModified();
                    if (diff > 0)
                        return 1;
                    else if (diff < 0)
                        return -1;
                    return 0;
                }
            });
            adapter.getData().addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The view's own Picasso ends with it; the next view builds its own.
        pInstance.shutdown();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Saved for the menu callbacks, which receive only the menu and not the row.
        this.position = position;
        new BottomSheetMenu.Builder(getContext(), this)
                .show();
    }

    @Override
    public void onCreateBottomSheetMenu(MenuInflater inflater, Menu menu) {
        // Video files get their own menu; every other type shares the second one.
        File file = adapter.getData().get(position);
        // type 1 is video
        if (OpenFileUtil.getFileType(file) == 1) {
            inflater.inflate(R.menu.menu_my_video_click_video, menu);
        } else {
            inflater.inflate(R.menu.menu_my_video_click_other, menu);
        }
    }

    @Override
    public void onBottomSheetMenuItemSelected(MenuItem item) {
        // Ignores a menu selection that arrives before any row was tapped.
        if (position == -1) {
            return;
        }
        File file = adapter.getData().get(position);
        switch (item.getItemId()) {
            case R.id.action_info:
                onActionInfo(file);
                break;
            case R.id.action_edit: {
                EditVideoDialog.show(getActivity(), file.getAbsolutePath());
                break;
            }
            case R.id.action_open:
                OpenFileUtil.openFile(file);
                break;
            case R.id.action_del:
                onActionDelete(file);
                break;
            case R.id.action_share:
                onActionShare(file);
                break;
            case R.id.action_rename:
                onActionRename(file);
                break;

        }
    }

    private void onActionInfo(final File file) {
        String content = "路径：" + file.getAbsolutePath();
        new DialogTextViewBuilder.Builder(getContext(), "文件信息", content, "复制路径")
                .twoButton("取消")
                .listener(new DialogTextViewBuilder.ListenerRealize() {
                    @Override
                    public void oneClick() {
                        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(file.getAbsolutePath());
                        ToastUtils.showShort("复制成功");
                    }
                })
                .build(false);
    }

    private void onActionShare(File file) {
        OpenFileUtil.shareFile(file);
    }


    /**
     * The file is deleted only from the dialog's first button, and the list is then read again so
     * its row disappears.
     */
    private void onActionDelete(final File file) {
        new DialogTextViewBuilder.Builder(getContext(), "删除提示", "是否删除文件“" + file.getName() + "”？", "确定")
                .twoButton("取消")
                .listener(new DialogTextViewBuilder.ListenerRealize() {
                    @Override
                    public void oneClick() {
                        FileUtil.deleteFile(file);
                        refreshViews();
                    }
                })
                .build(false);
    }

    /**
     * Prefills the name without its extension and keeps the old extension on the new name:
     * "clip.mp4" renamed to "trip" becomes "trip.mp4". An empty input shows a toast and leaves the
     * dialog open, since dismiss is called only after renaming.
     */
    private void onActionRename(final File file) {
        final String fileExt = FileUtils.getFileExtension(file);
        String oldNameNoExt = FileUtils.getFileNameNoExtension(file);
        new HintDialog(getContext(), "重命名", "", oldNameNoExt, "确定", "取消", new HintDialog.OnOkListener() {
            @Override
            public void onInputBack(HintDialog dialog, String s) {
                if (com.blankj.utilcode.util.StringUtils.isEmpty(s)) {
                    ToastUtils.showShort("请输入文件名!");
                } else {
                    FileUtils.rename(file, s + "." + fileExt);
                    dialog.dismiss();
                    refreshViews();
                }
            }
        }).show();
    }



    /**
     * Non-static so that convert can reach the enclosing fragment's pInstance.
     */
    public class FolderAdapter extends BaseItemDraggableAdapter<File, BaseViewHolder> {

        public FolderAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, File item) {
            helper.setText(R.id.tv_file_name, item.getName());
            helper.setText(R.id.tv_file_size, FileUtil.getFileSize(item));
            helper.setText(R.id.tv_file_time, DateUtils.getStringByFormat(new Date(item.lastModified()),
                    "yyyy/MM/dd HH:mm"));
            helper.setOnClickListener(R.id.iv_arrow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Type 1 loads a video thumbnail through the custom scheme, while 2 and 3 set fixed
            // icons; any other type leaves the image view as it was.
            int docType = OpenFileUtil.getFileType(item);
            switch (docType) {
                case 1:
                    pInstance.load(PicassoVideoThumbnail.SCHEME_VIEDEO + ":" + item.getAbsolutePath())
                            .into((ImageView) helper.getView(R.id.iv_avatar));
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_avatar, R.drawable.audio_icon);
                    break;
                case 3:
                    helper.setImageResource(R.id.iv_avatar, R.drawable.file_icon);
                    break;
            }
        }
    }

    /**
     * Storage read and write permissions requested by getPermission.
     */
    String[] permissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
    };

    /**
     * A grant redraws the list; a denial does nothing, so the failure view stays until the button
     * is tapped again.
     */
    private void getPermission() {
        PermissionUtils permissionUtils = PermissionUtils.permission(permissions);
        permissionUtils.callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                refreshViews();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
            }
        });
        permissionUtils.request();
    }
}
