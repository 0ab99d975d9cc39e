/*
 * Layer that decodes a video file into an OES texture through a SurfaceTexture and draws it on the
 * pad. onGlCreate builds the texture, SurfaceTexture, decoder and frame buffer, then signals
 * waitForCreate through createLock. Decoder output fires onFrameAvailable, which sets newFrameFlag
 * and frameAvailable. waitForFrame waits for that flag, and consumeFrame or updateTexImage latches
 * the image into the texture. onDrawOffscreen renders it into frameBuffer, whose texture
 * onDrawDisplay then draws with the layer filter. onGlRelease frees the decoder, SurfaceTexture,
 * texture and frame buffer and clears glCreated.
 */
package com.lansosdk.box;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.view.Surface;

/***
 * 视频对应的层
 * <p>
 * 该层提供了视频的读取和解码, 并和 视频内部的纹理id进行绑定, 实现视频的解码和渲染工作.
 */

public final class VideoTextureLayer extends Layer implements SurfaceTexture.OnFrameAvailableListener {

    // 原始视频的宽和高.
    private int videoWidth, videoHeight;

    /**
     * Paired with glCreated for the handshake between waitForCreate and onGlCreate.
     */
    private Object createLock = new Object();

    /**
     * Created in onGlCreate and used by drawTexture for the OES draw.
     */
    private Renderer renderer;

    private final TextureCoordinates glDrawable = new TextureCoordinates(GlDrawMode.RECTANGLE);

    /**
     * Holds the single OES texture id that backs surfaceTexture; it is 0 after release.
     */
    private int[] textureIds = new int[1];

    private SurfaceTexture surfaceTexture;  //for oes-rendering

    /**
     * Refilled from surfaceTexture at each latch and passed to drawTexture.
     */
    private float[] transformMatrix;
    /**
     * Orthographic projection over the pad size, built once in onGlCreate.
     */
    private float[] projectionMatrix = new float[16];// 4*4矩阵.

    private volatile boolean glCreated = false;//初始化完成标志.

    private String videoPath = null;

    private VideoDecoder2 decoder = null;

    private boolean frameConsumed = true; // 尚无新画面时为true.

    /**
     * Set under this object's lock by onFrameAvailable, read by hasNewFrame and cleared by
     * updateTexImage.
     */
    private boolean newFrameFlag = false;

    /**
     * Maps decoder time to layer time in getFrameTimeUs.
     */
    private TimeConverter timeline = new TimeConverter();

    private FrameBuffer2 frameBuffer = null;
  
    private BoxMediaInfo mediaInfo = null;
    /**
     * Refreshed only by checkDecodeEnd. While it is true, both draw methods return early and
     * decodeNextFrame returns false.
     */
    private boolean decoderEnded = false;
    private long presentationTime = 0;
    private long frameTimeStamp = 0;
    private long lastTimeStamp = 0;
    /**
     * Limits the aspect fit to the first onGlCreate, so a re-create keeps the earlier
     * displayWidth/Height.
     */
    private boolean initialized = false;
    
    private Object frameAvailableLock = new Object();

    /**
     * Set by onFrameAvailable and cleared by consumeFrame; waitForFrame waits on
     * frameAvailableLock for it.
     */
    private boolean frameAvailable = false;

    /**
     * 构造函数: 需要传入视频的路径, 视频的宽高, 层的宽高和更新模式.
     *
     *@param videoW :视频的宽度(像素)
     *@param videoH :视频的高度(像素)
     *@param updateMode
     */
    public VideoTextureLayer(String videoPath, int videoW, int videoH,int w,int h, DrawPadUpdateMode updateMode) {
        super(w,h,null,updateMode);
        
        this.videoPath = videoPath;
        this.videoWidth = videoW;
        this.videoHeight = videoH;
        this.srcWidth =videoW;
        this.srcHeight = videoH;
 
        drawer = new GlDrawer(glDrawable);
    }

    @Override
    protected final void syncWithLayer(Layer layer, long timeUs) { }


    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {

        synchronized (this) {
            // Only callbacks from the current SurfaceTexture set newFrameFlag; frameAvailable
            // below is set for every callback.
            if (surfaceTexture == this.surfaceTexture) {

                surfaceTexture.getTimestamp();
                frameConsumed = false;
                newFrameFlag = true;
            }
        }

        frameConsumed = false;
        synchronized (frameAvailableLock) {
            frameAvailable = true;
            // Wakes a thread blocked in waitForFrame.
            frameAvailableLock.notifyAll();
        }
    }

