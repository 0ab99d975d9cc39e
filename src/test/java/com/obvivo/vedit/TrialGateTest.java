/*
 * Exercises the export trial count with pay switched on and a trial count of 1 delivered as server
 * config. An export from a gated function first uses the trial, then offers an upgrade instead of
 * exporting. A free function exports without touching the count, which is read and set through
 * LocalCache.
 */
package com.obvivo.vedit;

import android.content.Intent;
import android.os.Environment;

import com.obvivo.vedit.db.LocalCache;
import com.x1.vrd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.ixlevel.doupai.IxJobs.findText;
import static com.obvivo.vedit.VideoJobs.click;
import static com.obvivo.vedit.VideoJobs.idle;
import static com.obvivo.vedit.VideoJobs.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The trial/VIP gate of the VIP functions when pay is on and the user is no VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialGateTest {
    private VideoJobs jobs;
    private File video;

    @Before
    public void setUp() {
        jobs = new VideoJobs();
        // trial_count 1 gives the starting count of 1 that the first test checks.
        VideoJobs.serverConfig("{\"paySwitch\":true,\"trial_count\":1}");
        video = media("sample.mp4", Environment.DIRECTORY_MOVIES);
    }

    @Test
    public void theTrialIsUsedByAnExportAndThenTheExportStops() {
        assertEquals(1, LocalCache.getExportResidualTimes());
        VideoEditActivity editor = jobs.edit(R.id.btn_hFlip, video);
        click(editor, R.id.btn_complete);
        // Completing with the R.id.btn_hFlip function shows a dialog, and its trial item leads to
        // the export screen.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "试用导出").performClick();
        idle();
        jobs.checkShown(jobs.export(jobs.nextStarted(ExportActivity.class)));
        // The finished export used up the one trial.
        assertEquals(0, LocalCache.getExportResidualTimes());

        editor = jobs.edit(R.id.btn_hFlip, video);
        click(editor, R.id.btn_complete);
        // With no trials left, the dialog's upgrade item opens some screen other than the export,
        // and the editor stays open.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "升级为VIP").performClick();
        Intent next = jobs.nextStarted();
        assertNotNull(next);
        assertNotEquals(ExportActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(editor.isFinishing());
        assertEquals(0, LocalCache.getExportResidualTimes());
    }

    @Test
    public void freeFunctionsNeedNoTrial() {
        LocalCache.setExportResidualTimes(0);
        // The R.id.btn_vFlip function exports with a count of 0, and the count stays 0.
        jobs.checkShown(jobs.export(jobs.complete(jobs.edit(R.id.btn_vFlip, video))));
        assertEquals(0, LocalCache.getExportResidualTimes());
    }

    @Test
    public void theCountOutlivesTheAppCache() {
        LocalCache.setExportResidualTimes(3);
        // Deleting every file in the app's cache folder must not reset the count, so the count is
        // kept outside that folder.
        for (File file : jobs.app.getCacheDir().listFiles()) {
            com.blankj.utilcode.util.FileUtils.delete(file);
        }
        assertTrue(jobs.app.getCacheDir().list().length == 0);
        assertEquals(3, LocalCache.getExportResidualTimes());
    }
}
