/*
 * Opens the single-video editor on a sample copied into Movies. Each test builds a
 * VideoEditParameterBean whose type and title resource pick the edit, then waits until the
 * timeline adapter has items. setUp reads the sample's duration with MediaInfo, and the cut test
 * derives its expected strip counts and times from it. export() clicks the title's export text,
 * requires the editor to finish, and takes the ExportVideoInfo from the started ExportActivity's
 * extras under whatever key carries it. runExport then starts that screen for real and waits for
 * the success screen's intent.
 */
package com.ixlevel.doupai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.ixlevel.doupai.IxJobs;
import com.ixlevel.doupai.R;
import com.ixlevel.vedit.bean.VideoEditParameterBean;
import com.ixlevel.view.FrameSelectorView;
import com.ixlevel.view.ObservableHorizontalScrollView;
import com.lansosdk.videoeditor.LSOConcatCompositionView;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.obvivo.file.util.bean.MusicInfo;
import com.obvivo.vedit.AudioSelectActivity;
import com.obvivo.vedit.ExportActivity;
import com.obvivo.vedit.ExportSucceedActivity;
import com.obvivo.vedit.bean.ExportVideoInfo;
import com.obvivo.vedit.db.LocalCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static com.ixlevel.doupai.IxJobs.clickInDialog;
import static com.ixlevel.doupai.IxJobs.findText;
import static com.ixlevel.doupai.IxJobs.nextStarted;
import static com.ixlevel.doupai.IxJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The single-video editor: the video on the composition view with its thumbnail and time strips,
 * the cut range, the panels of the edit types and the export through the main export screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityNewTest {
    private File video;
    /**
     * The sample's duration in seconds as a float; the strip counts and the cut end below are
     * derived from it.
     */
    private float seconds;

    @Before
    public void setUp() {
        IxJobs.setUp();
        video = IxJobs.media("sample.mp4", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "v.mp4");
        MediaInfo info = new MediaInfo(video.getAbsolutePath());
        // prepare must succeed, since vDuration is read only after it.
        assertTrue(info.prepare());
        seconds = info.vDuration;
        // At least 1.5 s, so a cut starting at 1 s still leaves some video.
        assertTrue("the sample is too short for the cut", seconds > 1.5f);
    }

    @Test
    public void cutsFromAPointOnTheTimelineAndExports() {
        VideoEditParameterBean bean = bean(23, com.x1.vrd.R.string.duration_tailor);
        bean.setOpenCutDuration(true);
        VideoEditActivityNew editor = open(bean);
        RecyclerView times = editor.findViewById(R.id.recyclerViewTime);
        RecyclerView frames = editor.findViewById(R.id.recyclerView);
        // One time label per whole second plus one, and one frame per started second. For 3.4 s
        // that gives (int) 3.4 + 1 = 4 labels and ceil(3.4) = 4 frames; for exactly 3.0 s it gives
        // 4 labels and 3 frames.
        assertEquals((int) seconds + 1, times.getAdapter().getItemCount());
        assertEquals((int) Math.ceil(seconds), frames.getAdapter().getItemCount());
        FrameSelectorView selector = editor.findViewById(R.id.frame_selector);
        assertEquals(View.VISIBLE, selector.getVisibility());

        // The finger moves the timeline to second 1, which becomes the start of the cut.
        int second = times.getChildAt(0).getWidth();
        ObservableHorizontalScrollView timeline = editor.findViewById(R.id.scroll_view);
        // A touch-down comes before the scroll, so the scroll is seen as one made by the finger.
        timeline.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        timeline.scrollTo(second, 0);
        IxJobs.idle();
        // Sets the cut start at the current timeline point, which must place the selector's left
        // edge one second's width in.
        editor.findViewById(R.id.tv_set_start).performClick();
        assertEquals(second, selector.getBodyLeft());

        ExportVideoInfo info = export(editor);
        assertEquals(com.x1.vrd.R.string.duration_tailor, info.getTitle());
        // One label width of scroll is 1 s, so the cut starts at 1000 ms.
        assertEquals(1000, info.getTimeBegin());
        // The end is the whole video, allowed to be off by one pixel's worth of milliseconds plus
        // one. For labels 100 px wide, that margin is 1000 / 100 + 1 = 11 ms.
        assertEquals(seconds * 1000, info.getTimeEnd(), 1000f / second + 1);

        // The success screen carries the output path in dstVideo. That file must sit in TMP_DIR
        // and be shorter than the source, since the first second was cut.
        File out = new File(runExport(info).getStringExtra("dstVideo"));
        assertEquals(new File(LanSongFileUtil.TMP_DIR), out.getParentFile());
        MediaInfo cut = new MediaInfo(out.getAbsolutePath());
        assertTrue(cut.prepare());
        assertTrue(cut.vDuration < seconds);
    }

    @Test
    public void eachTypeShowsItsPanelAndExportsItsChoice() {
        VideoEditParameterBean speed = bean(30, com.x1.vrd.R.string.video_speed);
        VideoEditActivityNew editor = open(speed);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_v_change_speed).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_v_rotate).getVisibility());
        // Picks the 2x speed button, and the export request must carry a speed of exactly 2.
        editor.findViewById(R.id.rb_speed_2).performClick();
        assertEquals(2f, export(editor).getSpeed(), 0);

        VideoEditParameterBean audio = bean(24, com.x1.vrd.R.string.bgm_add);
        audio.setOpenPickAudio(true);
        editor = open(audio);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_v_add_aduio).getVisibility());
        // Exporting before any music is chosen must not finish the editor.
        clickTitle(editor, "导出");
        assertFalse("exported without music", editor.isFinishing());
        editor.findViewById(R.id.btn_pick_audio).performClick();
        Intent pick = nextStarted(AudioSelectActivity.class);
        File music = IxJobs.media("sample.m4a", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "m.m4a");
        // Hands back a MusicInfo under the audio key as the picker's result, as if it had been
        // chosen in AudioSelectActivity.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("audio", new MusicInfo("m.m4a", music.getAbsolutePath(), music.length())));
        IxJobs.idle();
        assertEquals(music.getAbsolutePath(), export(editor).getAudioSrc());
    }

    @Test
    public void aVipFunctionAsksForTheTrialOrTheUpgrade() {
        VideoEditParameterBean bean = bean(31, com.x1.vrd.R.string.reversal_h);
        bean.setVIPFunction(true);
        // With no trials left, the dialog's upgrade path must open a screen other than export and
        // keep the editor open.
        LocalCache.setExportResidualTimes(0);
        VideoEditActivityNew editor = open(bean);
        clickTitle(editor, "导出");
        clickInDialog("升级为VIP");
        Intent buy = nextStarted();
        assertNotNull(buy);
        assertNotEquals(ExportActivity.class.getName(), buy.getComponent().getClassName());
        assertFalse(editor.isFinishing());

        // With one trial left, the trial button exports, and the request is marked as a VIP
        // function.
        LocalCache.setExportResidualTimes(1);
        clickTitle(editor, "导出");
        clickInDialog("试用导出");
        assertTrue(exportInfo(nextStarted(ExportActivity.class)).isVIPFunction());
    }

    @Test
    public void withoutAVideoItPicksOneFirst() {
        VideoEditParameterBean bean = bean(28, com.x1.vrd.R.string.video_scale);
        // Without a path, the editor is expected to open the picker at once instead of loading.
        bean.setVideoPath(null);
        Intent intent = new Intent(IxJobs.app, VideoEditActivityNew.class).putExtra("data", bean);
        VideoEditActivityNew picking = Robolectric.buildActivity(VideoEditActivityNew.class, intent).setup().get();
        Intent pick = nextStarted(PickerActivity.class);
        assertEquals(102, pick.getIntExtra("select_mode", 0));
        ArrayList<Media> selected = new ArrayList<>();
        selected.add(new Media(video.getAbsolutePath(), video.getName()));
        // Replies with result code 19901026 and the chosen file under select_result. The editor
        // must then finish and start itself again with the path filled in and the type kept.
        shadowOf(picking).receiveResult(pick, 19901026, new Intent().putParcelableArrayListExtra("select_result", selected));
        IxJobs.idle();
        assertTrue(picking.isFinishing());
        VideoEditParameterBean again = (VideoEditParameterBean) nextStarted(VideoEditActivityNew.class).getSerializableExtra("data");
        assertEquals(video.getAbsolutePath(), again.getVideoPath());
        assertEquals(28, again.getType());
    }

    @Test
    public void anEmptyLoadEndsTheLoadingAndClosingReleasesThePreview() {
        Intent intent = new Intent(IxJobs.app, VideoEditActivityNew.class).putExtra("data", bean(23, com.x1.vrd.R.string.duration_tailor));
        ActivityController<VideoEditActivityNew> editor = Robolectric.buildActivity(VideoEditActivityNew.class, intent).setup();
        RecyclerView times = editor.get().findViewById(R.id.recyclerViewTime);
        // Waits for the real load first, so the empty callback below comes after it.
        until("the video on the timeline", () -> times.getAdapter().getItemCount() > 0);
        // What the SDK reports when no video could be loaded: the loading ends all the same.
        editor.get().showLoadingTxt("加载中...");
        // Reports an empty video list with false, and the loading dialog shown just before must
        // still be dismissed.
        new VideoAddListener(editor.get()).onAddVideoCompleted(new ArrayList<>(), false);
        IxJobs.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        LSOConcatCompositionView preview = editor.get().findViewById(R.id.preview);
        // The preview runs while the screen is up, and destroying the activity must stop it.
        assertTrue(preview.isRunning());
        editor.pause().stop().destroy();
        assertFalse(preview.isRunning());
    }

    private VideoEditParameterBean bean(int type, int title) {
        VideoEditParameterBean bean = new VideoEditParameterBean();
        bean.setType(type);
        bean.setTitle(title);
        bean.setVideoPath(video.getAbsolutePath());
        return bean;
    }

    private static VideoEditActivityNew open(VideoEditParameterBean bean) {
        Intent intent = new Intent(IxJobs.app, VideoEditActivityNew.class).putExtra("data", bean);
        VideoEditActivityNew editor = Robolectric.buildActivity(VideoEditActivityNew.class, intent).setup().get();
        RecyclerView times = editor.findViewById(R.id.recyclerViewTime);
        // Needs both adapter items and laid-out children, because the cut test reads the first
        // child's width.
        until("the video on the timeline", () -> times.getAdapter().getItemCount() > 0 && times.getChildCount() > 0);
        return editor;
    }

    private static void clickTitle(VideoEditActivityNew editor, String text) {
        // Searches only the title bar, so the same text elsewhere on screen is never clicked. A
        // missing text throws NullPointerException here.
        findText(editor.findViewById(R.id.titleLayout), text).performClick();
        IxJobs.idle();
    }

    /** "导出" in the title: the export screen's request. */
    private static ExportVideoInfo export(VideoEditActivityNew editor) {
        clickTitle(editor, "导出");
        // A valid export closes the editor, and the request is read from the ExportActivity it
        // started.
        assertTrue(editor.isFinishing());
        return exportInfo(nextStarted(ExportActivity.class));
    }

    private static ExportVideoInfo exportInfo(Intent exporting) {
        // Scans every extra rather than one fixed key, so the test does not depend on the key's
        // name.
        for (String key : exporting.getExtras().keySet()) {
            Object value = exporting.getExtras().get(key);
            if (value instanceof ExportVideoInfo) {
                return (ExportVideoInfo) value;
            }
        }
        throw new AssertionError("no ExportVideoInfo in " + exporting);
    }

    /** Runs the main export screen on the request; the success screen's intent. */
    private static Intent runExport(ExportVideoInfo info) {
        // A bare Activity launches the export screen through its start method, so the intent is
        // the one that method builds.
        ExportActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), info);
        // Builds the export screen from that captured intent so that it runs the export.
        Robolectric.buildActivity(ExportActivity.class, nextStarted(ExportActivity.class)).setup();
        Intent[] done = new Intent[1];
        // Polls for any started intent, and the one-element array lets the lambda hand that intent
        // out.
        until("the export", () -> (done[0] = nextStarted()) != null);
        assertEquals(ExportSucceedActivity.class.getName(), done[0].getComponent().getClassName());
        return done[0];
    }
}
