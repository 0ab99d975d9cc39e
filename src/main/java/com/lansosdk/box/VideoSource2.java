/*
 * Reads the size, rotation and duration of a video asset at construction, then creates exactly one
 * decoder. It creates a SoftwareSliceWriter when the asset asks for the common decoder and the
 * static hardware flag is off, and a HardwareSliceCompressor otherwise. Every other method checks
 * which decoder field is set and forwards to it, returning null, false or the stored asset values
 * when neither applies. With the hardware decoder, width and height come from that decoder and
 * rotation is reported as 0. Duration comes from whichever decoder reports ready, and the asset's
 * duration is used until one does.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Wraps a video asset and reads its frames with a software or a hardware decoder.
 */
public final class VideoSource2 extends LSOObject
{
    /**
     * Static and shared by every instance, but read only in the constructor, so a change affects
     * only objects created afterwards.
     */
    public static boolean forceHardwareDecoder=false;
    
    public VideoSource assetInfo;
    private int rawWidth;
    private int rawHeight;

    private int videoWidth;
    private int videoHeight;

    private int rotateAngle;
    private long durationUs;
    private LSOVideoAsset videoAsset = null;

    protected String sourcePath;
    private SoftwareSliceWriter commonDecoder;
    private HardwareSliceCompressor hwDecoder;

    public VideoSource2(LSOVideoAsset newAsset, String path)
    {
        this.videoAsset = newAsset;
        this.videoWidth=this.videoAsset.videoSource.vWidth;
        this.videoHeight=this.videoAsset.videoSource.vHeight;
        
        this.sourcePath = path;
        this.rawWidth = this.videoAsset.videoSource.getWidth();
        this.rawHeight = this.videoAsset.videoSource.getHeight();
        this.assetInfo = this.videoAsset.videoSource;
        this.rotateAngle = (int) this.videoAsset.videoSource.vRotateAngle;
        // The software decoder also receives the path; the hardware decoder is built from the
        // asset alone.
        if (newAsset.useCommonDecoder && !forceHardwareDecoder){
        	LSOLog.d("video compress slice data. use common..");
        	commonDecoder=new SoftwareSliceWriter(newAsset,sourcePath);
        }
        else{
        	LSOLog.d("video compress slice data. use hw..");
        	hwDecoder=new HardwareSliceCompressor(newAsset);
        }
        durationUs = this.videoAsset.videoSource.getDurationUs();
    }
    
    public final int getVideoWidth(){
    	if(hwDecoder!=null){
    		return hwDecoder.getWidth();
    	}else{
    		return videoWidth;
    	}
    }
    /**
     * Returns null when neither decoder is present, for example after release has cleared the
     * software decoder.
     */
    public final List<Bitmap> getBitmaps(int count) {
    	if(commonDecoder!=null){
    		return commonDecoder.getBitmaps(count);
    	}else if(hwDecoder!=null){
    		return hwDecoder.getBitmaps(count);
    	}else{
    		return null;
    	}
	}
    public final List<Bitmap> getBitmapsInRange(int count,long beginUs,long endUs){
    	if(commonDecoder!=null){
    		return commonDecoder.getBitmapsInRange(count,beginUs,endUs);
    	}else if(hwDecoder!=null){
    		return hwDecoder.getBitmapsInRange(count,beginUs,endUs);
    	}else{
    		return null;
    	}
    }
	
	/**
	 * Only the hardware decoder receives the export callback; the software decoder is started
	 * without one.
	 */
	protected final void prepare(ExportCallback callback) throws Exception
	{
		if(commonDecoder!=null){
			commonDecoder.start();
		}else if(hwDecoder!=null){
			hwDecoder.start(callback);
		}
	}
	protected final void setCallback(DecodeCallback callback)
	{
		if(commonDecoder!=null){
			commonDecoder.setCallback(callback);
		}else if(hwDecoder!=null){
			 hwDecoder.setCallback(callback);
		}
	}

	/**
	 * Synchronized so feeds from several threads reach the decoder one at a time. Returns false
	 * when no decoder is present.
	 */
	public synchronized final boolean feedData(byte[]data,long usec){
		boolean ret=false;
		if(commonDecoder!=null){
			ret= commonDecoder.feedData(data,usec);
		}else if(hwDecoder!=null){
			ret= hwDecoder.feedData(data, usec);
		}
		return ret;
	}

    public final int getVideoHeight(){
    	if(hwDecoder!=null){
    		return hwDecoder.getHeight();
    	}else{
    		return videoHeight;
    	}
    }

    /**
     * 返回的是需要经过旋转的角度
     */
    public final int getRotation()
    {
    	// The hardware path reports 0, so callers apply no further rotation to its frames.
    	if(hwDecoder!=null){
    		return 0;
    	}else{
    		return rotateAngle;
    	}
    }

    public final long getDurationUs()
    {
        if(commonDecoder!=null && commonDecoder.isReady()){
             return commonDecoder.getDurationUs();
        }else if(hwDecoder!=null && hwDecoder.isReady()){
        	 return hwDecoder.getDurationUs();
        }else{
        	return durationUs;
        }
    }

    public final int getRawWidth()
    {
    	if(hwDecoder!=null){
    		return hwDecoder.getWidth();
    	}else{
    		return rawWidth;
    	}
    }
    public final int getRawHeight()
    {
    	if(hwDecoder!=null){
    		return hwDecoder.getHeight();
    	}else{
    		return rawHeight;
    	}
    }
	public final boolean isFrameReady() {
		if(commonDecoder!=null){
			return commonDecoder.isReady();
		}else if(hwDecoder!=null){
			return hwDecoder.isReady();
		}
		return false;
	}
	 protected final boolean hasMoreFrames() {
		 if(commonDecoder!=null){
			 return commonDecoder.hasMoreFrames();
		 }else if(hwDecoder!=null){
			 return hwDecoder.hasMoreFrames();
		 }else{
			 return false;
		 }
	}
	 
	 @Override
	 public final void release()
	{
		// Whichever decoder was created is released here; hwDecoder is kept, as the size and
		// rotation getters still read it.
		if(commonDecoder!=null){
			commonDecoder.release();
			commonDecoder=null;
		}
		if(hwDecoder!=null){
			hwDecoder.release();
		}
	}
}
