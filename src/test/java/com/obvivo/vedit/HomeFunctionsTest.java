/*
 * Each test drives a home function through the VideoJobs helpers. edit opens the editor for a
 * button and video, complete returns the export intent, export runs it and returns the success
 * intent, and checkShown returns the output file. setUp makes one sample.mp4 and turns VIP on, so
 * every function runs without the pay gate. Outputs are checked by duration, by ExportVideoInfo
 * fields, or by comparing the first samples of tracks read with mp4parser.
 */
package com.obvivo.vedit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivo.vedit.bean.EditVideoInfo;
import com.obvivo.vedit.bean.ExportVideoInfo;
import com.obvivo.vedit.db.LocalCache;
import com.x1.vrd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import static com.ixlevel.doupai.IxJobs.findText;
import static com.obvivo.vedit.VideoJobs.click;
import static com.obvivo.vedit.VideoJobs.duration;
import static com.obvivo.vedit.VideoJobs.exportInfo;
import static com.obvivo.vedit.VideoJobs.idle;
import static com.obvivo.vedit.VideoJobs.media;
import static com.obvivo.vedit.VideoJobs.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 14 home functions, each from its button through the editor and the export to a file in
 * the export folder, shown on the success screen and in the productions tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFunctionsTest {
    private VideoJobs jobs;
    /**
     * The sample in the movies folder that every test starts from.
     */
    private File video;

    @Before
    public void setUp() {
        jobs = new VideoJobs();
        video = media("sample.mp4", Environment.DIRECTORY_MOVIES);
        // VIP: the gate has its own test.
        LocalCache.setDevVIP(jobs.app, true);
    }

    @Test
    public void cutDurationGivesTheChosenPart() {
        VideoEditActivity editor = jobs.edit(R.id.btn_cutDuration, video);
        // The end thumb from the right edge to the middle.
        VideoJobs.drag(editor.findViewById(R.id.seekbar_range), 1f, 0.5f);
        // The output goes through the whole chain: complete, export, and then the file shown on
        // success.
        File out = jobs.checkShown(jobs.export(jobs.complete(editor)));
        float cut = duration(out);
        // The cut must be more than 0.5 s long and more than 0.5 s shorter than the source,
        // without tying it to the exact thumb position.
        assertTrue("cut to " + cut + " s", cut > 0.5f && cut < duration(video) - 0.5f);
    }

    @Test
    public void mergeGivesOneVideoAsLongAsBoth() {
        // A second copy of the same sample in DCIM/Camera gives two distinct files to pick.
        File second = media("sample.mp4", Environment.DIRECTORY_DCIM + "/Camera");
        // Merge picks two videos and goes straight to ExportActivity, with no editor in between.
        Intent exporting = jobs.pick(R.id.btn_merge, video, second);
        assertEquals(ExportActivity.class.getName(), exporting.getComponent().getClassName());
        File out = jobs.checkShown(jobs.export(exporting));
        // The merged length is the sum of both sources within 0.2 s.
        assertEquals(duration(video) + duration(second), duration(out), 0.2f);
    }

    @Test
    public void extractBgmGivesTheAudioTrack() throws Exception {
        Intent succeeded = jobs.export(jobs.complete(jobs.edit(R.id.btn_extractBGM, video)));
        // Audio-only output sets no "dstVideo" extra, while checkShown still yields the file.
        assertNull(succeeded.getStringExtra("dstVideo"));
        File out = jobs.checkShown(succeeded);
        click(open(ExportSucceedActivity.class, succeeded), R.id.btn_edits);
        // The success screen's edit button refuses a non-video result with this toast.
        assertEquals("刚才导出的不是视频文件哟", ShadowToast.getTextOfLatestToast());
        Movie movie = MovieCreator.build(out.getAbsolutePath());
        // Only one track is left, so the video track is dropped.
        assertEquals(1, movie.getTracks().size());
        // The first audio sample equals the source's, so the audio is carried over byte for byte.
        assertArrayEquals(firstSample(video, "soun"), firstSample(out, "soun"));
    }

    @Test
    public void addBgmGivesTheVideoWithThePickedAudio() throws Exception {
        File music = media("sample.m4a", Environment.DIRECTORY_MUSIC);
        VideoEditActivity editor = jobs.edit(R.id.btn_addBGM, video);
        // No audio picked: no export.
        click(editor, R.id.btn_complete);
        // With no audio picked, pressing complete leaves the editor open.
        assertFalse(editor.isFinishing());

        click(editor, R.id.btn_pick_audio);
        // The intent is kept because receiveResult below needs the same request.
        Intent select = jobs.nextStarted(AudioSelectActivity.class);
        AudioSelectActivity audios = open(AudioSelectActivity.class, select);
        RecyclerView rv = audios.findViewById(R.id.rv);
        rv.getChildAt(0).performClick();
        idle();
        findText(audios.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertTrue(audios.isFinishing());
        // Robolectric does not deliver the picker's result by itself, so receiveResult hands its
        // result intent to the editor as the reply to select.
        shadowOf(editor).receiveResult(select, Activity.RESULT_OK, shadowOf(audios).getResultIntent());
        idle();

        File out = jobs.checkShown(jobs.export(jobs.complete(editor)));
        // The video comes from the source and the audio from the picked music, at the video's
        // length.
        assertArrayEquals(firstSample(video, "vide"), firstSample(out, "vide"));
        assertArrayEquals(firstSample(music, "soun"), firstSample(out, "soun"));
        assertEquals(duration(video), duration(out), 0.2f);
    }

    @Test
    public void dragBoxFunctionsExportTheBoxInVideoPixels() {
        // Both box functions share the box's starting place and its export fields.
        for (int button : new int[]{R.id.btn_blurWatermark, R.id.btn_cutWatermark}) {
            Intent exporting = jobs.complete(jobs.edit(button, video));
            ExportVideoInfo info = exportInfo(exporting);
            // The box starts at a quarter of the 160x120 picture, 35% of it wide and high.
            assertEquals(40, info.getCutX(), 1);
            assertEquals(30, info.getCutY(), 1);
            // 0.35 × 160 = 56 and 0.35 × 120 = 42, and the size gets 2 px of slack against
            // rounding.
            assertEquals(56, info.getCutWidth(), 2);
            assertEquals(42, info.getCutHeight(), 2);
            jobs.checkShown(jobs.export(exporting));
        }
    }

    @Test
    public void addWatermarkPlacesThePickedImage() throws Exception {
        // The logo is written beside the video.
        File logo = new File(video.getParentFile(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            // Writes the bytes decoded from this Base64 literal as logo.png.
            out.write(java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR42mP4z8DwHxkzkC4AADxAH+Ea86VIAAAAAElFTkSuQmCC"));
        }
        VideoEditActivity editor = jobs.edit(R.id.btn_addWatermark, video);
        click(editor, R.id.btn_pick_img);
        // Hands logo back to the editor as the picked image.
        jobs.pickResult(editor, logo);
        // The picked file's name is shown, and the drag view gains a child for placing the image.
        assertEquals("logo.png", ((TextView) editor.findViewById(R.id.tv_pick_img)).getText().toString());
        assertNotNull(((ViewGroup) editor.findViewById(R.id.dragView)).getChildAt(0));
        Intent exporting = jobs.complete(editor);
        // The export carries the logo's absolute path.
        assertEquals(logo.getAbsolutePath(), exportInfo(exporting).getLogoImgPath());
        jobs.checkShown(jobs.export(exporting));
    }

    @Test
    public void panelFunctionsExportWithTheChosenSetting() {
        VideoEditActivity editor = jobs.edit(R.id.btn_compress, video);
        // The "clear" option gives a compression rate of 0.7.
        click(editor, R.id.rb_compress_clear);
        Intent exporting = jobs.complete(editor);
        assertEquals(0.7f, exportInfo(exporting).getCompressRate(), 0.001f);
        jobs.checkShown(jobs.export(exporting));

        editor = jobs.edit(R.id.btn_scale, video);
        EditText width = editor.findViewById(R.id.et_scale_width);
        // The width field starts at the video's 160.
        assertEquals("160", width.getText().toString());
        width.setText("320");
        ((EditText) editor.findViewById(R.id.et_scale_height)).setText("240");
        exporting = jobs.complete(editor);
        // The typed 320x240 reaches the export as entered.
        assertEquals(320, exportInfo(exporting).getScaleWidth());
        assertEquals(240, exportInfo(exporting).getScaleHeight());
        jobs.checkShown(jobs.export(exporting));

        editor = jobs.edit(R.id.btn_speed, video);
        // Chooses 2x speed.
        click(editor, R.id.rb_speed_2);
        exporting = jobs.complete(editor);
        assertEquals(2f, exportInfo(exporting).getSpeed(), 0.001f);
        jobs.checkShown(jobs.export(exporting));

        editor = jobs.edit(R.id.btn_rotate, video);
        click(editor, R.id.rb_rotate_270);
        exporting = jobs.complete(editor);
        // The 270 option is stored as rotate value 2 and not as degrees.
        assertEquals(2, exportInfo(exporting).getRotate());
        jobs.checkShown(jobs.export(exporting));
    }

    @Test
    public void flipAndReverseExportTheVideo() {
        for (int button : new int[]{R.id.btn_hFlip, R.id.btn_vFlip, R.id.btn_reverse}) {
            File out = jobs.checkShown(jobs.export(jobs.complete(jobs.edit(button, video))));
            // Flips and reverse keep the length within 0.1 s.
            assertEquals(duration(video), duration(out), 0.1f);
        }
    }

    @Test
    public void theSuccessScreenPlaysSharesAndEditsTheExport() {
        Intent succeeded = jobs.export(jobs.complete(jobs.edit(R.id.btn_vFlip, video)));
        // The success intent names the output through "dstVideo".
        Uri out = Uri.fromFile(new File(succeeded.getStringExtra("dstVideo")));
        ExportSucceedActivity done = open(ExportSucceedActivity.class, succeeded);
        click(done, R.id.iv_video);
        Intent play = jobs.nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(out, play.getData());
        click(done, R.id.btn_shares);
        // Sharing goes through a chooser, so the real share intent is its EXTRA_INTENT, and it
        // carries the file as EXTRA_STREAM.
        Intent share = jobs.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(out, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // btnEdit holds the edit button that is clicked next.
        assertNotNull(done.btnEdit.findViewById(R.id.btn_edits));
        click(done, R.id.btn_edits);
        ListView functions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        functions.performItemClick(null, 12, 12); // the 13th function: rotate
        idle();
        EditVideoInfo info = (EditVideoInfo) jobs.nextStarted(VideoEditActivity.class).getSerializableExtra("editParameterBean");
        assertEquals(R.string.rotate, info.getTitle());
        // The editor opens on the file that was just exported.
        assertEquals(out.getPath(), info.getVideoPath());
    }

    @Test
    public void anExportInterruptedBeforeItFailsShowsNoDialog() throws Exception {
        Intent exporting = jobs.complete(jobs.edit(R.id.btn_vFlip, video));
        // The source is gone, so the export ends without a file, after the user has interrupted it.
        assertTrue(video.delete());
        // Only create() is run on the activity before back is pressed.
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, exporting).create().get();
        // Back shows a dialog whose "中断" button confirms the interrupt and finishes the activity.
        export.onBackPressed();
        Dialog interrupt = ShadowDialog.getLatestDialog();
        findText(interrupt.getWindow().getDecorView(), "中断").performClick();
        assertTrue(export.isFinishing());
        // Joins every live thread whose class is nested in ExportActivity, so the failing export
        // has ended before the check.
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if (worker.getClass().getEnclosingClass() == ExportActivity.class) {
                worker.join();
            }
        }
        idle();
        // The latest dialog is still the interrupt one, so the failure after leaving showed no
        // dialog.
        assertSame(interrupt, ShadowDialog.getLatestDialog());
    }

    /**
     * Returns the bytes of the first sample of the first track with the given handler type, "soun"
     * for audio or "vide" for video. The test fails if no such track exists.
     */
    private static byte[] firstSample(File file, String handler) throws Exception {
        Movie movie = MovieCreator.build(file.getAbsolutePath());
        for (Track track : movie.getTracks()) {
            if (track.getHandler().equals(handler)) {
                // Sized by remaining(), so the copy holds exactly the sample's bytes.
                ByteBuffer sample = track.getSamples().get(0).asByteBuffer();
                byte[] bytes = new byte[sample.remaining()];
                sample.get(bytes);
                return bytes;
            }
        }
        throw new AssertionError("no " + handler + " track in " + file);
    }
}
