/*
 * Builds a video from an AE template zip. initView reads the zip path and template from the intent
 * and parses the zip on a worker thread. onTemplateLoaded then turns the parsed layers into slots
 * and lists them as rows. Tapping a row edits its text or opens a media picker, and
 * onActivityResult stores the choice or passes a chosen music on to the cutter. doExport requires
 * every slot to be filled, builds one LSOAeDrawable per json, hands the background video, mv
 * layers, drawables and audio to an AeExportExecute, and plays the finished file. The slot list,
 * the parsed template and the cut music are the state these steps share.
 */
package com.valsavia.xmb_ae.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.Gson;
import com.lansosdk.LanSongAe.LSOAeDrawable;
import com.lansosdk.box.LSOAudioAsset;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.videoeditor.AeExportExecute;
import com.valsavia.xmb_ae.R;
import com.valsavia.xmb_ae.base.BaseActivity;
import com.valsavia.xmb_ae.base.Constant;
import com.valsavia.xmb_ae.bean.AEBean;
import com.valsavia.xmb_ae.bean.VoiceBean;
import com.valsavia.xmb_ae.bean.ae.AEConfigVO;
import com.valsavia.xmb_ae.bean.ae.AEConstant;
import com.valsavia.xmb_ae.bean.ae.AELayerVO;
import com.valsavia.xmb_ae.bean.ae.AEReplaceItemVO;
import com.valsavia.xmb_ae.bean.ae.AEReplaceVO;
import com.valsavia.xmb_ae.bean.ae.AEZipVO;
import com.valsavia.xmb_ae.bean.ae.AeReplaceType;
import com.valsavia.xmb_ae.bean.ae.Layers;
import com.valsavia.xmb_ae.utils.AEUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.rosuh.filepicker.filetype.VideoFileType;

/**
 * 模版制作: unpacks the downloaded template zip, lets the user fill its replaceable texts,
 * pictures and videos (and pick a music), then renders it through the LanSong AE export into
 * LanSongFileUtil.TMP_DIR and plays the result.
 */
public class AEMakeUpActivity extends BaseActivity {
    private static final int REQUEST_PICK_MEDIA = 200;
    private static final int REQUEST_PICK_MUSIC = 300;
    private static final int REQUEST_CUT_MUSIC = 301;
    /**
     * The result code the media picker returns with a selection; picked media are accepted only
     * with this code, not RESULT_OK.
     */
    private static final int PICKER_RESULT_CODE = 19901026;

    private File mZip;
    private AEBean mAeBean;
    private AEZipVO mZipVO;
    /**
     * Holds one entry per fillable slot, in the order AEUtils.getReplaceTypeInfo gives.
     * onTemplateLoaded replaces it as a whole, and showSlots numbers and draws the rows in this
     * order.
     */
    private ArrayList<AeReplaceType> mSlots = new ArrayList<>();
    /**
     * The slot whose picker was opened last. It is not cleared after the result, and it is read
     * only when a REQUEST_PICK_MEDIA result arrives.
     */
    private AeReplaceType mPickingSlot;
    /**
     * The longest json's length in microseconds, handed to AudioCutActivity with the chosen music;
     * it stays 0 when no json has a positive frame rate.
     */
    private long mDurationUs;
    /**
     * The music the user chose and cut; while null, the export uses the template's own sound.
     */
    private LSOAudioAsset mMusic;
    private LinearLayout mLlSlots;
    private TextView mTvMusic;
    /**
     * The current or last export. doExport will not start another while it runs, and onDestroy
     * cancels it.
     */
    private AeExportExecute mExecute;

    /**
     * The zip path travels under "file" and the template under "data".
     */
    public static void start(Activity ctx, File zip, AEBean aeBean) {
        Intent intent = new Intent(ctx, AEMakeUpActivity.class);
        // zip must not be null, since its absolute path is read here; the template travels as a
        // Serializable extra.
        intent.putExtra("file", zip.getAbsolutePath());
        intent.putExtra("data", aeBean);
        ctx.startActivity(intent);
    }

    public AEMakeUpActivity() {
        super(R.layout.activity_ae_make_up);
    }

