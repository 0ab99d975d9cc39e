/*
 * Buffers frames so they can be looked up later by timestamp. A producer pushes frames into a ring
 * buffer; a worker thread started by start() drains it, keeps the first five frames in memory and
 * appends the rest to disk cache files, starting a new file once the current one passes 500 MB.
 * The first frame is also copied into a bitmap for getBitmap. getFrame reads either a memory frame
 * or the file region recorded for an entry, under queueLock shared with the worker. requestStop
 * lets the worker drain the queue first; release ends the loop and has the cache files deleted.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 前几帧保存在内存里, 其余的帧写入文件缓存; 每缓存500M数据就新建一个缓存文件.
 */
public final class FrameCache2 implements Runnable {

    /**
     * frameBytes sets the size of every stored frame and every file offset, while scratch is sized
     * width*height*4, so a disk read counts as complete only when it fills width*height*4 bytes.
     */
    private int width, height, frameBytes;
    private byte[] scratch;

    private volatile boolean finished = false;
    private final Object lock = new Object();

    /**
     * Hands frames from pushFrame's thread to the worker; it is released and set to null only
     * after a requested stop.
     */
    private FrameQueue ringBuffer;

    /**
     * Stored in each CacheEntry so getFrame can turn an entry's index into a position inside its
     * file.
     */
    private int cacheIndex;  // 当前缓存文件的第一帧序号.
    private long cacheBytes; // 当前已经缓冲的数据大小.
    private long totalBytes; // 总计缓冲的大小.
    private DiskCache fileCache;
    private String cachePath;

    private AtomicBoolean started = new AtomicBoolean(false);
    private int frameCount; // 当前第一个缓冲的帧数
    private long lastTimestamp; // 当前第一个缓冲区的最后一个时间

    // 保存在内存里的前几帧.
    private Object queueLock = new Object();
    private ArrayList<FrameBuffer3> pendingFrames = new ArrayList<FrameBuffer3>();

    /**
     * Stays -1 until a frame reaches disk, so getFrame returns false until then, even for frames
     * already in memory.
     */
    private long lastQueuedUs = -1;// 写入文件缓存的最后一个us.
    private AtomicBoolean stopRequested = new AtomicBoolean(false);
    private AtomicBoolean doneFlag = new AtomicBoolean(false);
    private AtomicBoolean releaseFlag = new AtomicBoolean(false);

    private AtomicBoolean firstFrameReady = new AtomicBoolean(false);
    private Bitmap firstBitmap = null;


    /**
     * One entry per frame written to disk, in write order, hence in timestamp order when frames
     * arrive in order; getFrame and CacheCleaner both depend on that order.
     */
    ArrayList<CacheEntry> cacheEntries = new ArrayList<CacheEntry>();

    /*
     * width 宽度, height 大小, frameBytes 一帧的字节, 可认为是等于 width*height*4;
     */
    public FrameCache2(int width, int height, int frameBytes) {
        this.width = width;
        this.height = height;
        this.frameBytes = frameBytes;
        // Memory slots are filled up front; frameCount tells how many of them hold real frames.
        ringBuffer = new FrameQueue(frameBytes);

        for (int i = 0; i < 5; i++) {
            pendingFrames.add(new FrameBuffer3(i, new byte[frameBytes], (byte) 0));
        }
        scratch = new byte[width * height << 2];
    }

    public final void start() {
        if (!started.get()) {
            started.set(true);
            new Thread(this).start();
        }
    }

    public final void pushFrame(byte[] frameData, long timeUs) {
        // Blocks the caller, checking every 10 ms, until there is space; after release the frame
        // is written only if space happens to be free.
        while (!ringBuffer.canWrite() && !releaseFlag.get()) {
            MathUtils.sleepMs(10);
        }
        if (ringBuffer.canWrite()) {
            ringBuffer.write(frameData, timeUs);
        }
    }

    private void decodeLoop() throws Exception {

        cachePath = FileUtils2.createCachePath();

        fileCache = new DiskCache(cachePath);

        // Frames still queued are taken before a stop request is honoured, because the stop flag
        // is checked only when the buffer is empty.
        while (!releaseFlag.get()) {

            if (ringBuffer.hasFrame()) {

                FrameBuffer3 frame = ringBuffer.takeFrame();

                synchronized (queueLock) {// 加锁主要是,防止getFrame出现异常.

                    // Runs only for the first frame and wakes any caller polling in getBitmap.
                    if (!firstFrameReady.get()) {
                        firstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        MathUtils.copyToBitmap(frame.data, firstBitmap);
                        firstFrameReady.set(true);
                    }

                    // 前几帧保存在内存里.
                    if (frameCount < pendingFrames.size()) {
                        // Copies the bytes, because the ring buffer slot is handed back by
                        // releaseFrame and reused.
                        final FrameBuffer3 f = pendingFrames.get(frameCount);

                        f.ptsUs = frame.ptsUs;// set time;
                        MathUtils.copyBytes(frame.data, 0, f.data, 0, frameBytes);
                        lastTimestamp = frame.ptsUs;

                        frameCount++;

                    } else {
                        // 写入文件缓存

                        if (cacheBytes > 500 * 1024 * 1024) {// 每500M
                            // Checked before each write: with 1920x1080x4 frames (8,294,400
                            // bytes), 63 frames make 522,547,200 bytes, under the 524,288,000-byte
                            // limit, and 64 make 530,841,600, over it, so each file holds 64
                            // frames and the 65th starts a new one.
                            cachePath = FileUtils2.createCachePath();
                            fileCache = new DiskCache(cachePath);
                            cacheBytes = 0;
                            // The entry about to be added is the first one in the new file, so its
                            // list index becomes the file's base index.
                            cacheIndex = cacheEntries.size();
                        }
                        lastQueuedUs = frame.ptsUs;

                        fileCache.write(frame.data);

                        // Frames are written back to back, so an entry's place in its file is
                        // (list index - startIndex) * frameBytes.
                        CacheEntry e = new CacheEntry(cachePath, frame.ptsUs, cacheIndex);
                        cacheBytes += frameBytes;
                        totalBytes += frameBytes;

                        cacheEntries.add(e);
                    }
                }
                // Called outside queueLock, once the frame has been copied, freeing the slot for
                // pushFrame.
                ringBuffer.releaseFrame();
            } else if (stopRequested.get()) {
                break;
            } else {
                MathUtils.sleepMs(2);
            }
        }

        // The ring buffer is released only on a requested stop; after release() it is left as it
        // is.
        if (stopRequested.get()) {
            if (ringBuffer != null) {
                ringBuffer.release();
                ringBuffer = null;
            }
        }

        finish();
    }

