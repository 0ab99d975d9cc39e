/*
 * Robolectric tests for the music screens. The chooser lists the added sounds under letter title
 * rows and returns the tapped sound. The cut screen writes a shortened copy of a track. A title
 * row bound again after an empty title is shown. A track imported on the cut screen replaces the
 * one played. Sounds are added through Media before each screen is built, and Media.SOUNDS is
 * cleared after every test. Conditions reached asynchronously are checked through IxJobs.until, or
 * by idling the main looper, before the assertions run.
 */
package com.valsavia.xmb_ae;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevel.doupai.IxJobs;
import com.lansosdk.videoeditor.MediaInfo;
import com.valsavia.xmb_ae.bean.VoiceBean;
import com.valsavia.xmb_ae.bean.VoiceEntity;
import com.valsavia.xmb_ae.helper.PlayerHelper;
import com.valsavia.xmb_ae.view.AudioCutActivity;
import com.valsavia.xmb_ae.view.MusicChooseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Before
    public void setUp() {
        Media.device();
    }

    @After
    public void tearDown() {
        Media.SOUNDS.clear();
    }

    @Test
    public void theDevicesMusicIsListedByFirstLetterAndThePickReturned() throws Exception {
        Media.addSound("sample.m4a", "b.m4a", "Beat");
        Media.addSound("sample.mp3", "a.mp3", "安静");
        Media.addSound("sample.mp3", "c.mp3", "2046");
        Media.addSound("sample.mp3", "d.mp3", "宝贝");    // B again, after A
        Activity activity = Robolectric.buildActivity(MusicChooseActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Seven rows are three title rows (B, A and #) plus the four added sounds.
        IxJobs.until("music listed", () -> list.getAdapter().getItemCount() == 7);

        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Groups follow the order in which their letter first occurs among the added sounds (B, A,
        // #), not the alphabet. 宝贝 falls under B with Beat, and 2046, which starts with a digit,
        // falls under #.
        String[] expected = {"B", "Beat", "宝贝", "A", "安静", "#", "2046"};
        for (int i = 0; i < rows.size(); i++) {
            VoiceEntity row = (VoiceEntity) rows.get(i);
            // Title rows have item type 0 and are checked by their title; sound rows are checked
            // by the name of their VoiceBean.
            assertEquals(expected[i], row.getItemType() == 0 ? row.getTitle() : row.getVoiceBean().getName());
        }
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // these two calls findViewHolderForAdapterPosition gives null. The raw ints act as measure
        // specs with mode UNSPECIFIED.
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        assertEquals("Beat", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());

        // Position 4 is the 安静 sound row. Tapping it should close the chooser with that VoiceBean
        // under the key data.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        VoiceBean pick = (VoiceBean) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("安静", pick.getName());
        assertEquals("mp3", pick.getFormat());
    }

    @Test
    public void theCutScreenWritesTheChosenLengthOfTheMusic() throws Exception {
        File mp3 = Media.addSound("sample.mp3", "song.mp3", "song");
        MediaInfo source = new MediaInfo(mp3.getPath());
        source.prepare();
        // aDuration is in seconds, as the 1.0 check below shows, so a 2.5 s sample would give 2500
        // ms here.
        long ms = (long) (source.aDuration * 1000);
        // Robolectric's shadow player only accepts data sources registered with media info, so the
        // file is registered with its measured length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
        VoiceBean song = new VoiceBean("S", "12KB", mp3.getPath(), ms, null, "song", null, "mp3", "song.mp3", null, null);
        // 1,000,000 µs asks for a 1 s cut, which is checked at the end as an aDuration of 1.0 ±
        // 0.1.
        Intent intent = new Intent().putExtra("data", song).putExtra("duration", 1000000L);   // µs
        ActivityController<AudioCutActivity> controller = Robolectric.buildActivity(AudioCutActivity.class, intent).setup();
        Activity activity = controller.get();

        activity.findViewById(R.id.btn_preview).performClick();
        // The cut completes after the click returns, so the test waits for the activity to be
        // finishing before it reads the result.
        IxJobs.until("cut", activity::isFinishing);

        VoiceBean cut = (VoiceBean) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        File out = new File(cut.getUrl());
        assertEquals("cache.mp3", out.getName());
        assertTrue(out.length() > 0 && out.length() < mp3.length());
        MediaInfo info = new MediaInfo(out.getPath());
        // prepare must succeed on the output, so the output is readable audio and not just bytes.
        assertTrue(info.prepare());
        assertEquals(1.0, info.aDuration, 0.1);
        // Destroying the activity runs its teardown before the next test starts.
        controller.destroy();
    }

    @Test
    public void aTitleRowBoundAfterAnEmptyTitleShowsItsTitle() {
        RecyclerView list = Robolectric.buildActivity(MusicChooseActivity.class).setup().get().findViewById(R.id.recyclerView);
        BaseQuickAdapter<VoiceEntity, BaseViewHolder> adapter = (BaseQuickAdapter<VoiceEntity, BaseViewHolder>) list.getAdapter();
        // An empty title row is followed by a title row for B.
        adapter.replaceData(Arrays.asList(new VoiceEntity(0, ""), new VoiceEntity(0, "B")));
        // One holder is bound to both rows, as when RecyclerView reuses it. A visibility set while
        // binding the empty title would therefore carry over unless binding B's title sets it
        // back.
        BaseViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.getView(R.id.tv_title).getVisibility());
    }

    @Test
    public void aTrackImportedOnTheCutScreenIsTheOnePlayed() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File first = IxJobs.media("sample.mp3", folder, "song.mp3");
        File second = IxJobs.media("sample.m4a", folder, "other.m4a");
        // The two tracks are registered with different lengths, 3000 ms and 2000 ms. The durations
        // checked below therefore show which track is loaded.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        VoiceBean song = new VoiceBean("S", "12KB", first.getPath(), 3000, null, "song", null, "mp3", "song.mp3", null, null);
        VoiceBean other = new VoiceBean("O", "12KB", second.getPath(), 2000, null, "other", null, "m4a", "other.m4a", null, null);
        ActivityController<AudioCutActivity> controller = Robolectric.buildActivity(AudioCutActivity.class,
                new Intent().putExtra("data", song).putExtra("duration", 1000000L)).setup();
        Activity activity = controller.get();

        activity.findViewById(R.id.ll_import).performClick();
        // This simulates the chooser started by the import click returning the other track as its
        // result.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", other));
        // Work posted to the main thread while the result is handled runs here, before the play
        // button is pressed.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.iv_sounds_controller).performClick();
        // 2000 rather than 3000 shows that the player and its seek bar took the imported track.
        assertEquals(2000, PlayerHelper.getIntance().getDuration());
        assertEquals(2000, ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());
        controller.destroy();
    }
}
