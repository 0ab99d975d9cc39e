package com.ixlevel.doupai;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtatro.sdk.payment.vo.ViPConfigVO;
import com.google.gson.Gson;
import com.normedex.sdk.utils.ACacheUtils;
import com.obvivo.vedit.BaseApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the other version's screens share: storage mounted and granted, the video
 * SDK's folder under DCIM, pay on, and ways to wait, find and click.
 */
public final class IxJobs {
    /** This test's application (set up again for every test). */
    public static Application app;

    /** Storage, the SDK's export folder and a config with pay on. */
    public static void setUp() {
        storage();
        // The raw JSON is spliced into config(), so this must be a JSON object text.
        config("{\"paySwitch\":true,\"trial_count\":5}");
    }

    /** Mounted storage with the permissions granted, and the SDK's export folder set up on it. */
    public static void storage() {
        // The Application is rebuilt for every test, so app is read again here.
        app = RuntimeEnvironment.getApplication();
        // Storage is mounted and granted before the SDK init below, which sets up its folders on
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            // The static flag can stay true from an earlier test. Clearing it makes initLanSo run
            // again against this test's storage.
            Field init = BaseApplication.class.getDeclaredField("isInitLanso");
            init.setAccessible(true);
            init.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        BaseApplication.initLanSo();
    }

    /** The app config as the server's VIP config carries it, kept where the app caches it. */
    public static void config(String appConfig) {
        // appConfig goes in unquoted as a nested object. Malformed text fails in Gson before
        // anything is cached.
        ACacheUtils.setAppCacheObject("ViPConfigVO", new Gson().fromJson("{\"paySwitch\":true,\"appConfig\":" + appConfig + "}", ViPConfigVO.class));
    }

    public static void idle() {
        // Runs only what is due now and does not move the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going along, until the condition holds (work on other
     * threads), at most 20 s.
     */
    public static void until(String what, BooleanSupplier done) {
        // The limit is 20 s of wall clock. Each round sleeps 20 ms and moves the looper clock 20
        // ms, so delayed posts also come due.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; SystemClock.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                // A further 100 ms of looper time lets the posts that follow the condition run
                // before the test goes on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        }
        // A last check after the timeout, so a condition met in the final round still passes. The
        // message names what was awaited.
        assertTrue("timed out: " + what, done.getAsBoolean());
    }

    /** A test file of src/test/resources/media copied to path under the folder. */
    public static File media(String name, File folder, String path) {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        // A missing resource gives a null stream. Files.copy then throws, and the test fails as an
        // AssertionError.
        try (InputStream in = IxJobs.class.getResourceAsStream("/media/" + name)) {
            // REPLACE_EXISTING lets a test copy to the same path twice.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }

    public static Intent nextStarted() {
        // Idles first so that a start posted to the looper is recorded.
        idle();
        // Each call takes the intent off the queue, and it is null when no screen was started.
        return shadowOf(app).getNextStartedActivity();
    }

    public static Intent nextStarted(Class<?> screen) {
        Intent intent = nextStarted();
        assertNotNull("no screen started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the view showing the text in the latest dialog. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", view);
        view.performClick();
        idle();
    }

    public static View findText(View view, String text) {
        // An exact match, not contains. contentEquals is used because getText is a CharSequence.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first search, and the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
