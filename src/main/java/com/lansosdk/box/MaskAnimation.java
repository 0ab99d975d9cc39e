/*
 * Loads an animation from a JSON composition file through AeDrawable and renders each frame into
 * an ARGB_8888 bitmap. load parses the file. When width, height and frame count are all positive,
 * preloadFrames renders the first frames under this object's lock and starts a MaskAnimationLoader
 * thread that appends the rest to the same list. getFrame and getFrameAt serve from whatever is
 * loaded, waiting up to five seconds for the loader when asked beyond it. release cancels and
 * joins the loader before clearing the frames, and retain and decrementRef keep a use count.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.JsonReader;

import com.lansosdk.LanSongAe.AeComposition;
import com.lansosdk.LanSongAe.AeDrawable;
import com.lansosdk.LanSongAe.parser.CompositionParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 从AE导出的json文件加载mask动画的每一帧.
 */
public final class MaskAnimation extends LSOObject {

	/**
	 * Created in load. The loader releases its resources and sets it to null after the last frame,
	 * so it is only usable while frames are still being rendered.
	 */
	AeDrawable animationParser;
	public String path;
	private int width;
	private int height;
	/**
	 * Stays zero unless load found frames. getFrame clamps requests to frameCount - 1.
	 */
	private int frameCount;
	private long durationUs;
	/**
	 * Changed only inside the synchronized retain and decrementRef.
	 */
	private AtomicInteger refCount = new AtomicInteger(0);
	/**
	 * True from the end of preloadFrames until the loader finishes. joinLoadThread waits only
	 * while it is true.
	 */
	AtomicBoolean ready = new AtomicBoolean(false);
	/**
	 * load renders this many frames synchronously, or all of them when there are fewer.
	 * MaskAnimationLoader starts at index 5, so the two must match.
	 */
	private final int preloadCount = 5;
	// Synchronized because MaskAnimationLoader adds frames without this object's lock, while
	// getFrame and getFrameAt read them under it.
	List<Bitmap> frames = Collections.synchronizedList(new ArrayList<Bitmap>());
	boolean parsed=false;//后台加载线程是否已完成
	Thread loadThread = null;
	/**
	 * Set by release. Both render loops check it after adding each frame, so at most one more
	 * frame is appended after cancellation.
	 */
	AtomicBoolean cancelled=new AtomicBoolean(false);
	
	/**
	 * @param jsonPath
	 */
	public MaskAnimation(String jsonPath) {
		this.path = jsonPath;
	}
	/**
	 * 预加载5张图片，并启动线程将剩下的逐渐加载进来
	 */
	private synchronized void preloadFrames() {
	
		// Width times height ints, each Color.WHITE, fill a bitmap that becomes the drawable's
		// default bitmap.
		int bufferSize = animationParser.getCompositionWidth() * animationParser.getCompositionHeight();
		int[] pixelList = new int[bufferSize];
		for (int i = 0; i < bufferSize; i++) {
			pixelList[i] = Color.WHITE;
		}
		Bitmap bitmap = Bitmap.createBitmap(animationParser.getCompositionWidth(), animationParser.getCompositionHeight(),Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixelList));

		animationParser.setDefaultBitmap(bitmap);
		if (animationParser.getFrameCount() > 0) {
			// The loop renders at most preloadCount frames. With 3 frames, all 3 are rendered here
			// and the loader, starting at 5, adds none.
			for (int i = 0; i < preloadCount && i < animationParser.getFrameCount(); i++) {
				 Bitmap frameBitmap = Bitmap.createBitmap(animationParser.getCompositionWidth(), animationParser.getCompositionHeight(),Bitmap.Config.ARGB_8888);
				animationParser.setFrame(i);
				animationParser.draw(new Canvas(frameBitmap));
				frames.add(frameBitmap);
				
				if(cancelled.get()){
					break;
				}
			}
		}

