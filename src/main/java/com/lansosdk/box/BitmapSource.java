/*
 * Wraps a Bitmap as a layer that shows the same still image for a fixed duration of 3000000
 * microseconds. The layer size is taken from the bitmap returned by MathUtils.ensureEvenSize.
 * onInit picks the scale type against the composition size, and onDraw uploads the texture once
 * and hands it to the base layer.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BitmapSource extends BaseLayer {

    private final Object lock = new Object();
    private int textureId = -1;
    private Bitmap bitmap   = null;

    private int width;
    private int height;
    private boolean bSurfaceCreated = false;

    private volatile boolean encodeDone = false;
    private Bitmap sourceBitmap = null;
	private boolean canRec=false;
	 private AtomicBoolean isWorking = new AtomicBoolean(false);

    /**
     * 创建一个Bitmap图片素材;
     * @param tmpbitmap	Bitmap对象;
     */
    public BitmapSource(Bitmap tmpbitmap) {
        super(3);

        bitmap = MathUtils.ensureEvenSize(tmpbitmap);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        super.initSource(null, width, height, 3000000L);
        bSurfaceCreated = false;
    }

    @Override
    protected final int onInit() {
        super.onInit();
        // Either side exceeding the composition switches to VIDEO_SCALE_TYPE: 1920x1080 in a
        // 1280x720 composition does, while 640x480 keeps ORIGINAL.
        if (width > compWidth || height > compHeight) {

            LSOLog.d(" bitmap width and height  bigger than composition size ; use video scale type;");
            this.applyScaleType(LSOScaleType.VIDEO_SCALE_TYPE);
        } else {
            this.applyScaleType(LSOScaleType.ORIGINAL);
        }
        synchronized (lock) {
            encodeDone = true;
            lock.notify();
        }
        return 0;
    }
    
    private Object textureLock=new Object();
    
    @Override
    protected final void onDraw() {
    	 
        // The upload happens only on the first draw, on the drawing thread's GL context; later
        // frames reuse the same texture id.
        if ((textureId == -1)&&(bitmap !=null)){
			textureId = TextureUtils.loadTexture(bitmap, -1,false);
        }
        synchronized(textureLock) { // 仅等待textureLock被释放;
        	 isWorking.get();
		}
        setTextureId(textureId);
        super.onDraw();
    } 
    @Override
    protected final void requestStop() {
     }
    @Override
    protected final void onRelease() {
    	super.onRelease();
    	
    }
}
