package com.lansosdk.box;

/**
 * Internal Class. Class tracks clip times for interpolation adjustment.
 */
public final class TimestampTracker {

    private long accumulated = 0; //当前总时间.

    protected long getAccumulated() {
        return accumulated;
    }
    /**
     * Subtracts previousTimestamp if the accumulated value is larger, then adds newTimestamp.
     * @return the accumulated value before newTimestamp was added
     */
    protected long advance(long newTimestamp, long previousTimestamp) {
        // Example: accumulated 100, previous 40, new 50 gives 110 and returns 60. With accumulated
        // 30, previous 40 is not subtracted, so the result is 80 and the return is 30.
        if (accumulated > previousTimestamp) {
            accumulated -= previousTimestamp;
            accumulated += newTimestamp;
            return accumulated - newTimestamp;

        } else {
            accumulated += newTimestamp;
            return accumulated - newTimestamp;
        }
    }
}
