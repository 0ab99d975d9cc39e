/*
 * Tests AEMakeUpActivity, which unpacks a template zip and shows one row in ll_slots per picture,
 * video or text to fill, then exports the filled template. Media is picked through PickerActivity
 * and fed back as a result, and texts are typed into a dialog. Export writes a file into
 * LanSongFileUtil.TMP_DIR, and MediaInfo checks its tracks. Other tests cover a file that is not a
 * zip, export with empty slots, a hand-built zip with a text layer and a video asset, and Java
 * serialization of each template config in the stubs folder. Screens open through
 * AEMakeUpActivity.start so the extras match the app's.
 */
package com.valsavia.xmb_ae;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dmcbig.mediapicker.PickerActivity;
import com.google.gson.Gson;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.valsavia.xmb_ae.base.Constant;
import com.ixlevel.doupai.IxJobs;
import com.valsavia.xmb_ae.bean.AEBean;
import com.valsavia.xmb_ae.bean.ae.AEConfigVO;
import com.valsavia.xmb_ae.view.AEMakeUpActivity;
import com.x1.vrd.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeUpTest {

    @Before
    public void setUp() {
        Media.device();
    }

    /** The template zip, as AEDetailActivity leaves it. */
    private static File download() throws Exception {
        StandInServer.start();
        // A fixed name, overwritten on each call, so copies do not pile up.
        File zip = new File(Constant.getAeCacheFolder(), "tiny.zip");
        try (InputStream in = new URL(StandInServer.baseUrl() + "ae/zip/tiny.zip").openStream()) {
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return zip;
    }

    private static Activity open(File zip) {
        // Only the name is set on the bean; everything else comes from the zip.
        AEBean bean = new AEBean();
        bean.setTemplate_name("小小相册");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AEMakeUpActivity.start(host, zip, bean);
        // start is called on a plain host Activity, and the intent it started builds the screen.
        return Robolectric.buildActivity(AEMakeUpActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theTemplateIsFilledAndExportedIntoTheExportFolder() throws Exception {
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        picture.getParentFile().mkdirs();
        // The picture to pick is cover.png from the stubs folder, placed under Pictures.
        Files.copy(new File("stubs/com/x1/vrd/server/ae/cover.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity activity = open(download());
        LinearLayout slots = activity.findViewById(R.id.ll_slots);
        // The rows are waited for: one for the picture slot, one for the text.
        IxJobs.until("template unpacked", () -> slots.getChildCount() == 2);
        assertEquals("图片或视频1：点击选择", text(slots.getChildAt(0)));
        assertEquals("文字1：我的相册", text(slots.getChildAt(1)));

        slots.getChildAt(0).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(101, pick.getIntExtra("select_mode", 0));
        ArrayList<com.dmcbig.mediapicker.entity.Media> picked = new ArrayList<>();
        picked.add(new com.dmcbig.mediapicker.entity.Media(picture.getPath(), "me.png"));
        // Result code 19901026 with the "select_result" list is handed back; the row then shows
        // the picked file's name.
        shadowOf(activity).receiveResult(pick, 19901026, new Intent().putParcelableArrayListExtra("select_result", picked));
        assertEquals("图片或视频1：me.png", text(slots.getChildAt(0)));

        slots.getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's EditText is found by walking its view tree.
        EditText edit = find(dialog.getWindow().getDecorView());
        edit.setText("春游");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button before the row is read.
        ShadowLooper.idleMainLooper();
        assertEquals("文字1：春游", text(slots.getChildAt(1)));

        activity.findViewById(R.id.btn_export).performClick();
        TextView result = activity.findViewById(R.id.tv_result);
        IxJobs.until("exported", () -> result.getVisibility() == View.VISIBLE);
        // The result text is a prefix followed by the output path, so removing the prefix leaves
        // the path.
        File out = new File(result.getText().toString().replace("已保存到：", ""));
        // Canonical paths, so two spellings of the same folder still compare equal.
        assertEquals(new File(LanSongFileUtil.TMP_DIR).getCanonicalPath(), out.getParentFile().getCanonicalPath());
        MediaInfo info = new MediaInfo(out.getPath());
        assertTrue(info.prepare());
        // The export must carry both a video and an audio track.
        assertTrue(info.isHaveVideo() && info.isHaveAudio());
    }

    @Test
    public void nothingIsExportedBeforeEverySlotIsFilledAndABrokenZipClosesTheScreen() throws Exception {
        File zip = new File(Constant.getAeCacheFolder(), "tiny.zip");
        // An mp4 copied under a .zip name, so unpacking fails and the screen finishes with the
        // toast checked below.
        Files.copy(new File("src/test/resources/media/sample.mp4").toPath(), zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity broken = open(zip);
        IxJobs.until("closed", broken::isFinishing);
        assertEquals("模板解析失败", ShadowToast.getTextOfLatestToast());

        Activity activity = open(download());
        LinearLayout slots = activity.findViewById(R.id.ll_slots);
        IxJobs.until("template unpacked", () -> slots.getChildCount() == 2);
        // Export is pressed with no slot filled.
        activity.findViewById(R.id.btn_export).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先选择全部素材", ShadowToast.getTextOfLatestToast());
        // The result line stays hidden, so nothing was exported.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_result).getVisibility());
    }

    @Test
    public void aLayerWithATextAndAVideoOffersBothAndExportsThePickedVideo() throws Exception {
        File zip = new File(Constant.getAeCacheFolder(), "clip.zip");
        // A minimal template: one JSON entry whose only asset has x_type video and whose only
        // layer is of ty 5 and holds a text.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("clip_json.json"));
            out.write(("{\"v\": \"5.5.2\", \"fr\": 25, \"ip\": 0, \"op\": 50, \"w\": 64, \"h\": 64, \"nm\": \"clip\", \"ddd\": 0,"
                    + " \"assets\": [{\"id\": \"image_0\", \"w\": 64, \"h\": 64, \"u\": \"images/\", \"p\": \"img_0.png\", \"x_type\": \"video\"}],"
                    + " \"layers\": [{\"ty\": 5, \"nm\": \"title\", \"t\": {\"d\": {\"k\": [{\"t\": 0, \"s\": {\"t\": \"我的相册\"}}]}}}]}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        File video = IxJobs.media("sample.mp4", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4");
        Activity activity = open(zip);
        LinearLayout slots = activity.findViewById(R.id.ll_slots);
        IxJobs.until("template unpacked", () -> slots.getChildCount() > 0);
        // The wait accepts any rows, then exactly two are required, so a wrong count fails at once
        // rather than by timeout.
        assertEquals(2, slots.getChildCount());
        assertEquals("文字1：我的相册", text(slots.getChildAt(0)));
        assertEquals("视频1：点击选择", text(slots.getChildAt(1)));

        slots.getChildAt(1).performClick();
        ArrayList<com.dmcbig.mediapicker.entity.Media> picked = new ArrayList<>();
        picked.add(new com.dmcbig.mediapicker.entity.Media(video.getPath(), "clip.mp4"));
        // The picker intent is answered with the copied clip, using the same result code as the
        // first test.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 19901026, new Intent().putParcelableArrayListExtra("select_result", picked));
        activity.findViewById(R.id.btn_export).performClick();
        // Any toast starting with the export prefix ends the wait, whether success or failure;
        // String.valueOf keeps a missing toast from throwing.
        IxJobs.until("export ended", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("导出"));
        assertEquals("导出成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTemplatesConfigCanBeSerialized() throws Exception {
        // Every config file in the tiny folder is checked; if the folder is missing, listFiles
        // returns null and the loop throws.
        for (File json : new File("stubs/com/x1/vrd/server/ae/tiny").listFiles()) {
            AEConfigVO config = new Gson().fromJson(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8), AEConfigVO.class);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Throws NotSerializableException if any object reachable from the config is not
            // Serializable.
            new ObjectOutputStream(bytes).writeObject(config);
            Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            // The copy is compared with the original through toString.
            assertEquals(config.toString(), copy.toString());
        }
    }

    private static String text(View row) {
        // Each slot row is a TextView.
        return ((TextView) row).getText().toString();
    }

    /**
     * Depth-first search that returns the first EditText found, or null if there is none.
     */
    private static EditText find(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
