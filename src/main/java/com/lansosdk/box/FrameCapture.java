/*
 * Renders one BitmapAsset into an offscreen EGL surface of the target size on its own thread,
 * reads the pixels back and saves them to a file whose path getResultPath returns. start and
 * startAsync launch the thread and block until it has made its GL context current or failed.
 * getResultPath blocks again until the thread ends. Both waits share one flag and monitor, so each
 * notifyWaiter releases one await. A cancelled capture leaves the result path null.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class FrameCapture implements Runnable {

	private static AtomicInteger largeCaptureCount = new AtomicInteger(0);
	
	private final Object lock = new Object();
	private volatile boolean notified = false;
	private float progress = 0.f;
	private BitmapAsset asset;
	private int assetWidth;
	private int assetHeight;
	private int targetWidth;
	private int targetHeight;

	private boolean ready = false;
	private AtomicBoolean finished = new AtomicBoolean(false);

	public FrameCapture(final BitmapAsset _asset, int w, int h) {

		asset = _asset;
		assetWidth = asset.getWidth();
		assetHeight = asset.getHeight();

		targetWidth = w;
		targetHeight = h;
	}

	/**
	 * More than five large captures in flight counts as busy; only start(), not startAsync(), adds to the count.
	 */
	public static boolean isBusy() {
		return largeCaptureCount.get() > 5;
	}

	private boolean running = false;
	private PixelReader pixelReader = null;
	/**
	 * Interruptions are swallowed and the wait continues, so only notifyWaiter ends it.
	 */
	private void await() {

		// Flag is reset after waking, so a wake-up delivered earlier is still counted.
		synchronized (lock) {
			while (!notified) {
				try {
					lock.wait();
				} catch (InterruptedException e) {

				}
			}
			notified = false;
		}

	}

	private void notifyWaiter() {

		synchronized (lock) {
			notified = true;
			lock.notify();
		}
	}

	private String resultPath = null;
	private boolean countedAsLarge = false;
	/**
	 * Runs on the capture thread after drawing; the buffer holds targetWidth x targetHeight
	 * ARGB_8888 pixels, and rewind() makes the copy start at its first byte.
	 */
	private void onComplete() {

		ByteBuffer buffer = pixelReader.readPixels();
		if (buffer != null) {
			Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

			buffer.rewind();
			bitmap.copyPixelsFromBuffer(buffer);

			if(cancelled.get() == false){
				resultPath = FileUtils2.saveBitmap(bitmap);
			}
		}

	}

	private AtomicBoolean cancelled = new AtomicBoolean(false);
	public void cancel() {

		cancelled.set(true);
	}

	public void start() {

		if (finished.get() == false && running == false) {
			// Assets above 2073600 pixels join the static count that isBusy reads; run()
			// decrements it on normal completion.
			if (assetHeight * assetWidth > 2073600) {
				largeCaptureCount.incrementAndGet();
				countedAsLarge = true;
			} else {
				countedAsLarge = false;
			}

			running = true;
			new Thread(this).start();
			await(); // until started.
		}
	}

	public void startAsync() {

		if (finished.get() == false && running == false) {
			running = true;
			new Thread(this).start();
			await(); // until started.
		}
	}

	public String getResultPath() {
		// Waits only while the thread is still running; otherwise the current path, possibly null,
		// is returned at once.
		if (finished.get() == false && running == true)
			await();

		return resultPath;
	}

	@Override
	public void run() {
		try {
			// Sizes are aligned before the surface, pixel reader and result bitmap are created, so
			// all three share the same dimensions.
			targetWidth = MathUtils.alignTextureSize(targetWidth);
			targetHeight = MathUtils.alignTextureSize(targetHeight);

			EglContext glContext = new EglContext();
			glContext.createSurface(targetWidth, targetHeight);
			glContext.makeCurrent();
			ready = true;
			running = true;
			// This first wake-up releases start or startAsync; an exception before it reaches the
			// catch, whose notifyWaiter does the same.
			notifyWaiter();

			GlContext.setViewport(targetWidth, targetHeight);
			GlContext.prepare();

			pixelReader = new PixelReader(targetWidth, targetHeight);
			BitmapLayer layer = null;
			if(cancelled.get() == false){
				layer = new BitmapLayer(asset.decodeBitmap(),targetWidth, targetHeight, null,DrawPadUpdateMode.AUTO_FLUSH);
				if(cancelled.get() == false){
					layer.prepareLayer();
					layer.setRotate(0f);
					layer.setScaledValue(targetWidth, targetHeight);
					layer.setScaleType(LSOScaleType.CROP_FILL_COMPOSITION);
					// Recycles the asset's cached bitmap, so a later decodeBitmap on the same
					// asset decodes the file again.
					asset.recycle();
				}
			}
			if (LayerShader.beginFrame(0.f, 0.f, 0.f, 0.f,4)) {
				if(cancelled.get() == false){
					if(layer != null){
							layer.beginDraw();
							layer.drawLayer();
							layer.endDraw();
							LayerShader.endFrame();
					}
				}
				if(cancelled.get() == false){
					if(layer!=null){
								onComplete();
								running = false;
					}
				}
			}
			if(layer!=null){
				layer.releaseLayer();
			}

			glContext.release();
			running = false;
			// A capture that was cancelled or produced no file stays unfinished, so start can run
			// it again.
			finished.set((resultPath != null));
			if(countedAsLarge){
				largeCaptureCount.decrementAndGet();
			}
			notifyWaiter();
		} catch (Exception e) {
			running = false;
			notifyWaiter();
			e.printStackTrace();
		}
	}
}
