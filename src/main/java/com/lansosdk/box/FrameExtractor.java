package com.lansosdk.box;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Decodes a video on its own thread with {@link VideoDecoder} and saves the decoded frames into {@link FramePool}.
 */
public final class FrameExtractor implements Runnable {

	private long startUs = 0;
	private long endUs = Long.MAX_VALUE;

	private VideoAssetInfo videoInfo;
	private long lastFrameUs = -1;

	private volatile boolean done = false; // When decoding is finished, the true is set.

	private VideoDecoder decoder;// 解码器

	private AtomicBoolean decoding = new AtomicBoolean(false);
	private AtomicBoolean stopped = new AtomicBoolean(false);
	private final Object lock = new Object();

	private byte[] frameBuffer = null;
	private FramePool framePool;

	private long frameIntervalUs = 1000 * 1000 / 25;

	private AtomicBoolean finished = new AtomicBoolean(false);

	private boolean loop = true;// 是否循环.
	private String path;
	private int width, height, rotation;

	public FrameExtractor(VideoAssetInfo info, String path) {
		width = info.vWidth;
		height = info.vHeight;
		rotation = (int) info.vRotateAngle;
		videoInfo = info;

		// One frame at 1.5 bytes per pixel, which is the size the decoder fills and the pool
		// stores. A 1280x720 video gives 1,382,400 bytes.
		frameBuffer = MathUtils.allocateBuffer(width * height * 3 / 2);

		this.path = path;
	}

	public final void setPoolSize(int size) {
		if (framePool != null) {
			framePool.setSize(size);
		}
	}

	public final void initPool(int stride, int maxSize) {
		if (framePool == null) {
			framePool = new FramePool(width, height, rotation, stride, maxSize);
			framePool.start();
		}
	}

	public final void setFrameIntervalUs(long us) {
		frameIntervalUs = us;
	}

	public final void setRangeUs(long start, long end) {
		startUs = start;
		endUs = end;
		// startUs and endUs also bound decodeLoop, so the range applies even before the decoder
		// exists.
		if (decoder != null) {
			decoder.setRange(start, end);
		}
	}

	public final void setLoop(boolean loop) {
		this.loop = loop;
	}

	/**
	 * 把这个时间点的视频帧拷贝到图片里; 超过时长时, 循环则回到开头, 不循环则返回false.
	 *
	 * @param bmp 表示拷贝这帧的图片到内存.
	 * @return 是否拷贝成功
	 */
	public final synchronized boolean putFrame(final Bitmap bmp, long ptsUs) {

		boolean ret = false;
		if (framePool != null) {
			long duration = getEndTimeUs();
			if (ptsUs > duration) {
				// The duration must be positive or this never ends, so with no frame stored (-1)
				// there is nothing to loop. With a duration of 10 s, a request for 23 s wraps to 3 s.
				if (!loop || duration <= 0) {
					return false;
				}
				while (ptsUs > duration) {
					ptsUs -= duration;
				}
				if (ptsUs < 0)
					ptsUs = 0;
			}

			ret = framePool.getFrame(bmp, ptsUs);

		}
		return ret;
	}

	public final void setPoolStride(int stride) {
		if (framePool != null) {
			framePool.setStride(stride);
		}
	}

	public final void resizePool(int width, int height) {
		if (framePool != null) {
			framePool.resize(width, height);
		}
	}

	public final Bitmap getBitmap() {
		if (framePool != null && framePool.frameCache != null) {
			return framePool.frameCache.getBitmap();
		} else {
			return null;
		}
	}

	public final boolean startDecoder() {
		decoder = new VideoDecoder(path, width, height, videoInfo.vPixelFmt == null);

		return true;
	}

	private long getEndTimeUs() {

		// Once decoding has finished, the end is the time of the last stored frame. Until then it
		// is the container duration.
		if (finished.get()) {
			return lastFrameUs;// 得到真实时长
		} else {
			return videoInfo.getDurationUs();
		}
	}

	// 专门用来判断是否是 不循环,并且 当前时间已超过 上次获取的时长,也就是已到末尾.
	public final synchronized boolean shouldSkip(long dts) {
		long duration = getEndTimeUs();
		if (!loop && dts > duration) {
			return true;
		}
		return false;
	}

	public final void start3() {
		// Starts one thread only. After a run completes, finished stays true and the extractor
		// cannot be started again.
		if (!decoding.get() && !finished.get() && framePool != null) {
			decoding.set(true);
            new Thread(this).start();
		}
	}

	public final void setPoolMode(int mode) {
		if (framePool != null) {
			framePool.setMode(mode);
		}
	}

	public final void setPoolDimensions(int width, int height) {
		if (framePool != null) {
			framePool.setDimensions(width, height);
		}
	}

	public final void release() {
		stopped.set(true);
		synchronized (lock) {
			// A decode loop still running releases the pool itself once it sees decoding cleared,
			// so the buffer and pool stay valid until its last use.
			if (decoding.getAndSet(false)) {
				return;
			}
		}

		if (framePool != null) {
			framePool.release();
		}
		frameBuffer = null;
	}

	public final void setPoolLevel(int level) {
		if (framePool != null) {
			framePool.setStride(level);
		}
	}


	private void decodeLoop() throws Exception {
		// Kept false while decoding so getEndTimeUs falls back to the container duration.
		finished.set(false);

		decoder.prepare(frameBuffer);

		long dts;
		while (decoding.get() && !decoder.isEnd()) {

			dts = decoder.decodeFrame(frameBuffer);

			// Timestamps in the pool stay strictly increasing: any frame not newer than the last
			// stored one is dropped.
			if (dts <= lastFrameUs) {
				continue;
			}

			if (dts > endUs)
				break;
			if (dts < startUs)
				continue;

			// 只保存间隔大于frameIntervalUs的帧
			if (lastFrameUs == -1 || dts > (lastFrameUs + frameIntervalUs))
			{
				// Stored only when more than frameIntervalUs past the last stored frame; the first
				// frame is always stored, a frame at 0 included.
				framePool.addFrame(frameBuffer, dts);
				lastFrameUs = dts;
			}
		}

		decoder.release();

		// decoding is still true when the loop ended at end of stream or past endUs, so the pool
		// is finished. It is false only after release(), so the pool is released.
		synchronized (lock) {
			if (decoding.get()) {
				framePool.finish();
			} else {
				framePool.release();
			}
			finished.set(true);
			decoding.set(false);
		}
		LSOLog.d("AE video framePool is finish...");

		synchronized (lock) {
			done = true;
			lock.notify();
		}
	}

	@Override
	public final void run() {
		try {
			decodeLoop();

		} catch (Exception e) {
			e.printStackTrace();
			LSOLog.e("AE Decoder error", e);
			synchronized (lock) {
				// The loop stopped early: the pool is released here if release() left it to the
				// loop, else by release() later.
				if (!decoding.getAndSet(false)) {
					framePool.release();
				}
			}

		}
	}

}
