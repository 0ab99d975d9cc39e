/*
 * Renders a list of RenderTask scenes one after another on a background thread that owns its own
 * EGL context. Each frame's pixels are read back and stored in a FrameCache keyed by timestamp,
 * and loadFrame later copies a cached frame into a caller's buffer. Width, height and frame
 * interval all come from the first task. start launches the thread; run prepares every task,
 * signals through notifyDone, then draws frames until each scene ends or the frame limit is
 * passed, and finally releases the scenes and the GL context. stop either clears the running flag
 * during rendering or releases the cache once rendering has stopped.
 */
package com.lansosdk.box;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConcatRenderer implements Runnable {
    /**
     * notifyDone sets notified under this lock and wakes one waiter; in this class the monitor is
     * only ever signalled.
     */
    private final Object lock = new Object();
    private volatile boolean notified = false;
    private AtomicBoolean running = new AtomicBoolean(false);
    
    private EglContext eglCore;
    private FrameInfo frameInfo = null;
    private byte[] frameBuffer = null;
    private int width = 0;
    private int height = 0;
    private boolean ready = false;
    private AtomicBoolean finished = new AtomicBoolean(false);
    private AtomicBoolean rendered = new AtomicBoolean(false);
    private int errorCount = 0;
    private long currentTime;
    private long frameDuration;
    private List<RenderTask> tasks;
    private int frameLimit = 0;

    private FrameCache frameCache;

    /**
     * A non-null list must hold at least one entry, because get(0) throws on an empty list. If the
     * list or its first task is null, width, height and frameDuration stay 0.
     */
    public ConcatRenderer(List<RenderTask> taskList, int frameLimit) {
        tasks = taskList;
        this.frameLimit = frameLimit;

        if (tasks != null) {
            final RenderTask task = tasks.get(0);
            if (task != null) {
            	this.width = task.getInfo().getWidth(); 
                this.height = task.getInfo().getHeight(); 
                frameDuration = task.getInfo().getFrameInterval();
            }
        }
    }

    private void notifyDone() {
        synchronized (lock) {
            notified = true;
            lock.notify();
        }
    }

    public boolean start() {
        // A new thread is started only when the renderer is neither running nor finished. ready is
        // set by that thread, so it may still be false when start returns.
        if (!running.get() && !finished.get()) {
            running.set(true);
            new Thread(this).start();
        }
        return ready;
    }

    /**
     * 读取指定时间戳缓存的帧数据到 data 中.
     * @param data 接收帧数据的数组
     * @param timestamp 帧的时间戳
     * @return 读取成功返回 true
     */
    public synchronized boolean loadFrame(byte[] data,long timestamp) {
    	String path=null;
    	if(frameCache!=null){
    		path=frameCache.getFramePath(timestamp);
    	}
        // A null path, from having no cache yet or no path for this timestamp, makes the method
        // return false.
        if (path != null) {
            try {
                InputStream stream =
                        new BufferedInputStream(new FileInputStream(path));
                // A single read call fills data. Any exception is printed and the method falls
                // through to return false.
                stream.read(data);
                FileUtils2.closeSilently(stream);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    
    
    /**
     * Stores the current surface under currentTime. Read failures are counted and logged only when
     * errorCount is already above 2, so the fourth failure is the first one logged.
     */
    private void emitFrame() {
        if (frameInfo.readPixels(frameBuffer)) {
        	if (frameCache != null) {
        		frameCache.putFrame(frameBuffer, currentTime);
            }} 
        else {
            if (errorCount > 2) {
                LSOLog.e("AERender read data error....");
            }
            errorCount+=1;
        }
    }
    
    
    /**
     * While rendering, stop only clears the flag, and run releases the cache at its end because it
     * sees running as false. Otherwise the cache is released here immediately.
     */
    public void stop() {
        if (running.get()) {
            running.set(false);
        } else if (frameCache != null) {
            frameCache.release();
            frameCache = null;
        }
        running.set(false);
    }

    /**
     * Render loop. The GL context is created here and all frames are rendered on this thread.
     */
    @Override
    public final void run() {
        try {

            eglCore = new EglContext();
            eglCore.createSurface(width, height);
            eglCore.makeCurrent();

            ready = true;
            running.set(true);
            GlContext.setViewport(width, height);
            GlContext.init();

            frameInfo = new FrameInfo(width, height);
            // The buffer is sized by stride times height, and stride may be wider than the visible
            // row.
            frameBuffer = new byte[frameInfo.getStride() * height];
            frameCache = new FrameCache(width, height,frameInfo.getStride());
            frameCache.setEnabled(true);
            frameCache.start();
            int frameCount = 0;
            /* prepare the tasks */
            for (RenderTask scene : tasks) {
                scene.prepare();
            }
            
            
            
            running.set(true);
            ready = true;
            errorCount = 0;

            // Wakes any waiter once GL setup and scene preparation are done, before the first
            // frame is drawn.
            notifyDone();
     
            for (RenderTask scene : tasks) {
                while (!scene.isEnd()) {
                	if (frameCache == null) {
                        continue;
                    }
                    // Timestamps grow linearly with the frame count: an interval of 40000 gives
                    // frame 3 the time 120000.
                    currentTime = frameCount * frameDuration;
                    // A failed begin throws, which skips the rest of the loop and lands in the
                    // catch below.
                    if (!LayerShader.begin(0f, 0f, 0f, 0f , 3)) {
                        throw new IOException("AE build layer error. maybe not Permission");
                    }
                    scene.update();

                    // Draw
                    scene.beginDraw();
                    scene.draw();
                    scene.render(0);
                    scene.endDraw();
                    LayerShader.end();

                    emitFrame();
                    frameCount += 1;
                    // The inner loop breaks only once frameCount exceeds frameLimit, while the
                    // outer loop stops at frameLimit or more. With a limit of 10, the inner loop
                    // breaks at frameCount 11; a scene that ends exactly at 10 also stops the
                    // outer loop.
                    if(frameCount>frameLimit){
                    	break;
                    }
                }
                if(frameCount>=frameLimit){
                	break;
                }
            }
            // Reads the surface once more and stores it under the next timestamp, so one extra
            // frame after the last drawn one is cached.
            currentTime = frameCount * frameDuration;
            emitFrame();
            rendered.set(true);

            /* release the frame info */
            if (frameInfo != null) {
                frameInfo = null;
            }
            /* cleanup scene */
            for (RenderTask scene : tasks) {
                scene.release();
            }

            if (frameCache != null) { 
           	 frameCache.finish(); 
            }
            /* release the cache if stopped */
            if (!running.get()) {
           	 frameCache.release();
            }
            
            if (eglCore != null) {
                eglCore.release();
                eglCore = null;
            }
            running.set(false);
            finished.set(true);
            /*unblock the caller thread */
            notifyDone();

        } catch (Exception e) {
            // finished stays false on failure, so start can launch a new thread again; waiters are
            // still woken.
            running.set(false);
            e.printStackTrace();
            LSOLog.e("ConcatRender run is error:",e);
            notifyDone();
        }

    }

}