    protected final boolean checkDecodeEnd() {

        if (decoder != null) {
            decoderEnded = decoder.isEnd();
            
            return decoderEnded;
        }
        return false;
    }

    @Override
    protected final int onGlCreate() {
    	
        super.onGlCreate();
        this.renderer = new Renderer();

        this.transformMatrix = new float[16];

        textureIds[0] =TextureUtils2.createOesTexture();
 
        surfaceTexture = new SurfaceTexture(textureIds[0]);
        surfaceTexture.setOnFrameAvailableListener(this);
        
        // If the path is null or a prepare step fails, creation still finishes and signals waiters
        // below.
        if (this.videoPath != null) {
            mediaInfo = new BoxMediaInfo(this.videoPath);
            if (mediaInfo.prepare()) {
                decoder = new VideoDecoder2(new Surface(surfaceTexture),this.videoPath);

                if (decoder.prepare()) {
                    decoder.start();
                } else {
                    LSOLog.e("Video error,may be not support this format!");
                }
            }
        }
        
        // 长宽放大后传入.
        int dw = padWidth;// 需要填充的长宽.
        int dh = padHeight;

        if (!initialized) {
            initialized = true;
            
            drawer.setScaleRatio(1, 1);
            drawer.setPosition(this.padWidth / 2f, this.padHeight / 2f);

            Matrix.orthoM(projectionMatrix, 0, 0, padWidth, 0, padHeight, -1, 1);

            // Fits the video inside the pad while keeping its aspect. On a 1280x720 pad, 1920x1080
            // gives dh = 1080*1280/1920 = 720, and 720x1280 gives dw = 720*720/1280 = 405. A
            // square video takes the smaller pad side.
            float aspectRatio = (float) videoWidth / videoHeight;
            if (aspectRatio < 1) {
                dw = (int) (videoWidth * dh / (videoHeight * 1f));
            } else if (aspectRatio == 1) {
                if (dw > dh) {
                    dw = dh;
                } else {
                    dh = dw;
                }
            } else {
                dh = (int) (videoHeight * dw / (videoWidth * 1f));
            }

            //将图片填充到指定区域
            this.displayWidth = dw;
            this.displayHeight = dh;

            drawer.setDisplaySize(this.displayWidth, this.displayHeight);
        }

        // Offscreen target sized to the pad; onDrawOffscreen renders into it.
        frameBuffer = new FrameBuffer2(padWidth, padHeight);
        
        setupSource();
        
        setSourceSize(this.videoWidth, this.videoHeight);

        decoderEnded = false;

        // Set under createLock so a thread in waitForCreate sees it when woken.
        synchronized (createLock) {
            glCreated = true;//当glLayer的surface创建完毕后,通知解码器可以创建解码了
            createLock.notify();
        }
        return 0;
    }

	@Override
	protected final void onDrawOffscreen() {
		
 
		if(!isEnabled())
			return;
		
		// Nothing is drawn until the first frame has arrived, or after the decoder ends.
		if(frameConsumed) { return; }
		
		if(this.decoderEnded) {  return;  }
		
		// -------------------------------------------------------------------------
		// Draw offscreen.

		frameBuffer.bind();
		// Draws the OES texture with the SurfaceTexture transform into frameBuffer. The default
		// framebuffer is then rebound so later draws go to the screen.
		drawer.drawTexture(renderer, textureIds[0], transformMatrix);
		GlUtils.bindFramebuffer(0);//重新绑定系统默认的画面.
        
        // The frame buffer's texture becomes the layer texture that super and onDrawDisplay use.
        setLayerTexture(frameBuffer.getTextureId());
        
        super.onDrawOffscreen();
	}

	@Override
	protected final void onDrawDisplay() {
		
		if(frameConsumed) { return; }
		
		if(this.decoderEnded) { return;  }
					
		// Uses the pad projection and an identity texture matrix, since the SurfaceTexture
		// transform was already applied offscreen.
		drawer.draw(layerFilter, getLayerTexture(), projectionMatrix, TextureUtils.IDENTITY_MATRIX);
		
	}

    @Override
    protected final void onGlRelease() {
    	
        super.onGlRelease();
        
        if(this.decoder!=null)
        {
            // The decoder is released before the SurfaceTexture it renders into.
            decoder.release();
            decoder=null;
        }
        
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        
        if (textureIds[0] > 0) {
            GlUtils.deleteTextures(1, textureIds);
            textureIds[0] = 0;
        }
                
        if(this.frameBuffer!=null)
        {
            frameBuffer.release();
            frameBuffer=null;
        }
        glCreated = false;
    }