    @Override protected void initView() {
        String path = getIntent().getStringExtra("file");
        mAeBean = (AEBean) getIntent().getSerializableExtra("data");
        // Without both extras there is nothing to parse, so the screen closes at once.
        if (TextUtils.isEmpty(path) || mAeBean == null) {
            ToastUtils.showShort("数据传递出错!");
            finish();
            return;
        }
        mZip = new File(path);
        mLlSlots = findViewById(R.id.ll_slots);
        mTvMusic = findViewById(R.id.tv_music);
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(mAeBean.getTemplate_name()) ? "" : mAeBean.getTemplate_name());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mTvMusic.setOnClickListener(v -> MusicChooseActivity.start(AEMakeUpActivity.this, REQUEST_PICK_MUSIC));
        findViewById(R.id.btn_export).setOnClickListener(v -> doExport());
        // The loading dialog stays up until the parse ends; the success and failure paths both
        // dismiss it before onTemplateLoaded.
        showLoading("模板解析中...");
        // Parsing unzips and reads files, so it runs on a cached worker thread. ThreadUtils
        // delivers onSuccess and onFail back on the main thread, where views may be touched.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<AEZipVO>() {
            @Override public AEZipVO doInBackground() throws Throwable {
                return loadTemplate(mZip);
            }

            @Override public void onSuccess(AEZipVO result) {
                dismissLoading();
                onTemplateLoaded(result);
            }

