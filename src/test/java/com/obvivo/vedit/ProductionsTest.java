/*
 * Checks the productions tab against two real media files placed in the video SDK's temporary
 * folder with fixed modification times, so the order is known: the newer video is row 0 and the
 * older audio is row 1. Each test opens a row's bottom sheet through sheet and clicks one labelled
 * item through menu. It then reads the result from Robolectric's shadows: the latest dialog, the
 * clipboard, the next started intent or the file system. jobs.productions() returns the list held
 * by the tab's adapter, so list assertions see exactly what the tab shows.
 */
package com.obvivo.vedit;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.lansosdk.videoeditor.LanSongFileUtil;
import com.obvivo.vedit.bean.EditVideoInfo;
import com.x1.vrd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.ixlevel.doupai.IxJobs.findText;
import static com.obvivo.vedit.VideoJobs.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The productions tab: the exported files, newest first, and the actions of its bottom sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductionsTest {
    /**
     * Created first in setUp, because its constructor grants storage and brings the app to the
     * main screen; the files are made afterwards.
     */
    private VideoJobs jobs;
    private File video;
    private File audio;

    @Before
    public void setUp() throws Exception {
        jobs = new VideoJobs();
        File dir = new File(LanSongFileUtil.TMP_DIR);
        dir.mkdirs();
        audio = new File(dir, "V_old.m4a");
        Files.copy(VideoJobs.media("sample.m4a", "Music").toPath(), audio.toPath());
        // Only the order of the two times matters: 1,000,000 ms is older than the video's
        // 2,000,000 ms, so the audio sorts last.
        audio.setLastModified(1_000_000L);
        video = new File(dir, "V_new.mp4");
        Files.copy(VideoJobs.media("sample.mp4", "Movies").toPath(), video.toPath());
        video.setLastModified(2_000_000L);
        // Neither is listed: hidden, and a wav.
        new File(dir, ".nomedia").createNewFile();
        new File(dir, "V_tmp.wav").createNewFile();
        // Tab 1 is the productions tab, selected only after the files exist; idle runs the work
        // this posts on the main looper before any test reads the list.
        jobs.main.get().selectTab(1);
        idle();
    }

    @Test
    public void listsTheExportsNewestFirst() {
        // Newest first: the video (2,000,000 ms) comes before the audio (1,000,000 ms).
        assertEquals(Arrays.asList(video, audio), jobs.productions());
    }

    @Test
    public void infoCopiesThePathAndOpenAndShareHandTheFileOn() {
        // Row 0 is the video; the positive button of its info dialog is expected to put the file's
        // absolute path on the clipboard.
        menu(0, "文件信息");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) jobs.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(video.getAbsolutePath(), clipboard.getText().toString());

        menu(0, "打开");
        Intent open = jobs.nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(video), open.getData());

        // Row 1 is the audio; sharing goes through a chooser, so the file URI is read from the
        // intent wrapped in EXTRA_INTENT.
        menu(1, "分享");
        Intent share = jobs.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(audio), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameKeepsTheExtension() {
        menu(1, "重命名");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_hint_input);
        // The field starts with the name minus its extension: V_old from V_old.m4a.
        assertEquals("V_old", input.getText().toString());
        input.setText("");
        // An empty name is refused, so the dialog must stay open.
        dialog.findViewById(R.id.btn_hint_ok).performClick();
        assertTrue(dialog.isShowing());
        input.setText("song");
        dialog.findViewById(R.id.btn_hint_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Only the base name is typed, and the .m4a extension is kept, giving song.m4a in the same
        // folder; it is still listed after the video.
        File renamed = new File(audio.getParentFile(), "song.m4a");
        assertTrue(renamed.isFile());
        assertEquals(Arrays.asList(video, renamed), jobs.productions());
    }

    @Test
    public void deleteRemovesTheFileAfterConfirming() {
        // Deleting row 0, the video, takes effect only through the confirm dialog's positive
        // button; afterwards only the audio is listed.
        menu(0, "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(video.exists());
        assertEquals(Arrays.asList(audio), jobs.productions());
    }

    @Test
    public void editStartsAFunctionOnTheVideo() {
        menu(0, "编辑视频");
        ListView functions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String label = jobs.app.getString(R.string.video_reverse);
        // Clicks the item whose text equals the reverse function's label, passing its index as
        // both position and id.
        for (int i = 0; i < functions.getCount(); i++) {
            if (label.equals(functions.getItemAtPosition(i).toString())) {
                functions.performItemClick(null, i, i);
            }
        }
        idle();
        // The editor receives the chosen function's title resource and the video's absolute path
        // in the EditVideoInfo stored under editParameterBean.
        EditVideoInfo info = (EditVideoInfo) jobs.nextStarted(VideoEditActivity.class).getSerializableExtra("editParameterBean");
        assertEquals(R.string.video_reverse, info.getTitle());
        assertEquals(video.getAbsolutePath(), info.getVideoPath());
    }

    @Test
    public void onlyVideosCanBeEdited() {
        // Row 1 is audio, so its sheet must have no view showing the edit item's text; the
        // assertion expects findText to return null.
        assertNull(findText(sheet(1).getWindow().getDecorView(), "编辑视频"));
    }

    /**
     * The bottom sheet of a row.
     */
    private Dialog sheet(int row) {
        // Clicking the row's child view opens its bottom sheet as the newest dialog; getChildAt
        // counts only laid-out children, so the row must be on screen.
        RecyclerView rv = jobs.main.get().findViewById(R.id.rv);
        rv.getChildAt(row).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the row's sheet, clicks the view showing item, then idles so that whatever the click
     * posted runs before the test reads the result.
     */
    private void menu(int row, String item) {
        findText(sheet(row).getWindow().getDecorView(), item).performClick();
        idle();
    }
}
