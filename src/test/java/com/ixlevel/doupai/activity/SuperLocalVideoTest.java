/*
 * Runs the local video list screen once per source, chosen by the startType extra 1 to 4, over
 * files placed in the mounted external storage under each source's folder. start waits until the
 * loading view is gone, so the background scan has filled the adapter by then. listed reads the
 * adapter's data, and row reads the laid-out child view at an index. The tests cover which files
 * each scan accepts and in what order, play and export on a row, export gated by the VIP flag
 * while pay is on, and deleting one row and then all of them through confirmation dialogs.
 */
package com.ixlevel.doupai.activity;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevel.doupai.IxJobs;
import com.ixlevel.doupai.R;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.obvivo.vedit.db.LocalCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.ixlevel.doupai.IxJobs.clickInDialog;
import static com.ixlevel.doupai.IxJobs.media;
import static com.ixlevel.doupai.IxJobs.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The videos of the Douyin, WeChat, QQ and Taobao folders: listed newest first, played, exported
 * (VIP only while pay is on), deleted one by one or all at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperLocalVideoTest {
    private File root;
    private File dcim;

    @Before
    public void setUp() {
        // Storage and a pay-on config come first, so the directories read below belong to the
        // mounted storage.
        IxJobs.setUp();
        root = Environment.getExternalStorageDirectory();
        dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    @Test
    public void listsTheVideosOfEachSource() throws IOException {
        // Replaces the default config with one that names the folder scanned for source 1,
        // relative to the storage root; the file below is placed under that same path.
        IxJobs.config("{\"paySwitch\":true,\"douyinPath\":\"/Android/data/com.ss.android.ugc.aweme/cache/cache\"}");
        // Has no extension and holds 60 KiB of zeros, yet the source-1 scan is expected to list
        // it.
        File douyin = file("Android/data/com.ss.android.ugc.aweme/cache/cache/d1", 60 * 1024, 1_000_000L);
        File wechat = media("sample.mp4", root, "tencent/MicroMsg/WeiXin/w1.mp4");
        // An mp3 in the source-2 folder, which must not appear in the list.
        media("sample.mp3", root, "tencent/MicroMsg/WeiXin/w2.mp3");
        // Sits one folder below shortvideo, so the source-3 scan has to descend into subfolders.
        File qq = media("sample.mp4", root, "tencent/MobileQQ/shortvideo/abc/q1.mp4");
        File taobaoOld = media("sample.mp4", dcim, "Taobao/t1.mp4");
        File taobaoNew = media("sample.mp4", dcim, "Taobao/t2.mp4");
        // These modification times fix the expected newest-first order: t2 at 2 000 000 ms comes
        // before t1 at 1 000 000 ms.
        taobaoOld.setLastModified(1_000_000L);
        taobaoNew.setLastModified(2_000_000L);

        assertEquals(Collections.singletonList(douyin), listed(start(1)));
        assertEquals(Collections.singletonList(wechat), listed(start(2)));
        assertEquals(Collections.singletonList(qq), listed(start(3)));
        assertEquals(Arrays.asList(taobaoNew, taobaoOld), listed(start(4)));
    }

    @Test
    public void playsAndExportsAVideoForAVip() throws IOException {
        File video = media("sample.mp4", dcim, "Taobao/t1.mp4");
        SuperLocalVideoActivity screen = start(4);
        row(screen, 0).findViewById(R.id.iv_play).performClick();
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());

        // Marks the device as VIP so that export copies the file instead of opening the purchase
        // screen.
        LocalCache.setDevVIP(IxJobs.app, true);
        row(screen, 0).findViewById(R.id.iv_export).performClick();
        IxJobs.idle();
        // Export is expected to leave exactly one file in TMP_DIR, whose name begins with the
        // prefix and whose bytes match the source.
        File[] exported = new File(LanSongFileUtil.TMP_DIR).listFiles();
        assertEquals(1, exported.length);
        assertTrue(exported[0].getName().startsWith("导出_"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(exported[0].toPath()));
        // Dismisses the dialog shown after the export.
        clickInDialog("确定");
    }

    @Test
    public void exportOpensTheVipPurchaseWhenPayIsOn() {
        media("sample.mp4", dcim, "Taobao/t1.mp4");
        SuperLocalVideoActivity screen = start(4);
        row(screen, 0).findViewById(R.id.iv_export).performClick();
        Intent buy = nextStarted();
        assertNotNull(buy);
        // Any started screen other than the list itself counts as the purchase. No VIP flag is set
        // here, so with pay on the export must be refused.
        assertNotEquals(SuperLocalVideoActivity.class.getName(), buy.getComponent().getClassName());
        File[] exported = new File(LanSongFileUtil.TMP_DIR).listFiles();
        // listFiles returns null when the folder does not exist, which also counts as nothing
        // exported.
        assertFalse(exported != null && exported.length > 0);
    }

    @Test
    public void deletesOneThenAll() {
        File one = media("sample.mp4", root, "tencent/MobileQQ/shortvideo/q1.mp4");
        File two = media("sample.mp4", root, "tencent/MobileQQ/shortvideo/q2.mp4");
        SuperLocalVideoActivity screen = start(3);
        assertEquals(2, listed(screen).size());
        // Takes whichever file the list shows first instead of assuming an order, since both
        // copies are written moments apart.
        File first = (File) listed(screen).get(0);
        row(screen, 0).findViewById(R.id.iv_delete).performClick();
        IxJobs.idle();
        // Confirms the single deletion.
        clickInDialog("删除");
        assertFalse(first.exists());
        assertEquals(1, listed(screen).size());

        screen.findViewById(R.id.btn_delete_all).performClick();
        IxJobs.idle();
        // Confirms deleting everything in the list.
        clickInDialog("清除");
        assertFalse(one.exists() || two.exists());
        assertTrue(listed(screen).isEmpty());
    }

    private static SuperLocalVideoActivity start(int startType) {
        Intent intent = new Intent(IxJobs.app, SuperLocalVideoActivity.class)
                .putExtra("startType", startType).putExtra("title", "视频").putExtra("tips", "提示");
        SuperLocalVideoActivity screen = Robolectric.buildActivity(SuperLocalVideoActivity.class, intent).setup().get();
        // The scan runs off the main thread, and loadView turning GONE marks its end, after which
        // the adapter holds the result.
        IxJobs.until("the scan", () -> screen.findViewById(R.id.loadView).getVisibility() == View.GONE);
        return screen;
    }

    private static List<?> listed(SuperLocalVideoActivity screen) {
        RecyclerView rv = screen.findViewById(R.id.rv);
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    private static View row(SuperLocalVideoActivity screen, int index) {
        RecyclerView rv = screen.findViewById(R.id.rv);
        // The child index matches the data index only while the rows are laid out from the top,
        // which holds for these short lists.
        return rv.getChildAt(index);
    }

    private File file(String path, int size, long time) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes zero bytes of the given size. The time is set only after the stream closes,
            // so the write cannot overwrite it.
            out.write(new byte[size]);
        }
        file.setLastModified(time);
        return file;
    }
}
