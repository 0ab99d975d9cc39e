/*
 * Gates frame rendering on a flag: until setSource runs, takeFrame counts the frame as skipped on
 * the queue and hands back the input texture unchanged. setSource sets the queue's clock to
 * 1,000,000 µs (one second), attaches the source and sets the flag. flushFrames only clears the
 * flag, so the source stays attached. release destroys the queue and drops the reference.
 */
package com.lansosdk.box;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes frames through a frame queue once a source has been set.
 * 
 */
public final class FrameDispatcher extends LSOObject
{
    /**
     * The queue that handles the frames.
     */
    private FrameSyncQueue frameQueue;

    /**
     * An AtomicBoolean, so a flag set on one thread is seen by the thread that calls takeFrame.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);

    private long timestamp;

    /**
     * 构造.
     * 
     */
    public FrameDispatcher()
    {
        super();
        this.ready.set(false);
        this.frameQueue = new FrameSyncQueue();
    }

    
    public final int takeFrame(int inputTextureId,int viewWidth,int viewHeight, long frameTime)
    {
        if (this.ready.get() == false)// 丢掉不需要使用的图像上传操作。
        {
            this.frameQueue.skipFrame();
            return inputTextureId;
        }
        else
        {
            // The queue renders with the given view size and frame time and returns the texture id
            // to use.
            return this.frameQueue.renderFrame(inputTextureId,viewWidth,viewHeight, frameTime);
        }

    }

    protected final void flushFrames()
    {
        this.ready.set(false);
    }

    public final void setCurrentTime(long currentTimeUs)
    {
        // Negative times are ignored, and so is any call after release has dropped the queue.
        if (currentTimeUs >= 0 && this.frameQueue != null)
        {
            this.frameQueue.setCurrentTimeUs(currentTimeUs);
        }
    }

    /**
     * Set the source of the frames to be rendered.
     * 
     * @param source
     */
    public final void setSource(FrameSource source)
    {
        this.timestamp = 1000000;
        this.frameQueue.setCurrentTimeUs(timestamp);

        this.frameQueue.setSource(source);
        this.ready.set(true);
    }

    protected final boolean isReady()
    {
        return this.ready.get();
    }

    @Override
    public final void release()
    {
        if (this.frameQueue != null)
        {
            this.frameQueue.destroy();
            this.frameQueue = null;
        }
    }
}
