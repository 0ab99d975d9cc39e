/*
 * Pairs an assigned timestamp in microseconds with an atomic consumed flag and a mutable lastUs
 * that starts at -1.
 */
package com.lansosdk.box;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 时间戳令牌类
 */
public final class TimestampToken {
    public long lastUs = -1L;

    /**
     * 是否已被消费
     */
    public AtomicBoolean consumed = new AtomicBoolean(false);
    /**
     * 分配的时间戳
     */
    public final long timestampUs;

    public TimestampToken(long timestampUs) {
        this.timestampUs = timestampUs;
    }
}
