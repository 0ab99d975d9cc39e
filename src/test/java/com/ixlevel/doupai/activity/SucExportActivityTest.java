/*
 * Opens the export result screen on a sample video copied into the SDK's TMP_DIR as V_out.mp4,
 * with a title and the dstVideo path as extras. Each test clicks one of the screen's buttons and
 * inspects the next started intent or the latest dialog. Playing sends ACTION_VIEW on the file,
 * sharing wraps ACTION_SEND in a chooser, and editing shows a dialog. Deleting removes the file
 * and finishes the screen after confirmation, and the list button opens the main screen on tab 2
 * and finishes.
 */
package com.ixlevel.doupai.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.ixlevel.doupai.IxJobs;
import com.ixlevel.doupai.MainActivity;
import com.ixlevel.doupai.R;
import com.lansosdk.videoeditor.LanSongFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.ixlevel.doupai.IxJobs.findText;
import static com.ixlevel.doupai.IxJobs.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The export result of the other version: the video's facts, play, share, edit, delete and the
 * works list.
 */
@RunWith(RobolectricTestRunner.class)
public class SucExportActivityTest {
    private File video;
    private SucExportActivity done;

    @Before
    public void setUp() {
        IxJobs.setUp();
        // Copied afresh for each test with REPLACE_EXISTING, since the delete test removes it.
        video = IxJobs.media("sample.mp4", new File(LanSongFileUtil.TMP_DIR), "V_out.mp4");
        Intent intent = new Intent(IxJobs.app, SucExportActivity.class)
                .putExtra("title", "视频剪切").putExtra("dstVideo", video.getAbsolutePath());
        done = Robolectric.buildActivity(SucExportActivity.class, intent).setup().get();
    }

    @Test
    public void showsPlaysSharesAndEditsTheVideo() {
        // Checks only that the first info line contains that unit mark, not the duration value, so
        // it holds for any sample length.
        assertTrue(((TextView) done.findViewById(R.id.tv_video_info_1)).getText().toString().contains("秒"));
        assertEquals("视频位置：" + video.getAbsolutePath(), ((TextView) done.findViewById(R.id.tv_video_info_2)).getText().toString());

        done.findViewById(R.id.iv_video).performClick();
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Compares the path part of the data URI, so a file URI built from the absolute path
        // passes.
        assertEquals(video.getAbsolutePath(), play.getData().getPath());

        done.findViewById(R.id.btn_share).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser's EXTRA_INTENT holds the actual send intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        done.findViewById(R.id.btn_edit).performClick();
        IxJobs.idle();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择编辑功能"));
    }

    @Test
    public void deletesTheVideo() {
        done.findViewById(R.id.btn_video_delete).performClick();
        IxJobs.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        IxJobs.idle();
        assertFalse(video.exists());
        assertTrue(done.isFinishing());
    }

    @Test
    public void opensTheWorksTab() {
        done.findViewById(R.id.btn_video_list).performClick();
        Intent list = nextStarted(MainActivity.class);
        // The -1 default makes a missing extra fail the check.
        assertEquals(2, list.getIntExtra("select_tab", -1));
        assertTrue(done.isFinishing());
    }
}