    private void finish() {
        // Cache files are deleted here only when release() came first; if the loop ends on its
        // own, release() does it later when it sees doneFlag.
        if (releaseFlag.get()) {
            flushCache();
        }

        doneFlag.set(true);
        synchronized (lock) {
            finished = true;
            lock.notify();
        }
    }

    private void flushCache() {
        // Deletes the files on a TaskExecutor task, not on the calling thread.
        TaskExecutor.getInstance().execute(new CacheCleaner(this));
    }

    @Override
    public final void run() {
        try {
            decodeLoop();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed loop (e.g. a disk write) ends as a finished one does, so the cache is
            // still cleaned and waiters are woken.
            finish();
        }
    }

    public final synchronized boolean getFrame(Bitmap bitmap, long timeUs) {

        if (releaseFlag.get()) {
            return false;
        }
        boolean ret = false;

        // A memory frame is returned only when timeUs is at or before lastTimestamp, the time of
        // the last memory frame; otherwise the disk entries are searched.
        if (timeUs <= lastQueuedUs) {
            synchronized (queueLock)// 防止出现异常.
            {
                if (timeUs <= lastTimestamp) {

                    // qi counts the frames at or before timeUs, so the frame picked is the first
                    // one after timeUs: for frames at 0, 40000 and 80000 us, a request for 50000
                    // counts 2 and returns the frame at 80000.
                    int qi = 0;
                    for (int i = 0; i < pendingFrames.size(); i++) {
                        if (pendingFrames.get(i).ptsUs <= timeUs) {
                            qi++;
                            continue;
                        } else {
                            break;
                        }
                    }

                    // The frameCount check keeps the search off slots that were never filled.
                    if (qi < pendingFrames.size() && qi < frameCount) {// 找到,拷贝到图片

                        MathUtils.copyToBitmap(pendingFrames.get(qi).data, bitmap);

                        ret = true;
                    }
                } else {
                    int ci = 0;
                    for (int i = 0; i < cacheEntries.size(); i++) {
                        if (cacheEntries.get(i).ptsUs <= timeUs) {
                            ci++;
                            continue;
                        } else {
                            break;
                        }
                    }

                    // The same search over disk entries; when every entry is at or before timeUs,
                    // ci equals the size and nothing is read.
                    if (ci < cacheEntries.size()) {
                        CacheEntry entry = cacheEntries.get(ci);
                        // Example: with 64 frames per file, the second file starts at 64, so list
                        // index 70 is its seventh frame, at byte 6 * frameBytes.
                        int frameInEntry = ci - entry.startIndex;
                        int offset = frameInEntry * frameBytes;

                        int bytesRead = MathUtils.readFile(entry.filePath, scratch, offset);
                        MathUtils.copyToBitmap(scratch, bitmap);

                        // The bitmap has already been filled from scratch at this point, so a
                        // short read leaves part stale data in it but still returns false.
                        if (bytesRead == scratch.length) {
                            ret = true;
                        } else {
                            LSOLog.e(" AE READ video frame error. ret:" + bytesRead);
                        }
                    }
                }
            }
        }
        return ret;
    }

    public final Bitmap getBitmap() {

        if (firstBitmap == null || firstBitmap.isRecycled()) {
            // Waits, checking every 20 ms, for the worker's first frame; release clears started,
            // so the wait ends and null is returned if no frame came.
            while (!firstFrameReady.get() && started.get()) {
                MathUtils.sleepMs(20);
            }
            if (firstFrameReady.get()) {
                return firstBitmap;
            } else {
                return null;
            }
        } else {
            return firstBitmap;
        }
    }

    public final void requestStop() {
        // Only sets a flag; the worker finishes the queued frames, then stops.
        stopRequested.set(true);
    }

    public final void release() {

        // doneFlag means the loop has already finished and will not delete the files itself.
        if (doneFlag.get()) {
            flushCache();
        }
        started.set(false);
        releaseFlag.set(true);
    }
}