            @Override public void onFail(Throwable t) {
                super.onFail(t);
                dismissLoading();
                // A failure is passed on as null, which onTemplateLoaded treats as a failed parse
                // and closes the screen.
                onTemplateLoaded(null);
            }
        });
    }

    //region 模板解析
    /**
     * Unzips into the AE cache folder (a folder per zip) and sorts the files into layers by name:
     * _bg, _json, _mvColor/_mvMask (one mv layer per name before the mark) and the first sound file
     * as the template's music.
     */
    private AEZipVO loadTemplate(File zip) throws IOException {
        // The folder is named after the zip without its extension, so love.zip unpacks into a
        // folder named love. The folder is deleted first so files from an earlier unpack cannot
        // mix in.
        File dir = new File(Constant.getAeCacheFolder(), FileUtils.getFileNameNoExtension(zip));
        FileUtils.delete(dir);
        unzip(zip, dir);
        List<File> files = FileUtils.listFilesInDirWithFilter(dir.getAbsolutePath(), File::isFile, true);
        // Files are listed recursively and sorted by path. That fixes the order, which sets each
        // json's number and the layer map's order, since a LinkedHashMap keeps insertion order.
        Collections.sort(files);
        AEZipVO vo = new AEZipVO();
        Map<String, AELayerVO> map = new LinkedHashMap<>();
        for (File file : files) {
            String name = file.getName();
            AELayerVO.LayerType type = AELayerVO.getLayerTypeByFileName(name);
            if (type == AELayerVO.LayerType.bg) {
                AELayerVO layer = newLayer(type);
                layer.setBgPath(file.getAbsolutePath());
                // Keyed by file name, so each background file becomes a layer of its own.
                map.put(name, layer);
                vo.setHasBgLayer(true);
            } else if (type == AELayerVO.LayerType.json) {
                AELayerVO layer = newLayer(type);
                AEConfigVO config;
                try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    config = new Gson().fromJson(reader, AEConfigVO.class);
                }
                layer.setJsonPath(file.getAbsolutePath());
                // The json's number is its index in jsonPathAry, read before the add below: the
                // first json found gets 0, the second gets 1.
                layer.setJsonNO(vo.getJsonPathAry().size());
                layer.setJsonConfig(config);
                layer.setJsonReplace(getReplaceVO(config));
                vo.getJsonPathAry().add(file.getAbsolutePath());
                map.put(name, layer);
                // The length is (op - ip) frames divided by fr frames per second, in microseconds:
                // ip 0, op 150 and fr 30 give 5,000,000. The longest json wins, and a fr of 0 or
                // less is skipped, which avoids dividing by zero.
                if (config != null && config.getFr() > 0) {
                    mDurationUs = Math.max(mDurationUs, (long) ((config.getOp() - config.getIp()) * 1000000 / config.getFr()));
                }
            } else if (type == AELayerVO.LayerType.mvColor || type == AELayerVO.LayerType.mvMask) {
                String mark = type == AELayerVO.LayerType.mvColor ? "_mvcolor" : "_mvmask";
                // The mark is matched case-insensitively, but the prefix keeps its original case.
                // a_mvColor.mp4 and a_mvMask.mp4 share the key a_mv and fill one layer, and
                // whichever comes first creates it.
                String key = name.substring(0, name.toLowerCase().indexOf(mark)) + "_mv";
                AELayerVO layer = map.get(key);
                if (layer == null) {
                    layer = newLayer(AELayerVO.LayerType.mv);
                    map.put(key, layer);
                }
                if (type == AELayerVO.LayerType.mvColor) layer.setMvColorPath(file.getAbsolutePath());
                else layer.setMvMaskPath(file.getAbsolutePath());
            } else if (vo.getAudioAsset() == null && isSound(name)) {
                try {
                    vo.setAudioAsset(new LSOAudioAsset(file.getAbsolutePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        vo.setLayerMap(map);
        AEZipVO.configData(vo);
        return vo;
    }

    private static AELayerVO newLayer(AELayerVO.LayerType type) {
        AELayerVO layer = new AELayerVO();
        layer.setType(type);
        return layer;
    }

    private static boolean isSound(String name) {
        // The extension is lowercased first, so song.MP3 counts; no extension besides these four
        // does.
        String ext = FileUtils.getFileExtension(name).toLowerCase();
        return ext.equals("mp3") || ext.equals("m4a") || ext.equals("aac") || ext.equals("wav");
    }

    /**
     * The replaceable items of one json: its texts (text layers), then its picture assets by kind
     * (x_type; none means a picture). This order is the one AEUtils.getReplaceTypeInfo numbers.
     */
    private static AEReplaceVO getReplaceVO(AEConfigVO config) {
        AEReplaceVO vo = new AEReplaceVO();
        // A json that failed to parse gives an empty set with zero counts rather than null.
        if (config == null) return vo;
        List<AEReplaceItemVO> items = vo.getRepItems();
        if (config.getLayers() != null) {
            for (Layers layer : config.getLayers()) {
                // Layers lacking any step of t.d.k are skipped. Each entry there with a non-empty
                // s.t adds one TEXT item whose resID is that original text.
                if (layer == null || layer.getT() == null || layer.getT().getD() == null || layer.getT().getD().getK() == null)
                    continue;
                for (Layers.MyT.MyD.MyK k : layer.getT().getD().getK()) {
                    if (k != null && k.getS() != null && !TextUtils.isEmpty(k.getS().getT())) {
                        items.add(new AEReplaceItemVO(AEConstant.AEItemType.TEXT, k.getS().getT()));
                        vo.textNums++;
                    }
                }
            }
        }
        // Assets are scanned once per kind, so items come grouped: all pictures, then videos, then
        // picture-or-video, each group in asset order. Assets [video v, picture p1, picture p2]
        // give p1, p2, v.
        String[] kinds = {AEConstant.AEItemType.IMG, AEConstant.AEItemType.VIDEO, AEConstant.AEItemType.IMG_OR_VIDEO};
        for (String kind : kinds) {
            // With no asset list there are no media items, and break ends every pass at once.
            if (config.getAssets() == null) break;
            for (AEConfigVO.Assets asset : config.getAssets()) {
                if (TextUtils.isEmpty(asset.getP())) continue;
                // A missing x_type counts as a picture. An x_type other than the three kinds
                // matches no pass and adds no item.
                String type = TextUtils.isEmpty(asset.getX_type()) ? AEConstant.AEItemType.IMG : asset.getX_type();
                if (!kind.equals(type)) continue;
                items.add(new AEReplaceItemVO(type, asset.getId()));
                if (kind.equals(AEConstant.AEItemType.IMG)) vo.imgNums++;
                else if (kind.equals(AEConstant.AEItemType.VIDEO)) vo.videoNums++;
                else vo.imgOrVideoNums++;
            }
        }
        // total always equals textNums plus the three media counts.
        vo.total = items.size();
        return vo;
    }

    /**
     * Entries that would land outside dir are skipped.
     */
    private static void unzip(File zip, File dir) throws IOException {
        // The trailing separator keeps a sibling such as cache/love2 from passing the prefix check
        // meant for cache/love.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[64 * 1024];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // An entry name like ../x resolves outside dir and is dropped. Folder entries need
                // no handling, because createOrExistsFile creates any missing parent folders of a
                // file.
                if (entry.isDirectory() || !out.getCanonicalPath().startsWith(root)) continue;
                FileUtils.createOrExistsFile(out);
                // Copies the current entry until read reports its end, then the outer loop moves
                // to the next entry.
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
                }
            }
        }
    }

    private void onTemplateLoaded(AEZipVO vo) {
        // A template without a json cannot be rendered, so it is handled like a parse error.
        if (vo == null || vo.getJsonPathAry().isEmpty()) {
            ToastUtils.showShort("模板解析失败");
            finish();
            return;
        }
        mZipVO = vo;
        mSlots = AEUtils.getReplaceTypeInfo(vo);
        // Texts start as the template's own text.
        List<AELayerVO> layers = new ArrayList<>(vo.getLayerMap().values());
        for (AeReplaceType slot : mSlots) {
            if (slot.getType() == Constant.AeReplaceType.TYPE_TXT) {
                // layerMapPosition is 1-based, so slot position 1 reads list index 0.
                // layerVoPosition indexes repItems directly, where a TEXT item's resID holds its
                // original text.
                AEReplaceVO replace = layers.get(slot.getLayerMapPosition() - 1).getJsonReplace();
                setSlotValue(slot, replace.getRepItems().get(slot.getLayerVoPosition()).getResID());
            }
        }
        showSlots();
    }
    //endregion

    //region 替换
    private void setSlotValue(AeReplaceType slot, String value) {
        // Text edits, picked media and the initial texts all pass through here, so the slot and
        // AEUtils.loadReplaceSrc always receive the same value.
        slot.setValue(value);
        AEUtils.loadReplaceSrc(slot, value, mZipVO);
    }

    private void showSlots() {
        // Every row is rebuilt from mSlots, which is why each change calls this again.
        mLlSlots.removeAllViews();
        int[] counts = new int[4];
        for (final AeReplaceType slot : mSlots) {
            // The type's offset from TYPE_TXT picks both label and counter, so the four slot types
            // must be consecutive, starting at TYPE_TXT. Counting is per kind: the second picture
            // slot reads 图片2.
            int kind = slot.getType() - Constant.AeReplaceType.TYPE_TXT;
            counts[kind]++;
            String label = new String[]{"文字", "图片", "视频", "图片或视频"}[kind] + counts[kind] + "：";
            String value = slot.getValue();
            // An empty slot asks to be tapped. A text slot shows its text, and a media slot shows
            // only the file name of its chosen path.
            if (TextUtils.isEmpty(value)) {
                label += "点击选择";
            } else {
                label += slot.getType() == Constant.AeReplaceType.TYPE_TXT ? value : new File(value).getName();
            }
            TextView row = new TextView(this);
            row.setText(label);
            row.setTextColor(Color.WHITE);
            row.setTextSize(15);
            row.setBackgroundColor(0xFF222222);
            // 16 dp converted to pixels: on a density-3 screen the padding is 48 px.
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = 1;
            row.setOnClickListener(v -> onSlotClick(slot));
            mLlSlots.addView(row, lp);
        }
    }

    private void onSlotClick(final AeReplaceType slot) {
        // Text slots are edited in place through a dialog prefilled with the current text; every
        // other type opens the media picker below.
        if (slot.getType() == Constant.AeReplaceType.TYPE_TXT) {
            final EditText editText = new EditText(this);
            editText.setText(slot.getValue());
            new AlertDialog.Builder(this)
                    .setTitle("修改文字")
                    .setView(editText)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        String text = editText.getText().toString();
                        // Empty text is refused with a toast and the slot keeps its old value,
                        // though the dialog still closes.
                        if (TextUtils.isEmpty(text)) {
                            ToastUtils.showShort("文字不能为空");
                            return;
                        }
                        setSlotValue(slot, text);
                        showSlots();
                    })
                    .create()
                    .show();
            return;
        }
        // Remembered so the picker's result knows which slot to fill.
        mPickingSlot = slot;
        // The picker mode follows the slot type, and every type other than picture and video
        // shares the third mode.
        int mode = slot.getType() == Constant.AeReplaceType.TYPE_PIC ? 100 : slot.getType() == Constant.AeReplaceType.TYPE_VIDEO ? 102 : 101;
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra("select_mode", mode);
        intent.putExtra("max_select_count", 1);
        startActivityForResult(intent, REQUEST_PICK_MEDIA);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every handled result needs data, so a result that comes back without an intent is
        // ignored at once.
        if (data == null) return;
        if (requestCode == REQUEST_PICK_MEDIA && resultCode == PICKER_RESULT_CODE && mPickingSlot != null) {
            ArrayList<Media> medias = data.getParcelableArrayListExtra("select_result");
            if (medias == null || medias.isEmpty()) return;
            // Only the first chosen item is used, though max_select_count already limits the
            // picker to one.
            setSlotValue(mPickingSlot, medias.get(0).path);
            showSlots();
        } else if (requestCode == REQUEST_PICK_MUSIC && resultCode == RESULT_OK) {
            VoiceBean voiceBean = (VoiceBean) data.getSerializableExtra("data");
            // A chosen music goes straight to AudioCutActivity with the template length. Only the
            // cut file returns, through REQUEST_CUT_MUSIC.
            if (voiceBean != null) AudioCutActivity.start4Result(this, voiceBean, mDurationUs, REQUEST_CUT_MUSIC);
        } else if (requestCode == REQUEST_CUT_MUSIC && resultCode == RESULT_OK) {
            VoiceBean voiceBean = (VoiceBean) data.getSerializableExtra("data");
            if (voiceBean == null) return;
            // If LanSong cannot open the cut file, the toast says so and the earlier music and its
            // label stay.
            try {
                mMusic = new LSOAudioAsset(voiceBean.getUrl());
                mTvMusic.setText("配乐：" + voiceBean.getName());
            } catch (Exception e) {
                ToastUtils.showShort("音乐不可用");
            }
        }
    }
    //endregion

    //region 导出
    private void doExport() {
        // There is nothing to export before parsing, and a tap while an export is running is
        // ignored.
        if (mZipVO == null || (mExecute != null && mExecute.isRunning())) return;
        for (AeReplaceType slot : mSlots) {
            // The first empty slot stops the export with a toast, so every slot must hold a value.
            if (TextUtils.isEmpty(slot.getValue())) {
                ToastUtils.showShort("请先选择全部素材");
                return;
            }
        }
        // One drawable per json, in jsonPathAry order, so drawable i matches json number i from
        // loadTemplate.
        LSOAeDrawable[] drawables = new LSOAeDrawable[mZipVO.getJsonPathAry().size()];
        try {
            for (int i = 0; i < drawables.length; i++) {
                drawables[i] = new LSOAeDrawable(mZipVO.getJsonPathAry().get(i));
            }
        } catch (IOException e) {
            ToastUtils.showShort("模板解析失败");
            return;
        }
        AEUtils.replaceJsonAsset(mZipVO, drawables);
        mExecute = new AeExportExecute(this);
        for (AELayerVO vo : mZipVO.getLayerMap().values()) {
            // A background layer is added only when VideoFileType accepts its path. Each mv layer
            // adds its colour and mask files as a pair, in layer map order.
            if (vo.getType() == AELayerVO.LayerType.bg && new VideoFileType().verify(vo.getBgPath())) {
                mExecute.setBackgroundVideo(vo.getBgPath());
            } else if (vo.getType() == AELayerVO.LayerType.mv) {
                mExecute.addMVVideo(vo.getMvColorPath(), vo.getMvMaskPath());
            }
        }
        // The drawables are added after the videos, in json order.
        for (LSOAeDrawable drawable : drawables) {
            mExecute.addAeDrawable(drawable);
        }
        // The cut music wins; otherwise the template's own sound is used, which is null when the
        // zip had no usable sound file.
        mExecute.setAudioAsset(mMusic != null ? mMusic : mZipVO.getAudioAsset());
        mExecute.setOnLanSongSDKProgressListener(new OnLanSongSDKProgressListener() {
            @Override public void onLanSongSDKProgress(long ptsUs, int percent) {
                setMsg("导出中 " + percent + "%");
            }
        });
        mExecute.setOnLanSongSDKCompletedListener(new OnLanSongSDKCompletedListener() {
            // On completion, the loading dialog closes and the file is shown and played. On error,
            // only a toast appears and errorType is not shown.
            @Override public void onLanSongSDKCompleted(String dstVideo) {
                dismissLoading();
                showResult(dstVideo);
            }
        });
        mExecute.setOnLanSongSDKErrorListener(new OnLanSongSDKErrorListener() {
            @Override public void onLanSongSDKError(int errorType) {
                dismissLoading();
                ToastUtils.showShort("导出失败");
            }
        });
        // The loading dialog is shown before start, so it is up before the first progress message
        // is written into it.
        showLoading("导出中...");
        mExecute.start();
    }

    private void showResult(String dstVideo) {
        ToastUtils.showShort("导出成功");
        // The result views appear with the first finished export; a later export reuses them and
        // plays its new file.
        TextView tvResult = findViewById(R.id.tv_result);
        tvResult.setText("已保存到：" + dstVideo);
        tvResult.setVisibility(View.VISIBLE);
        VideoView videoView = findViewById(R.id.vv_result);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(dstVideo);
        videoView.start();
    }
    //endregion

    @Override public void onDestroy() {
        super.onDestroy();
        // An export still running is cancelled, so it stops when the screen is destroyed rather
        // than calling back into its views.
        if (mExecute != null && mExecute.isRunning()) mExecute.cancel();
    }
}
