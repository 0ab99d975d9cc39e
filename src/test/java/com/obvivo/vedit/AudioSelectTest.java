/*
 * Drives the audio picker from start to result. Two audio files are placed in the music and
 * downloads folders, with a jpg beside one of them. The picker is started from a plain activity
 * and built from the intent it recorded. The test then checks the listed names, the refusal to
 * confirm with nothing chosen, and the result intent returned once a row is chosen.
 */
package com.obvivo.vedit;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvivo.file.util.bean.MusicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.ixlevel.doupai.IxJobs.findText;
import static com.obvivo.vedit.VideoJobs.idle;
import static com.obvivo.vedit.VideoJobs.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AudioSelectActivity: the audio files on the device, and the pick returned to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioSelectTest {

    @Test
    public void listsAudioFilesAndReturnsThePickedOne() throws Exception {
        // The VideoJobs instance is created for its setup only and is not kept.
        new VideoJobs();
        File m4a = media("sample.m4a", Environment.DIRECTORY_MUSIC);
        File mp3 = media("sample.mp3", Environment.DIRECTORY_DOWNLOADS);
        // This jpg sits in the same folder as the m4a, and the count of 2 below shows it is left
        // out of the list.
        new File(m4a.getParentFile(), "cover.jpg").createNewFile();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AudioSelectActivity.start(caller, "请选择配乐");
        // start only records the intent on the caller's shadow, and open builds the picker from
        // that intent.
        AudioSelectActivity select = VideoJobs.open(AudioSelectActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView rv = select.findViewById(com.x1.vrd.R.id.rv);
        List<String> names = new ArrayList<>();
        // The names are read from the adapter's data and not from the bound rows.
        for (Object audio : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            names.add(((MusicInfo) audio).getName());
        }
        assertEquals(2, names.size());
        assertTrue(names.contains(m4a.getName()) && names.contains(mp3.getName()));

        // Nothing picked yet.
        findText(select.getWindow().getDecorView(), "确定").performClick();
        // Runs the posted work before the toast is read.
        idle();
        assertEquals("请先选择音频！", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());

        // Taps the second row, so the expected pick is names.get(1); this relies on the rows being
        // bound in adapter order.
        rv.getChildAt(1).performClick();
        idle();
        findText(select.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The pick comes back as a serializable "audio" extra, and its path must name a real file.
        MusicInfo picked = (MusicInfo) shadowOf(select).getResultIntent().getSerializableExtra("audio");
        assertEquals(names.get(1), picked.getName());
        assertTrue(new File(picked.getPath()).isFile());
    }
}
