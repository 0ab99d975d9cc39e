package com.lansosdk.box;

/**
 * Progress callback. totalTimeUs is in microseconds; time has no stated unit.
 */
public interface ProgressCallback {
    /**
     * Called to notify progress.
     *
     * @param time
     * 当前时间
     * @param totalTimeUs
     * 总时间
     */
    public void onProgress(long time, long totalTimeUs);
}
