/*
 * Holds the fixed timing and size data for one image layer of an AE composition, set once in the
 * constructor. The layer's duration in microseconds is derived from its frame span and frame rate.
 */
package com.lansosdk.LanSongAe;

/**
 * 图片层
 * AE合成中图片层相关的信息.
 */

public class LSOAeImageLayer {
    final public String layerName; // 本图片层的名称.
	final public String imgId;
    final public float frameRate;  //合成的帧率

	// 对应当前层的帧:startFrame:endFrame
    final public float startFrame;
    final public float endFrame;
    final  public long startTimeUs;
    final public  long durationUs;

    /**
     * 对应合成中的index;
     */
    final public  long layerIndexInComposition;

    final public int width;
    final public int height;

    /**
     * The image size is always set to the same values as the layer width and height.
     */
    final public int imageWidth;
    final public int imageHeight;

    public LSOAeImageLayer(long layerIndexInComposition,String name, int width, int height, String imgId,
                           float startFrame, float endFrame, long startTimeUs, float frameRate)
    {
    	this.layerIndexInComposition = layerIndexInComposition;
    	this.layerName=name;
    	this.frameRate=frameRate;
        this.width = width; this.imageWidth = width;
        this.height = height; this.imageHeight = height;
        this.imgId = imgId;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.startTimeUs = startTimeUs;
        // Duration is the frame span divided by the frame rate, scaled to microseconds: frames 0
        // to 75 at 25 fps give 75 × 1000000 / 25 = 3000000 µs. A frame rate of 0 gives an infinite
        // float, which the cast turns into Long.MAX_VALUE.
        this.durationUs = (long) ((( this.endFrame - startFrame ) * 1000000.0f ) / frameRate);
    }
	
    /**
     * Recomputes the same value that was stored in durationUs, using the final fields.
     */
    public long getDurationUs() {
		return (long)(((this.endFrame - this.startFrame) * 1000.0f * 1000.0f) / this.frameRate);
	}
	
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("image_id:");
		builder.append(imgId);
		builder.append(" width:");
		builder.append(width);
		builder.append(" height:");
		builder.append(height);
		builder.append(" startFrame:");
		builder.append(startFrame);
		builder.append(" startTimeUs:");
		builder.append(startTimeUs);
		return builder.toString();
		
	}
}
