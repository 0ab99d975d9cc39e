/*
 * Re-encodes a video asset through the GPU into a temporary file at a reduced size, and takes a
 * 192x192 thumbnail about once per second of timestamps along the way. compress runs the whole
 * pass in one call: FrameExtractor decodes and draws each frame into the GL surface, VideoEncoder
 * encodes it, and PboFrameReader reads back the thumbnails. Only when compress ends without
 * reaching the slice limit is completed set; from then on getBitmaps, getBitmapsInRange, isReady
 * and readFrame serve results. readFrame decodes from the temporary file through a seek handle
 * that stays open until release, which deletes the file and recycles the thumbnails.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lansosdk.LanSongAe.decoder.VideoDecoder;
import com.lansosdk.LanSongFilter.LanSongFilter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HardwareSliceCompressor extends BaseSource {
	/**
	 * 资源
	 */
	private LSOVideoAsset asset;

	private AtomicBoolean active;
	private long baseTimeUs;
	private int encodeHeight;
	private int encodeWidth;

	////过滤器
	private LanSongFilter filter;
	//// 抽取的图像序列。
	private FrameExtractor extractor;

	private long finalPtsUs;
	private FrameTimeGate timeGate;
	//上一次处理的PTS
	private long lastPtsUs;

	/**
	 * This is the timestamp at or after which the next thumbnail is taken. It starts at 0, so the
	 * first rendered frame with a non-negative pts always gets one.
	 */
	private long nextSliceUs;//

	private long currentPtsUs;


	private String tempPath;

	private int sourceWidth,sourceHeight;

	///需要抽取保存缩略图的序列帧。
	private PboFrameReader pboReader;

	private long seekHandle;// seek的句柄

	private long sliceIntervalUs;// 间隔多久缓存一个bitmap

	private volatile boolean closing;
	private final Object lock = new Object();

	private boolean reachedEnd;// 是否已到结尾处。
	public HardwareSliceCompressor(LSOVideoAsset asset)
	{
		super();
		
		this.filter = null;
		this.baseTimeUs = 0;
		this.active = new AtomicBoolean(false);
		this.currentPtsUs = -1;
		this.finalPtsUs = 0;
		this.timeGate = new FrameTimeGate(" ");
		this.lastPtsUs = 0;
		this.seekHandle = 0;
		this.sliceIntervalUs = 1000000;
		this.closing = false;

		
		this.reachedEnd = false;
		this.asset = asset;
		
		// Landscape assets are fitted to a 1280x720 box, and all others, squares included, to a
		// 720x1280 box. Both sides then pass through MathUtils.alignSize before they are used as
		// the encode size.
		if(this.asset.getWidth()>this.asset.getHeight()){
			Size size=MathUtils.fitSize(this.asset.getWidth(), this.asset.getHeight(), 1280, 720);
			this.encodeWidth=size.width;
			this.encodeHeight=size.height;
		}else{
			Size size=MathUtils.fitSize(this.asset.getWidth(), this.asset.getHeight(), 720, 1280);
			this.encodeWidth=size.width;
			this.encodeHeight=size.height;
		}
		this.encodeWidth=MathUtils.alignSize(encodeWidth);
		this.encodeHeight=MathUtils.alignSize(encodeHeight);
		setDurationUs(this.asset.info.getDurationUs());		
	}

	
	public final int getEncodeWidth()
	{
		return this.encodeWidth;
	}
	
	/**
	 * Returns null until compress has completed without reaching the slice limit, and again after
	 * release.
	 */
	public final List<Bitmap> getBitmaps(int sliceIndex){		
		 if ((this.pboReader!= null) && completed.get()) {
	            return this.pboReader.getBitmaps(sliceIndex);
	        }
	        return null;
	}
	
	
	public final List<Bitmap> getBitmapsInRange(int sliceIndex, long encodedPtsUs,long decodedPtsUs){
		 if ((this.pboReader != null) && completed.get()) {
	            return this.pboReader.getBitmapsInRange(sliceIndex,encodedPtsUs,decodedPtsUs);
	        }
	        return null;
	}
	
	/**
	 * Returns at once if an earlier call already completed. Otherwise it blocks until decoding
	 * ends, the encoder signals its end, rendering fails or the slice limit is reached.
	 */
	public final void compress(ExportCallback callback)throws Exception {
		
        if(completed.get()){
            return;
        }
    	int oldWidth=0;
    	int oldHeight=0;
    	
    	oldWidth=encodeWidth;
    	oldHeight=encodeHeight;

        //首先初始化pbo和readPixel内容。
    	this.pboReader=new PboFrameReader();
    	this.pboReader.init();
    	
    	VideoEncoder videoEncoder=new VideoEncoder();//建立视频编码器
		videoEncoder.init();
		tempPath=FileUtils2.createTempPath();
		// The encoder writes to a fresh temporary path, which stays in tempPath for readFrame,
		// isReady and release.
		videoEncoder.configure(callback,oldWidth, oldHeight, tempPath);
		videoEncoder.prepare();
		videoEncoder.start();

		
		sourceWidth=asset.getWidth();
		sourceHeight=asset.getHeight();
		
        this.extractor=new FrameExtractor(asset.getVideoPath(), this.sourceWidth, this.sourceHeight,
        		oldWidth, oldHeight,DrawPadUpdateMode.AUTO_FLUSH);//建立视频抽取器,指定目标宽高
        
        this.extractor.start();
        
        
        extractor.setScaledValue(oldWidth, oldHeight);
        
        this.active.set(true);
        GlContext.setupSurface(oldWidth, oldHeight);
        GlContext.makeCurrent();
		//进行一次清屏操作
        GlUtils.clearColor(0f, 0f, 0f, 0f);
        GlUtils.clear(GLES20.GL_COLOR_BUFFER_BIT);
        LayerShader.openSession();// 与结尾的closeSession配合使用。
        reachedEnd=false;//是否到结尾
        
        
        boolean sliceBitmap=false;
        
        
        while ((!this.extractor.isEnd()) && this.active.get() && !reachedEnd){
        	
            this.extractor.decodeNext();
            this.extractor.isEnd();
            
            // The loop condition is checked only at the top, so this pass still renders the frame
            // it has just decoded.
            if (videoEncoder.drain() == -2){
                active.set(false);//-2已经到结尾了。
            }
         
            this.currentPtsUs = this.extractor.getPtsUs();
            
            
            if(this.extractor!=null){
             	sliceBitmap=this.extractor.isFrameReady();
            	this.extractor.clearFrameReady();

            }else{
            	sliceBitmap=false;
            }
            
            // When the extractor has no new frame ready, the loop sleeps 5 ms and polls again, so
            // only frames it flagged ready get rendered.
            if(!sliceBitmap){
            	MathUtils.sleepMs(5);
            	continue;
            }
            
            
            // timeGate decides whether this pts is rendered at all; a frame it rejects is neither
            // encoded nor given a thumbnail.
            if(this.timeGate.shouldRender(currentPtsUs)){
                GlContext.setupSurface(oldWidth, oldHeight);
                GlContext.makeCurrent();
                
            	 GlUtils.clearColor(0.0f, 0.0f, 0.0f, 0.0f);
                 GlUtils.clear( GLES20.GL_COLOR_BUFFER_BIT);
                 
                 
                // Resetting lastPtsUs to -1 makes the check below pass for every rendered frame
                // with a non-negative pts, so checkSliceLimit sees each of them.
                this.lastPtsUs=-1;//恢复到初始点。
                long syncUs=currentPtsUs;
                this.extractor.updateTexture(syncUs);
                // A failed layer render marks the pass inactive and skips encoding this frame.
                if(!LayerShader.renderLayers(0.0f, 0.0f, 0.0f, 0.0f, 2)){
                    active.set(false);
                    continue;
                }
                
                this.extractor.drawFrame();
                this.extractor.finishDraw();
                LayerShader.finishFrame(); 
                videoEncoder.encodeFrame(syncUs);
                // nextSliceUs moves by one interval per capture, not up to the current pts. For
                // example, after a capture at 0 it is 1,000,000; a frame at 2,500,000 is captured
                // and moves it to 2,000,000, so a frame at 2,600,000 is captured again.
                if(syncUs>=nextSliceUs){
                    pboReader.beginCapture();//采用readPixel 把bitmap获取出来。
                    
                    this.extractor.drawThumbnail();
                    this.extractor.finishDraw();
                    this.pboReader.captureFrame();//正式获取一副bitmap
                    nextSliceUs+=sliceIntervalUs;
                    this.extractor.resetViewport();
                }
                // When checkSliceLimit returns true the loop stops, and later the temporary file
                // is deleted and completed stays false.
                if(this.currentPtsUs>this.lastPtsUs && this.currentPtsUs>=0){
                    reachedEnd=checkSliceLimit(this.currentPtsUs);
                    this.lastPtsUs=this.currentPtsUs;
                }
            }
        }
        
        // When decoding reaches the end without the limit, the last decoded frame is drawn once
        // more only to take a final thumbnail; it is not passed to the encoder.
        if(this.extractor.isEnd() && !reachedEnd){
        	this.currentPtsUs = this.extractor.getPtsUs();
        	
            GlContext.setupSurface(oldWidth, oldHeight);
            GlContext.makeCurrent();
            GlUtils.clearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GlUtils.clear( GLES20.GL_COLOR_BUFFER_BIT);

            this.extractor.updateTexture(this.currentPtsUs);

            this.extractor.drawFrame();

            pboReader.beginCapture();//采用readPixel 把bitmap获取出来。
            
            this.extractor.drawThumbnail();
            this.extractor.finishDraw();
            this.pboReader.captureFrame();//正式获取一副bitmap
            nextSliceUs+=sliceIntervalUs;
            this.extractor.resetViewport();
        }
        LayerShader.closeSession();
        // finalPtsUs takes the encoder's last pts, or the last decoded pts when that is 0 or less,
        // and readFrame clamps requests to it.
        long encodeUs=videoEncoder.getLastPtsUs();//最后一帧的位置。
        if(encodeUs>0){
            this.finalPtsUs=encodeUs;
        }else{
            this.finalPtsUs=this.currentPtsUs;
        }	
        this.extractor.release();
        videoEncoder.release();
        
        if(pboReader!=null){
        	// Only the GPU targets are freed here; the captured bitmaps stay for getBitmaps until
        	// release.
        	pboReader.releaseTargets();
        }
        // A run stopped by the slice limit leaves completed false and deletes the partial file, so
        // isReady and readFrame keep returning false.
        if(!reachedEnd){
            completed.set(true);
        }else{
            FileUtils2.deleteFile(tempPath);
        }
        this.active.set(false);
        LSOLog.d("compress slice hw lastDecodePtsUs:"+this.finalPtsUs);
	}
	/**
	 * 从压缩后的文件中读取最接近timeUs的一帧yuv数据。
	 */
    public final synchronized boolean readFrame(byte[] yuv, long timeUs) {
    	// Requests are clamped into the range 0 to finalPtsUs; e.g. a request at 9,000,000 with
    	// finalPtsUs at 5,000,000 reads at 5,000,000.
    	if(timeUs>=finalPtsUs){
    		timeUs=finalPtsUs;
    	}
    	if(timeUs<0){
    		timeUs=0;
    	}
        if (completed.get() && (tempPath != null)){
        	long tmpHandler;
            long sliceUs;
            long diff;

            // The seek handle is opened once on the temporary file and reused by later calls, and
            // the method's lock keeps two calls from using it at the same time.
            if(seekHandle==0){
            	seekHandle=LayerShader.fox1(tempPath);
            }
            tmpHandler=seekHandle;
            sliceUs=VideoDecoder.decodeFrame(tmpHandler, timeUs, yuv);

            // Decodes forward until a frame lands within 40 ms of timeUs (the seeked frame
            // included), or the stream ends; true only when such a frame is left in yuv.
            while ((sliceUs<0 || MathUtils.abs((sliceUs-timeUs))>=40000) && ! LayerShader.fox4(tmpHandler)) {
            	
                sliceUs=VideoDecoder.decodeFrame(tmpHandler, -1, yuv);                
                if(sliceUs>=0){
                	diff=MathUtils.abs((sliceUs-timeUs));
                	if(diff<40000){
                		break;
                	}
                }
            }
			diff=MathUtils.abs((sliceUs-timeUs));
        	return sliceUs>=0 && diff<40000;
        }
        return false;
    }

	
	public final int getEncodeHeight()
	{
		return this.encodeHeight;
	}
	
	public final long getFinalPtsUs(){
		return this.finalPtsUs;
	}
	
	
	protected final boolean isReady() {
        // The file must also still exist, so a deleted temporary file makes this false even after
        // completion.
        if (completed.get() && FileUtils2.fileExists(tempPath)) {
            return true;
        }
        return false;
    }
	
	@Override
	public final synchronized void release() 
	{
		// Clearing completed here makes getBitmaps, getBitmapsInRange, readFrame and isReady
		// reject callers from now on.
		this.active.set(false);
		completed.set(false);
		// The seek handle readFrame opened is closed before its file is deleted.
		if(seekHandle!=0){
			LayerShader.fox3(seekHandle);
			seekHandle=0;
		}
		FileUtils2.deleteFile(tempPath);
		if (this.pboReader != null) 
		{
			this.pboReader.release();
			this.pboReader = null;
		}
	}
}
