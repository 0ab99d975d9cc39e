package com.valsavia.xmb_ae.definterface;

import com.valsavia.xmb_ae.bean.VoiceBean;

/**
 * 音频处理进度与结果(主线程)
 */
public interface MusicExecuteListener {
    /**
     * Both in the same unit; AudioEditHelper reports 0 and then 100, each of 100.
     */
    void onProgress(int current, int total);

    /**
     * @param code 0 成功, 其它失败
     * @param out  结果, 失败时为 null
     */
    void onFinish(int code, VoiceBean... out);
}
