/*
 * Cuts a span out of an audio file on a background thread. LanSong's AudioEditor writes the cut to
 * a file of its own, which is copied to the requested path and then deleted, and a VoiceBean is
 * built for the copy. The listener gets onProgress(0, 100) at once on the calling thread, then
 * onProgress(100, 100) and onFinish from ThreadUtils' success callback. No progress is reported
 * between those two calls. init only returns the shared instance.
 */
package com.valsavia.xmb_ae.utils.audiocut;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lansosdk.videoeditor.AudioEditor;
import com.valsavia.xmb_ae.bean.VoiceBean;
import com.valsavia.xmb_ae.definterface.MusicExecuteListener;
import com.valsavia.xmb_ae.helper.DataSourceHelper;

import java.io.File;

/**
 * 音频剪切 (LanSong AudioEditor), on a worker thread; the listener hears on the main thread.
 */
public class AudioEditHelper {

    private static AudioEditHelper instance;

    public static synchronized AudioEditHelper getInstance() {
        if (instance == null) {
            instance = new AudioEditHelper();
        }
        return instance;
    }

    public AudioEditHelper init() {
        return this;
    }

    /**
     * Writes [startSec, endSec) of src to dstPath. onFinish(0, the cut) on success, else
     * onFinish(-1, (VoiceBean) null).
     */
    public void executeCut(final VoiceBean src, final String dstPath, final float startSec, final float endSec, final MusicExecuteListener listener) {
        listener.onProgress(0, 100);
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<VoiceBean>() {
            @Override
            public VoiceBean doInBackground() {
                // The span's length is passed, not its end: startSec 2.5 and endSec 10 pass 7.5.
                String out = new AudioEditor().executeCutAudio("cut", src.getUrl(), startSec, endSec - startSec);
                if (out == null) return null;
                boolean copied = FileUtils.copy(out, dstPath, null);
                // The SDK's own output is deleted whether or not the copy worked, so at most the
                // file at dstPath remains.
                FileUtils.delete(out);
                if (!copied) return null;
                File dst = new File(dstPath);
                // The duration comes from the requested span, not the written file: 2.5 to 10
                // seconds gives 7500 ms. The size is formatted from the copy's length on disk, and
                // the name and format are taken over from src.
                return new VoiceBean(src.getFirstLetter(), DataSourceHelper.getFileSize(dst.length()), dstPath,
                        (long) ((endSec - startSec) * 1000), null, src.getName(), null, src.getFormat(), dst.getName(), null, null);
            }

            @Override
            public void onSuccess(VoiceBean result) {
                listener.onProgress(100, 100);
                if (result == null) {
                    listener.onFinish(-1, (VoiceBean) null);
                } else {
                    listener.onFinish(0, result);
                }
            }
        });
    }
}