    @Override
    protected final boolean waitForCreate() {

        synchronized (createLock) {
            // onGlRelease clears the flag, so a create that finished before this call is seen; the
            // wait repeats in 3 s slices until onGlCreate sets it. It never returns false, and an
            // interrupt does not end the wait.
            // 等待初始化完成.
            while (glCreated == false) {
                try {
                    createLock.wait(3000);
                } catch (InterruptedException ie) { }
            }
        }
        return glCreated;
    }

    @Override
    protected final void updateTexImage() {

        if (surfaceTexture != null) {
   
            // Latches the newest image without clearing frameAvailable, unlike consumeFrame.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);

            newFrameFlag = false;
            
        }
    }
    
	/***
	 * 1.首先判断 显示的更新模式 
	 * 2.并查看绑定的surfaceTexture是否有新的纹理画面到来. 
	 * @return 
	 */
	@Override
    protected final boolean hasNewFrame() {
    	
    	// A disabled layer and AUTO_FLUSH mode both report a new frame; otherwise newFrameFlag
    	// decides.
    	if(!isEnabled())
    		return true;
    	
        if (updateMode == DrawPadUpdateMode.AUTO_FLUSH) {
            return true;
        }
        
        synchronized (this) {
            return newFrameFlag;
        }
        
    }

 
    protected final boolean decodeNextFrame() {

        // Returns false once ended or without a decoder; otherwise it returns decoder.decodeNext's
        // result.
        if (decoderEnded) {
            return false;
        }
        if (this.decoder != null)
            return decoder.decodeNext();

        return false;
    }

    protected final long getFrameTimeUs() {

    	// Returns -1 when the decoder has ended, when there is no decoder, or when the decoder
    	// reports -1.
    	if(decoderEnded)
    		return -1L;
    	
        if (decoder != null) 
        {
            long videoTime = decoder.getCurrentTime();//获取显示时间.

            if (videoTime == -1) {
                return -1L;
            } else {

                frameTimeStamp = this.decoder.getTimestamp();
                
                // videoTime is scaled up by 1000 for convert and back down, so the result stays in
                // the decoder's unit. Integer division drops the remainder: a converted 1234567
                // becomes 1234.
                presentationTime = timeline.convert(videoTime * 1000L) / 1000L;// 因为有比率所以会消耗部分精度.

            }
            return presentationTime;// 因为有比率所以会消耗部分精度.
        }
        return -1L;

    }


    // 等待这一帧数据处理完成. 方便下次绘制数据.
	@Override
	protected final boolean waitForFrame() {
    	
    	if(!isEnabled())
    		return true;
    	

		// Returns true at once when a frame is pending, when disabled, or when the decoder has
		// ended.
		if (frameAvailable) {
            return true;
        }
        
        if(decoder!=null)
        {
        	if(decoder.isEnd())
        		return true;
        }
		
		
		synchronized (frameAvailableLock) {
			while (!frameAvailable) {
				try {
					// The loop body runs once: after one 30 ms wait it returns true if a frame
					// arrived and false otherwise. An interrupt also returns false.
					frameAvailableLock.wait(30);

					if (frameAvailable) {
                        break;
                    }
					LSOLog.w("wait timed out,return false " +((layerName!=null)?layerName:""));
					
					return false;
				} catch (InterruptedException e) 
				{	
					LSOLog.w("wait timed InterruptedException "+((layerName!=null)?layerName:""));
					return false;
				} 
			}
		}
		return true;
	}


	protected final void consumeFrame() {

		// Acts only when a frame is pending. The flag is cleared before the latch, so a callback
		// during updateTexImage marks the next frame. newFrameFlag is left as is.
		if (frameAvailable) {
			synchronized (frameAvailableLock) {
				frameAvailable = false;
			}

			surfaceTexture.updateTexImage();
			surfaceTexture.getTransformMatrix(transformMatrix);
		}

	}
    

	@Override
    protected final boolean getLayerFlag() {
        synchronized (this) {
        	return layerFlag;
        }
    }

	
    @Override
    public final void setScale(float s) {
        // Scales relative to the fitted display size, so 405x720 at 2 gives 810x1440;
        // setScaledValue sets an absolute size instead.
        if (this.drawer != null) {
            drawer.setDisplaySize(displayWidth * s, displayHeight * s);
        }
    }

    @Override
    public final void setScale(float width, float height) {
        if (this.drawer != null) {
            drawer.setDisplaySize(displayWidth * width, displayHeight * height);
        }
    }


    @Override
    public final void setScaledValue(float width, float height) {
        if (this.drawer != null) {
            drawer.setDisplaySize(width, height);
        }
    }
	
}