		// The thread starts only after the preloaded frames are in the list, so its appends
		// continue the frame order.
		loadThread = new Thread(new MaskAnimationLoader(this));
		loadThread.start();
		ready.set(true);
	}
	/**
	 * 等待加载线程结束, 最多等待5秒.
	 */
	private void joinLoadThread() {
		if (loadThread != null && ready.get()) {
			try {
				// The wait is bounded. loadThread is nulled even if the thread is still running,
				// so later calls do not wait again.
				loadThread.join(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				 LSOLog.e( "  custom time too bigger"+e.toString());
			}
			loadThread = null;
		}
	}
	/**
	 *
	 * 根据顺序号获取当前的Mask Bitmap
	 * @param frameIndex
	 * @return
	 */
	public final Bitmap getFrame(int frameIndex ) {
		synchronized (this) {
			
			
			if (frames == null || frames.size() == 0) {
				return null;
			}
			// The index is clamped to the last frame. For example, with frameCount 30, a request
			// for 40 becomes 29.
			if(frameIndex >frameCount-1){
				frameIndex=frameCount-1;
			}
			
			if (frameIndex < frames.size()) {
				return frames.get(frameIndex);
			} else {
				// The frame is not rendered yet, so this waits for the loader and then returns the
				// last frame held, not necessarily the one requested.
				joinLoadThread();
				
				int sizeIndex = frames.size() - 1;
				if (sizeIndex < 0) {

					 LSOLog.e( "get slice mask is error. mask code is 25135");
					return null;
				}
				return frames.get(sizeIndex);
			}
		}
	}



	/**
	 * 根据自定的时间，获取当前帧的Bitmap
	 *
	 * @param currentTime 当前时间
	 * @param totalTime  总时间
	 * @return
	 */
	public final Bitmap getFrameAt(long currentTime,long totalTime)
	{
		synchronized (this) {


			if (frames == null || frames.size() == 0) {
				return null;
			}

			int  index=0;
			// A zero totalTime with a positive currentTime gives infinity, which the clamp below
			// turns into 1.
			float percent=currentTime/(float)totalTime;

			if(percent>=1.0f){
				percent =1.0f;
			}
			if(percent<0){
				percent=0;
			}
			// The scale is the number of frames held now, not frameCount. For example, 2s of 4s
			// with 30 frames held gives index 15, and a percent of 1 lands in the branch that
			// returns the last frame.
			index =(int) (percent*frames.size());

			if (index < frames.size()) {
				return frames.get(index);
			} else {
				joinLoadThread();

				int sizeIndex = frames.size() - 1;
				if (sizeIndex < 0) {

					 LSOLog.e( "get slice mask is error. mask code is 25135");
					return null;
				}
				return frames.get(sizeIndex);
			}
		}
	}

	protected final synchronized boolean load() {

		if (FileUtils2.fileExists(this.path)) {
			animationParser = new AeDrawable(this.path);

			try {
				// Parse failures surface as IOException and make load return false.
				AeComposition composition = CompositionParser.parse(new JsonReader(
						new InputStreamReader(new FileInputStream(path))));
				animationParser.setComposition(composition);

				width = animationParser.getCompositionWidth();
				height = animationParser.getCompositionHeight();
				boolean hasImage = false;
				
				if (animationParser.getCompositionWidth() > 0 && animationParser.getCompositionHeight() > 0
						&& animationParser.getFrameCount() > 0) {
					hasImage = true;
				}
				if (hasImage) {
					frameCount = animationParser.getFrameCount();
					
					durationUs = animationParser.getDurationMs()*1000; //换算成us.
					
					preloadFrames();
				}

				// When false, no frames exist and no loader thread was started.
				return hasImage;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public final long getDurationUs()
	{
		return  durationUs;
	}
	
	public final int getFrameCount(){
		return this.frameCount; 
	}
	public final synchronized boolean isReady() {
		// Ready while the loader thread is referenced, while the ready flag is set, or once a
		// first frame exists that is not recycled.
		if (loadThread != null) {
			return true;
		}
		if (ready.get()) {
			return true;
		}
		if (frames != null && frames.size() > 0) {

			if (!frames.get(0).isRecycled()) {
				return true;
			}
		}
		return false;
	}

	public final synchronized int getWidth() {
		return this.width;
	}

	public final synchronized int getHeight() {
		return this.height;
	}

	public final  synchronized void retain() {
		int count = refCount.get() + 1;
		refCount.set(count);
	}

	public final  synchronized boolean decrementRef() {
		int count = refCount.get() - 1;
		// Reaching zero or below returns true and leaves the stored count unchanged. For example,
		// a count of 2 becomes 1 and returns false, while a count of 1 returns true and stays at
		// 1.
		if (count <=0) {
			return true;
		}else{
			refCount.set(count);
			return false;
		}
	}

	@Override
	public final void release() {
		synchronized (this) {
			// Cancelling before the join makes the loader stop after its current frame, so the
			// bounded join usually returns early.
			cancelled.set(true);
			joinLoadThread();//等待线程返回.
			
			if (frames != null) {
				for (Bitmap bitmap : frames) {
					// Bitmaps are recycled only once the loader has finished. Otherwise the list
					// is cleared without recycling them.
					if(parsed){
						if(!bitmap.isRecycled()){
							bitmap.recycle();
						}
					}
				}

			
					 LSOLog.d( "mask json bitmap recycled ."+path);
				
				frames.clear();
			}
			// With frames null, getFrame and getFrameAt return null from then on.
			frames = null;
		}
	}
}
