/*
 * Lets the user pick one audio file from the device's music list and returns it to the calling
 * activity. A caller launches it through start, which passes a title under a decoded extra key and
 * asks for a result with REQ_CODE. onCreate reads the same key, loads music from FileManager,
 * keeps only the supported extensions and shows them in a single-column list. Tapping a row stores
 * its index in checkedIndex, plays the file with MyPlayer and redraws the list so that row is
 * highlighted. The title bar's right button returns the chosen MusicInfo, and the player is
 * stopped on pause and released on destroy.
 */
package com.obvivo.vedit;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.vy.XSEUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.utils.FileUtils;
import com.normedex.sdk.utils.StringUtils;
import com.x1.vrd.R;
import com.obvivo.file.util.FileManager;
import com.obvivo.file.util.bean.MusicInfo;
import com.obvivo.vedit.videoutil.MyPlayer;

import java.util.ArrayList;
import java.util.List;

public class AudioSelectActivity extends BaseAppCompatActivity implements BaseQuickAdapter.OnItemClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private AudioAdapter adapter;
    private List<MusicInfo> audios;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Index into audios of the tapped row; -1 means nothing is chosen yet, and onConfirm then
     * refuses to finish.
     */
    private int checkedIndex = -1;
    private MyPlayer mediaPlayer;
    /**
     * Request code that start passes to startActivityForResult, so the caller can match the result
     * this screen sends back.
     */
    public static final int REQ_CODE=909;
    public AudioSelectActivity() {
    }

    public static void start(Activity activity, String title) {
        Intent intent = new Intent(activity, AudioSelectActivity.class);
        // The extra key is decoded the same way in onCreate; both sides must use the same key or
        // the title arrives as null.
        intent.putExtra(XSEUtils.decode("Pw8VbeGdxzlY%2Bhugzxy5cYxLl%2FriQ%3D%3D"), title);
        activity.startActivityForResult(intent,REQ_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_audio);
        ButterKnife.bind(this);
        hideActionBar();
        String title = getIntent().getStringExtra(XSEUtils.decode("Pw8VbeGdxzlY%2Bhugzxy5cYxLl%2FriQ%3D%3D"));
        titleBar.setTitle(title);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                onConfirm();
            }
        });

        this.audios = FileManager.getInstance(getApplicationContext()).getMusics();
        // Rebinds audios to the filtered copy, so adapter positions and checkedIndex index this
        // list and not the FileManager result.
        audios = filterMusic(audios);
        adapter = new AudioAdapter(R.layout.item_select_audio, audios);
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        mediaPlayer = new MyPlayer(this, this);
    }

    /**
     * Keeps entries whose name ends in .mp3, .wav, .m4a or .aac, compared in lower case. For
     * example Song.MP3 is kept, while clip.flac and any entry whose name fails
     * StringUtils.noNullStr are dropped. An empty input yields an empty list.
     */
    private List<MusicInfo> filterMusic(List<MusicInfo> audios) {
        List<MusicInfo> list = new ArrayList<>();
        for (MusicInfo audio : audios) {
            String name = audio.getName();
            if (StringUtils.noNullStr(name)) {
                String lower = name.toLowerCase();
                if (lower.endsWith(".mp3") || lower.endsWith(".wav") || lower.endsWith(".m4a") || lower.endsWith(".aac")) {
                    list.add(audio);
                }
            }
        }
        return list;
    }

    private void onConfirm() {
        // With no row tapped, a toast asks the user to pick audio first and the screen stays open.
        if (checkedIndex == -1) {
            ToastUtils.showShort("请先选择音频！");
        } else {
            Intent intent = new Intent();
            // The picked MusicInfo goes back to the caller under the extra key "audio" together
            // with RESULT_OK.
            intent.putExtra("audio", audios.get(checkedIndex));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Inner class so convert can read the activity's checkedIndex and resources; no header is
     * added, so adapter positions equal indexes into audios.
     */
    public class AudioAdapter extends BaseItemDraggableAdapter<MusicInfo, BaseViewHolder> {

        public AudioAdapter(int layoutResId, @Nullable List<MusicInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MusicInfo item) {
            helper.setText(R.id.tv_1, item.getName());
            helper.setText(R.id.tv_2, FileUtils.getFileSize(item.getSize()));
            // The checked row shows the pause icon and every other row shows the play icon.
            helper.setBackgroundRes(R.id.btn_play, helper.getAdapterPosition() == checkedIndex ? R.drawable.pause_local_icon : R.drawable.icon_play);
            // Unselected rows get a fully transparent white background
            helper.setBackgroundColor(R.id.vg, helper.getAdapterPosition() == checkedIndex ? getResources().getColor(R.color.colorLightGray) : 0x00FFFFFF);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from releasing the player are printed instead of crashing the teardown.
        try {
            mediaPlayer.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each tap replaces the selection and starts playback of the tapped file.
        // notifyDataSetChanged redraws every row, so the previously chosen row loses its highlight
        // and icon.
        this.checkedIndex = position;
        MusicInfo audio = (MusicInfo) adapter.getItem(position);
        mediaPlayer.play(audio.getPath());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled, which under its contract
        // leads to the completion callback; that callback does nothing here.
        return false;
    }
}
