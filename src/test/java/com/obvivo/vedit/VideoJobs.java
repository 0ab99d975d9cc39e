package com.obvivo.vedit;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.evtatro.sdk.payment.vo.ViPConfigVO;
import com.google.gson.Gson;
import com.ixlevel.doupai.IxJobs;
import com.dmcbig.mediapicker.entity.Media;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.Spu;
import com.obvivo.vedit.bean.ExportVideoInfo;
import com.x1.vrd.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would in the video tests: the main screen, a home function button,
 * the picker, the editor, the export and the screens after it.
 */
class VideoJobs {
    /**
     * The result code that pickResult answers with, so the app takes the result as a selection.
     */
    static final int PICKER_OK = 19901026;

    final Application app = RuntimeEnvironment.getApplication();
    final ActivityController<MainActivity> main;

    /**
     * Storage granted and the video SDK's folder set up for this test, then the app from its
     * launcher to the main screen.
     */
    VideoJobs() {
        // Storage is granted first; the folder check below reads external storage.
        IxJobs.storage();
        // TMP_DIR must sit directly in the public DCIM folder. Exports land there, and checkShown
        // and ProductionsTest rely on that.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), new File(LanSongFileUtil.TMP_DIR).getParentFile());
        // Consent given before: the launcher goes straight on to the main screen.
        Spu.saveV(app, Spu.VSpu.agreement.name(), "suc");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The launcher's next started screen must be MainActivity; the controller is built from
        // that very intent.
        main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup();
        idle();
    }

    /**
     * The app config as the server's VIP config delivers it (it takes the place of the built-in
     * one).
     */
    static void serverConfig(String appConfigJson) {
        // paySwitch is always true in the outer config, and the given JSON becomes its appConfig.
        // For example, {"trial_count":1} gives {"paySwitch":true,"appConfig":{"trial_count":1}}.
        ACacheUtils.setAppCacheObject("ViPConfigVO",
                new Gson().fromJson("{\"paySwitch\":true,\"appConfig\":" + appConfigJson + "}", ViPConfigVO.class));
    }

