/*
 * The decode pass in extractSlices pulls YUV frames through a LayerShader handle into one reused
 * buffer. It hands YuvFeeder each frame at least 40 ms after the last cached one, and
 * SliceCollector each frame at least one second after the last thumbnail. The file decoded is the
 * one passed as outputPath. When the pass ends without reaching the slice limit, completed is set,
 * and readFrame, isReady and the bitmap getters serve results until release.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import com.lansosdk.LanSongAe.decoder.VideoDecoder;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 解码一遍yuv，同时缓存帧数据并生成缩略图。
 */
public final class SoftwareSliceWriter extends BaseSource {
	private LSOVideoAsset asset;
	private AtomicBoolean released;
	private long lastDecodePtsUs;
	private String outputPath;

	private long lastSlicePtsUs; //上次抽取的pts。
	private long minSliceGapUs;//最小间隔，

	
	private String sourcePath;
	///需要抽取保存缩略图的序列帧。
	private SliceCollector sliceCollector;
	private YuvFeeder feeder;
	private byte[] yuvBuffer;
	private long sliceIntervalUs; // 40毫秒,间隔一个缓存帧

	public SoftwareSliceWriter(LSOVideoAsset asset, String outputPath)
	{
		super();
		this.yuvBuffer = null;
		this.sliceIntervalUs = 40000;
		
		

		this.lastDecodePtsUs = -1;
		this.lastSlicePtsUs = -1;
		this.minSliceGapUs = 1000000;
		this.released = new AtomicBoolean(false);
		this.asset = asset;		

		final int width = this.asset.info.vWidth;
		final int height = this.asset.info.vHeight;
		this.outputPath = outputPath;
		this.feeder = new YuvFeeder(width, height);
		// The buffer is sized width*height*3/2 bytes; e.g. 1280x720 gives 1,382,400 bytes.
		yuvBuffer = MathUtils.allocateBytes(width*height*3/2);
		
		sliceCollector = new SliceCollector(width, height, (int) this.asset.info.vRotateAngle) ;
		
		sourcePath = outputPath;
		setDurationUs(this.asset.info.getDurationUs());		
	}
	
	
	public final List<Bitmap> getBitmaps(int sliceIndex) {
        if ((sliceCollector!= null) && completed.get()) {
            return this.sliceCollector.getBitmaps(sliceIndex);
        }
        return null;
    }
	public final List<Bitmap> getBitmapsInRange(int sliceIndex, long startUs, long endUs){
        if ((sliceCollector!= null) && completed.get()) {
            return this.sliceCollector.getBitmapsInRange(sliceIndex,startUs,endUs);
        }
        return null;
    }


    protected final void extractSlices() throws Exception{
        boolean reachedSliceLimit=false;
        if(completed.get()){
            return;
        }
        long curPts;
        this.sliceCollector.start();
        // The decoder handle is local to this call and is closed with fox3 after the loop.
        long decoderHandle=LayerShader.fox1(this.sourcePath);
        while (!LayerShader.fox4(decoderHandle) && !reachedSliceLimit) {
            curPts=VideoDecoder.decodeFrame(decoderHandle, -1, yuvBuffer);
            if(curPts>=0){
            	// lastDecodePtsUs starts at -1, so the first frame is cached whatever its pts.
            	if (lastDecodePtsUs == -1|| curPts >= (lastDecodePtsUs + sliceIntervalUs)){
                    // With frames every 33,333 us, the cached frames are at 0, 66,666, 133,333 and
                    // so on, since each must be 40,000 past the last cached one; the limit is
                    // checked only on cached frames.
                    reachedSliceLimit=checkSliceLimit(curPts);
                    // A frame that reaches the limit is still pushed to the feeder, but it gets no
                    // thumbnail, and the loop then stops.
                    feeder.pushFrame(yuvBuffer, curPts);
                    lastDecodePtsUs = curPts;
                }
                if ((lastSlicePtsUs == -1|| curPts >= (lastSlicePtsUs + minSliceGapUs))&& !reachedSliceLimit) {
                    this.sliceCollector.addFrame(yuvBuffer);//生成快速bitmap
                    lastSlicePtsUs = curPts;
                }
            }
        }
        LayerShader.fox3(decoderHandle);
        LSOLog.d("save slice f28 lastDecodePtsUs:" + lastDecodePtsUs);
        // On the limit, everything cached is released and completed stays false. Otherwise the
        // feeder and collector are finished so that readFrame and isReady can succeed.
        if(reachedSliceLimit){
            completed.set(false);
            this.feeder.release();

            this.sliceCollector.release();
        }else{
            completed.set(true);
            this.feeder.finish();
            this.sliceCollector.finish();
        }
    }
	
	public final synchronized boolean readFrame(byte[] yuv, long timeUs) {
		// Returns false after release, when the feeder is gone, or when the feeder's own read
		// fails.
		if ((this.feeder != null) && this.feeder.readFrame(yuv, timeUs)) {
			return true;
		}
		return false;
	}

	public final long getLastDecodePtsUs() {
		return this.lastDecodePtsUs;
	}

	protected final synchronized boolean isReady() {
		if ((this.feeder != null) && this.feeder.isReady() && completed.get()) {
			return true;
		}
		return false;
	}

	@Override
	public final synchronized void release() {
		// completed is cleared first, so the bitmap getters and isReady return null or false from
		// then on.
		completed.set(false);

		if (this.feeder != null) {
			this.feeder.release();
			this.feeder = null;
		}
		if (this.sliceCollector != null) {
			this.sliceCollector.release();
			this.sliceCollector = null;
		}
		
		released.set(true);
		this.yuvBuffer = null;
	}

}
