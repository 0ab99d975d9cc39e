/*
 * Tests the screen reached from the local-video button when the Douyin switch is on. setUp loads a
 * server config, then writes three zero-filled files of set sizes and timestamps into the cache
 * folder. Each test opens the screen through the home button. One test runs as VIP and checks the
 * order, playback, export and clipboard copy. The other leaves VIP off and checks that export is
 * gated and that no file is written.
 */
package com.obvivo.vedit;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.PathUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.obvivo.vedit.db.LocalCache;
import com.x1.vrd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import static com.ixlevel.doupai.IxJobs.findText;
import static com.obvivo.vedit.VideoJobs.click;
import static com.obvivo.vedit.VideoJobs.idle;
import static com.obvivo.vedit.VideoJobs.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Douyin screen: the videos in the Douyin app's cache, newest first, played or exported.
 */
@RunWith(RobolectricTestRunner.class)
public class DouyinVideoTest {
    /**
     * Created fresh for each test, since setUp runs before every one.
     */
    private VideoJobs jobs;
    private File older;
    private File newer;

    @Before
    public void setUp() throws IOException {
        jobs = new VideoJobs();
        // This config turns pay and the Douyin entry on and names the cache folder, relative to
        // external storage.
        VideoJobs.serverConfig("{\"paySwitch\":true,\"douyinSwitch\":true,\"douyinPath\":\"/Android/data/com.ss.android.ugc.aweme/cache/cache\"}");
        // The configured folder is empty; the videos are in its "video" twin.
        File dir = new File(PathUtils.getExternalStoragePath() + "/Android/data/com.ss.android.ugc.aweme/cache/video/cache");
        // older is 60 KB with time 1,000,000 and newer is 70 KB with time 2,000,000.
        older = file(dir, "a1", 60 * 1024, 1_000_000L);
        newer = file(dir, "b2", 70 * 1024, 2_000_000L);
        // c3 has the newest time but only 40 KB, and the expected list leaves it out, so a file
        // this small is not listed.
        file(dir, "c3", 40 * 1024, 3_000_000L);
    }

    @Test
    public void listsTheCachedVideosAndExportsOneToTheProductions() throws IOException {
        LocalCache.setDevVIP(jobs.app, true);
        DouyinVideoActivity douyin = start();
        RecyclerView rv = douyin.findViewById(R.id.rv);
        // newer comes before older, ordered newest first by last-modified time, and c3 is absent.
        assertEquals(Arrays.asList(newer, older), ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData());
        // Rows on this screen hide the delete icon.
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());

        // The second row is older, and tapping a row starts a VIEW intent with a video type for an
        // outside player.
        rv.getChildAt(1).performClick();
        Intent play = jobs.nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());

        // Exports the first row, which is newer.
        rv.getChildAt(0).findViewById(R.id.iv_export).performClick();
        idle();
        // Exactly one file in LanSongFileUtil.TMP_DIR shows that the export wrote nothing else
        // there.
        File[] exported = new File(LanSongFileUtil.TMP_DIR).listFiles();
        assertEquals(1, exported.length);
        assertTrue(exported[0].getName().startsWith("抖音导出_"));
        // The export is byte-for-byte equal to newer, so it is a plain copy.
        assertArrayEquals(Files.readAllBytes(newer.toPath()), Files.readAllBytes(exported[0].toPath()));
        // The dialog's copy-path button puts the exported file's absolute path on the clipboard.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制视频路径").performClick();
        ClipboardManager clipboard = (ClipboardManager) jobs.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(exported[0].getAbsolutePath(), clipboard.getText().toString());
    }

    @Test
    public void exportAsksForVipWhenPayIsOn() {
        // setDevVIP is not called here, so the pay switch from the config applies to export.
        DouyinVideoActivity douyin = start();
        RecyclerView rv = douyin.findViewById(R.id.rv);
        rv.getChildAt(0).findViewById(R.id.iv_export).performClick();
        idle();
        // The upgrade button must start some activity; its target is not checked.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "升级为VIP").performClick();
        assertNotNull(jobs.nextStarted());
        File[] exported = new File(LanSongFileUtil.TMP_DIR).listFiles();
        // listFiles gives null when the folder does not exist, so both null and empty pass.
        assertFalse(exported != null && exported.length > 0);
    }

    /**
     * Clicks btn_local_video on home and builds the screen from the intent that click started,
     * which must target DouyinVideoActivity.
     */
    private DouyinVideoActivity start() {
        click(jobs.main.get(), R.id.btn_local_video);
        return open(DouyinVideoActivity.class, jobs.nextStarted(DouyinVideoActivity.class));
    }

    /**
     * Creates dir first, then writes size zero bytes. The time is set only after the stream is
     * closed, since writing the file would change it.
     */
    private static File file(File dir, String name, int size, long time) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(time);
        return file;
    }
}