    static void idle() {
        // Runs the tasks due now on the main looper; tasks posted for later stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A test file from src/test/resources/media copied into a shared folder.
     */
    static File media(String name, String folder) {
        return IxJobs.media(name, Environment.getExternalStoragePublicDirectory(folder), name);
    }

    static float duration(File file) {
        MediaInfo info = new MediaInfo(file.getAbsolutePath());
        // prepare() is false when the SDK cannot read the file. edit() treats vDuration as
        // seconds.
        assertTrue(file + " is no media file", info.prepare());
        return info.vDuration;
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    Intent nextStarted() {
        // Idles first so screens started by posted work are seen; each call takes one intent off
        // the queue.
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    Intent nextStarted(Class<? extends Activity> screen) {
        Intent intent = nextStarted();
        assertNotNull("no screen started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Home button -> editor -> picker, which returns the given files. Returns the screen started
     * next: the editor again with the video, or for merge the export.
     */
    Intent pick(int button, File... files) {
        // The editor is first opened without a video only to ask the picker, and it must finish
        // once the result arrives.
        click(main.get(), button);
        VideoEditActivity picking = open(VideoEditActivity.class, nextStarted(VideoEditActivity.class));
        pickResult(picking, files);
        assertTrue(picking.isFinishing());
        Intent next = nextStarted();
        assertNotNull(next);
        return next;
    }

    /**
     * The picker's answer to the last request of the activity.
     */
    void pickResult(Activity activity, File... files) {
        Intent request = nextStarted(PickerActivity.class);
        ArrayList<Media> selected = new ArrayList<>();
        for (File file : files) {
            selected.add(new Media(file.getAbsolutePath(), file.getName()));
        }
        // The app reads the selection from "select_result", one Media per file with its path and
        // name.
        shadowOf(activity).receiveResult(request, PICKER_OK, new Intent().putParcelableArrayListExtra("select_result", selected));
        idle();
    }

    /**
     * The editor of a function with the video picked and playing.
     */
    VideoEditActivity edit(int button, File video) {
        VideoEditActivity editor = open(VideoEditActivity.class, pick(button, video));
        // The player's shadow needs the video's duration; then the surface appears.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo((int) (duration(video) * 1000), 0));
        // No real texture exists, so the surface's availability is announced by hand at the view's
        // laid-out size.
        TextureView surface = editor.findViewById(R.id.surface);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), surface.getWidth(), surface.getHeight());
        idle();
        return editor;
    }

    /**
     * Drags a seek bar's thumb from one fraction of its width to another. The player's shadow
     * reports a seek's position once its looper has run, so the drag ends with a second move
     * event to the same spot, as a real drag does.
     */
    static void drag(View bar, float from, float to) {
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Event 0 is the down at "from"; events 1 to 3 are at "to", 10 ms apart. For example,
            // on a 300 px bar from 0.1 to 0.5 gives x 30, then 150 three times.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], bar.getWidth() * (i == 0 ? from : to), y, 0));
            idle();
        }
    }

    /**
     * "完成" in the editor; returns the export screen's intent.
     */
    Intent complete(VideoEditActivity editor) {
        click(editor, R.id.btn_complete);
        // The editor must finish itself when the edit is completed.
        assertTrue(editor.isFinishing());
        return nextStarted(ExportActivity.class);
    }

    /**
     * Runs the export screen to its end; returns the intent of the success screen.
     */
    Intent export(Intent exporting) {
        ExportActivity export = open(ExportActivity.class, exporting);
        // The export runs on wall-clock time, not on the looper's clock, so this polls every 20 ms
        // for up to 60 s.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            Intent next = nextStarted();
            if (next != null) {
                assertEquals(ExportSucceedActivity.class.getName(), next.getComponent().getClassName());
                assertTrue(export.isFinishing());
                return next;
            }
            // Any dialog showing while the export runs counts as a failure.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                fail("export failed: " + dialog);
            }
            SystemClock.sleep(20);
        }
        throw new AssertionError("export did not end");
    }

    /**
     * The ExportVideoInfo an export screen was started with.
     */
    static ExportVideoInfo exportInfo(Intent exporting) {
        // The info is found by its type, so the key of the extra does not matter.
        for (String key : exporting.getExtras().keySet()) {
            Object value = exporting.getExtras().get(key);
            if (value instanceof ExportVideoInfo) {
                return (ExportVideoInfo) value;
            }
        }
        throw new AssertionError("no ExportVideoInfo in " + exporting);
    }

    /**
     * The output of a finished export: in the export folder, on the success screen and, after
     * "作品列表", in the productions tab. Returns the output file.
     */
    File checkShown(Intent succeeded) {
        String video = succeeded.getStringExtra("dstVideo");
        String audio = succeeded.getStringExtra("dstAudio");
        // An export has a video or an audio output; the video path wins when both are set.
        File out = new File(video != null ? video : audio);
        assertTrue(out.isFile());
        // The output lands directly in TMP_DIR, which the productions tab lists.
        assertEquals(new File(LanSongFileUtil.TMP_DIR), out.getParentFile());
        ExportSucceedActivity done = open(ExportSucceedActivity.class, succeeded);
        TextView info = done.findViewById(R.id.tv_video_info_2);
        assertTrue(info.getText().toString().endsWith(out.getAbsolutePath()));
        click(done, R.id.btn_video_list);
        // The intent is delivered to the existing main controller, so productions() reads that
        // same activity.
        main.newIntent(nextStarted(MainActivity.class));
        idle();
        assertTrue(productions().contains(out));
        return out;
    }

    /**
     * The files the productions tab lists.
     */
    List<?> productions() {
        RecyclerView rv = main.get().findViewById(R.id.rv);
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }
}
