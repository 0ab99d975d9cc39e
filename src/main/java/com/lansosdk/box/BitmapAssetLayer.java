/*
 * A layer that shows one still bitmap. The first draw uploads the asset's bitmap to a GL texture
 * and recycles the asset, and every later draw reuses that texture. prepare() picks a scale type
 * by comparing the asset size with the composition size, then signals waitForFrame() through a
 * shared lock. Both thumbnail lists repeat one thumbnail made with MathUtils.scaleBitmap at 192,
 * 192.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * LSOBitmapAsset类对应的Layer类.
 * 
 */
public final class BitmapAssetLayer extends LSOLayer {

	/**
	 * Guards the frameReady handshake between prepare() and waitForFrame().
	 */
	private final Object lock = new Object();
	private int assetWidth;
	private int assetHeight;
	
	
	private LSOBitmapAsset asset;
	
	private int textureId = -1;
	
	private int width;
	private int height;
	private Bitmap bitmap = null;

	private boolean initialized = false;

	/**
	 * Volatile because waitForFrame() reads it after leaving the synchronized block.
	 */
	private volatile boolean frameReady = false;
	
	private  List<Bitmap> displayThumbnails = null;
	private  List<Bitmap> thumbnails = null;

	private  Bitmap  thumbnail=null;
	public BitmapAssetLayer(LSOBitmapAsset asset) {
		super(2);
		this.asset =asset;
		assetWidth =this.asset.getWidth();
		assetHeight =this.asset.getHeight();
		
		super.init(null, assetWidth,assetHeight, 3000000l);
		
		initialized =false;
	}

	private Bitmap getThumbnail()
	{
		// Rebuilt when absent or recycled; the asset's bitmap is preferred whenever asset is
		// non-null.
		if(thumbnail==null ||  thumbnail.isRecycled()){
			if(asset!=null){
				thumbnail = MathUtils.scaleBitmap(asset.getBitmap(), 192, 192);
			}else if(bitmap!=null){
				thumbnail = MathUtils.scaleBitmap(bitmap, 192, 192);
			}
		}
		
		if(thumbnail ==null)
		{
			LSOLog.e("get  thumbnail error . input asset is null");
		}
		return thumbnail;
	}
	
	@Override
	protected int prepare() 
	{
		super.prepare();
		
		// Both sides must fit: 800x600 in a 1280x720 composition stays ORIGINAL, while 1920x1080
		// or 1300x500 switches to VIDEO_SCALE_TYPE.
		if(assetWidth<=compWidth && assetHeight<=compHeight){
			setScaleType(LSOScaleType.ORIGINAL);
		}else{
			LSOLog.d(" bitmap width and height  bigger than composition size ; use video scale type;");
			setScaleType(LSOScaleType.VIDEO_SCALE_TYPE); //如果大于视频显示尺寸;则选择视频缩放模式;
		}
		

		// Sets the flag under the lock so a thread blocked in waitForFrame() wakes and sees true.
		synchronized (lock) {
			frameReady = true;
			lock.notify();
		}
	
		return 0;
	}
	@Override
	protected void onStateChanged(boolean flag) {
	}
	@Override
	protected boolean waitForFrame() 
	{
		// Clears the flag, then waits up to 500 ms. It returns true only if prepare() signalled
		// within that wait. A swallowed exception ends the wait early.
		synchronized (lock) {
			frameReady = false;

			try {
				lock.wait(500l);
			} catch (Exception exception) {
			}
		}

		return frameReady;
	}

	@Override
	protected void draw() 
	{
		// -1 marks that nothing has been uploaded. A loaded bitmap takes priority over the asset,
		// and once the texture exists neither is read again.
		if (textureId == -1) {
			if(bitmap!=null){
				width  = bitmap.getWidth();
				height = bitmap.getHeight();
				textureId = TextureUtils.loadTexture(bitmap, -1, false);	
			}else if(asset!=null){
				bitmap =asset.getBitmap();
				width  = bitmap.getWidth();
				height = bitmap.getHeight();
				textureId = TextureUtils.loadTexture(bitmap, -1, false);	
				// The asset is recycled only after its bitmap has been turned into a texture and
				// measured.
				asset.recycle();
			}
		} 
		//把纹理绑定给渲染器.
		setTextureId(textureId);
		super.draw();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}	


	@Override
	protected void release() {
		super.release();
	}	

	/*
	 * 得到显示用的缩略图列表: 每秒一张缩略图, 不足一秒的部分按比例裁剪.
	 */
	public List<Bitmap> getDisplayThumbnailList() {
		// Rebuilt on the first call or when thumbnailChanged is set. With no thumbnail and no
		// earlier list, the method returns null.
		if(thumbnailChanged.get() || displayThumbnails==null){
			List<Bitmap> ret =new ArrayList<Bitmap>();
			Bitmap bmp =getThumbnail();
			if(bmp!=null){
			// durationUs is in microseconds: 3400000 gives seconds 3.4 and count 3.
			float  seconds=durationUs/1000000f;
			int count = (int)seconds;
			float last =MathUtils.getFraction(seconds);
			
			if(displayThumbnails==null){
				displayThumbnails =new ArrayList<>();
			}
			displayThumbnails.clear();
			
			displayThumbnails.add(bmp);
			// The first add plus this loop give max(count,1) full entries, so a 0.5 s layer still
			// gets one full thumbnail.
			for(int i=1; i<count ;i++)
			{
				displayThumbnails.add(bmp);
			}
			// Leftovers under 0.05 are dropped. Otherwise one entry is cropped to that share of
			// the width: last 0.4 on a 200-pixel thumbnail gives width 80.
			if(last>=0.05f){
				Bitmap newBmp =MathUtils.cropBitmap(bmp,(int)(bmp.getWidth()*last),bmp.getHeight());
				displayThumbnails.add(newBmp);
			}
		 }
			// Cleared even when no thumbnail could be made, so a later call rebuilds only if
			// displayThumbnails is still null or the flag is set again.
			thumbnailChanged.set(false);
		}
		return displayThumbnails;
	}
	
	/**
	 * Returns count references to one thumbnail. The list is rebuilt only when its size differs
	 * from count.
	 */
	public List<Bitmap> getThumbnailListWithCount(int count) {
		if(thumbnails==null)
			thumbnails =new ArrayList<>();

		// If no thumbnail can be made, the list stays empty, so a later call with the same nonzero
		// count tries again.
		if(thumbnails.size()!=count){
			thumbnails.clear();
			Bitmap bmp =getThumbnail();
			if(bmp!=null){
				for(int i=0;i<count;i++)
					thumbnails.add(bmp);
			}
		}
		return thumbnails;
	}
}
