/*
 * Checks two editor rules. Each home button must open VideoEditActivity with an EditVideoInfo
 * whose title matches the button's label and whose VIP flag follows the badge list. A drag far
 * past the picture must leave the box clamped to its bottom-right edges, and the exported crop
 * must lie within the 160x120 video.
 */
package com.obvivo.vedit;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvivo.vedit.bean.EditVideoInfo;
import com.obvivo.vedit.bean.ExportVideoInfo;
import com.obvivo.vedit.db.LocalCache;
import com.x1.vrd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.obvivo.vedit.VideoJobs.click;
import static com.obvivo.vedit.VideoJobs.exportInfo;
import static com.obvivo.vedit.VideoJobs.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

    /**
     * A function is a VIP one exactly when home shows its badge with pay on (all but badges 3,
     * 6, 12 and 13), and the editor's title is the button's label.
     */
    @Test
    public void theBadgedFunctionsAreTheVipOnes() {
        VideoJobs jobs = new VideoJobs();
        // The order of this array gives the badge numbers 1 to 14 used in free and in the
        // assertion message.
        int[] buttons = {R.id.btn_blurWatermark, R.id.btn_cutWatermark, R.id.btn_cutDuration, R.id.btn_addBGM,
                R.id.btn_compress, R.id.btn_extractBGM, R.id.btn_merge, R.id.btn_scale, R.id.btn_addWatermark,
                R.id.btn_speed, R.id.btn_hFlip, R.id.btn_vFlip, R.id.btn_rotate, R.id.btn_reverse};
        // Badge numbers are 1-based, hence i + 1 below.
        List<Integer> free = Arrays.asList(3, 6, 12, 13);
        for (int i = 0; i < buttons.length; i++) {
            // Each button is a group whose first child is the label TextView read below.
            ViewGroup button = jobs.main.get().findViewById(buttons[i]);
            click(jobs.main.get(), buttons[i]);
            // The editor gets its setup as the serializable "editParameterBean" extra.
            EditVideoInfo info = (EditVideoInfo) jobs.nextStarted(VideoEditActivity.class).getSerializableExtra("editParameterBean");
            assertEquals(((android.widget.TextView) button.getChildAt(0)).getText().toString(), jobs.app.getString(info.getTitle()));
            // For i = 2 the badge is 3, which is in free, so the expected VIP flag is false.
            assertEquals("button " + (i + 1), !free.contains(i + 1), info.isVIPFunction());
        }
    }

    /**
     * The drag box cannot leave the picture, so the crop stays inside the video.
     */
    @Test
    public void theDragBoxStaysInsideThePicture() {
        VideoJobs jobs = new VideoJobs();
        // VIP is on so the editor opens without the pay gate.
        LocalCache.setDevVIP(jobs.app, true);
        File video = VideoJobs.media("sample.mp4", Environment.DIRECTORY_MOVIES);
        VideoEditActivity editor = jobs.edit(R.id.btn_cutWatermark, video);
        ViewGroup dragView = editor.findViewById(R.id.dragView);
        View box = dragView.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Presses near the box's corner, then moves to 5000,5000, far past any picture.
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5000, 5000, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5000, 5000, 0));
        idle();
        // The box's right and bottom edges meet the drag view's within one pixel, so the move was
        // clamped and not applied as given.
        assertEquals(dragView.getWidth(), box.getX() + box.getWidth(), 1);
        assertEquals(dragView.getHeight(), box.getY() + box.getHeight(), 1);
        ExportVideoInfo info = exportInfo(jobs.complete(editor));
        // 160 and 120 are the sample's width and height, so the crop may not pass them.
        assertTrue(info.getCutX() + info.getCutWidth() <= 160);
        assertTrue(info.getCutY() + info.getCutHeight() <= 120);
    }
}
