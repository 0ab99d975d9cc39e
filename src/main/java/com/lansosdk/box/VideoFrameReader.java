/*
 * Pre-renders a cut of a video into a temporary MP4 at an aligned output size clamped to
 * 1920x1088, then serves RGBA frames from that file by timestamp. exportVideo must complete first:
 * it encodes the range from startTimeUs in 40000 us steps and only then sets exported. Before
 * that, readFrame returns without touching the buffer. readFrame opens a decoder on the exported
 * file lazily, and release closes it, deletes the file and stops a running export at its next loop
 * check.
 */
package com.lansosdk.box;

import android.opengl.GLES20;

import com.lansosdk.LanSongAe.decoder.VideoDecoder;
import com.lansosdk.aex.LSOAexOption;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 这个是做为读取MP4视频文件的帧内容;
 */
public final class VideoFrameReader extends BaseSource {
    private int outWidth, outHeight;
    private VideoSource source;
    private long startTimeUs;
    private long endTimeUs;
    private AtomicBoolean running = new AtomicBoolean(false);
    private long encodedDurationUs = 0;
    private long decoderHandle = 0;
    private LSOAexOption option;
    private String outputPath;
    
    private long lastReadTimeStamp = -1;  // 上次读取的时间戳;
    
    public VideoFrameReader(VideoSource src, LSOAexOption option, long cutDurationUs, int preferOutWidth, int preferOutHeight) {
    	 this.source = src;
         this.option = option;
         this.startTimeUs = option.startTimeUs;
         this.endTimeUs = startTimeUs + cutDurationUs;
         // The size comes from MathUtils.cropFillSize; above 2088960 pixels it is replaced by
         // 1920x1088 or 1088x1920, by orientation, before alignment.
         Size size=MathUtils.cropFillSize(src.getWidth(), src.getHeight(),preferOutWidth, preferOutHeight);
         if(size.width*size.height>2088960){
 			if (size.width > size.height) {
     			size.width=1920;
     			size.height=1088;
     		} else {
     			size.width=1088;
     			size.height=1920;
     		}
 			LSOLog.w("compress error  size is bigger than  1080P");
         }
         
         this.outWidth = size.width;
         this.outHeight = size.height;
         
         this.outWidth = MathUtils.alignVideoSize(outWidth);
         this.outHeight = MathUtils.alignVideoSize(outHeight);
         
         // The layer duration is the cut length, not the source duration.
         this.setDurationUs(cutDurationUs);
    }

   
    public int getOutWidth(){
    	return this.outWidth;
    }
    public int getOutHeight(){
    	return this.outHeight;
    }
    /**
     * 通过输入的时间戳，读取对应时间戳的帧内容;
     * 如果时间戳之间间隔在40毫秒以内,则会读取同一帧.
     */
    public synchronized int readFrame(final byte[] rgba, long requestTimestampUs) {
        // Requests are clamped to [0, encodedDurationUs]: -5000 reads 0, and anything past the end
        // reads the last encoded time.
        if(requestTimestampUs>=this.encodedDurationUs){
     	   requestTimestampUs=this.encodedDurationUs;
        }
        if(requestTimestampUs<0){
     	   requestTimestampUs=0;
        }
        
        if (!exported.get() || outputPath==null){
            return 0;
        }

        if (decoderHandle == 0) {
            decoderHandle = LayerShader.fox1(outputPath);
        }
        //和上次的间隔小于1帧的,直接返回;//通过相减的绝对值;
        if (lastReadTimeStamp == -1 || MathUtils.abs(requestTimestampUs-lastReadTimeStamp)>=40000) {
        	final long decoder = decoderHandle;
            // The first call passes the requested time; the loop below then passes -1 instead of a
            // time.
            long realTimestampUs = VideoDecoder.decodeFrame(decoder, requestTimestampUs, rgba);
            // Decoding continues until a frame lands within 40 ms of the request (the seeked frame
            // included) or the decoder stops.
            while ((realTimestampUs < 0 || MathUtils.abs(realTimestampUs-requestTimestampUs)>=40000) && !LayerShader.fox4(decoder)) {
                realTimestampUs = VideoDecoder.decodeFrame(decoder, -1, rgba);
                if(realTimestampUs >= 0 && MathUtils.abs(realTimestampUs-requestTimestampUs)<40000){  //当找到同一帧时,不在读取;
                	break;
                }
            }
            // Stores the decoded frame's time, not the request, so later 40000 us checks compare
            // against the frame that was actually decoded.
            lastReadTimeStamp =realTimestampUs;   //更新上次读取的时间戳;
            MathUtils.abs(realTimestampUs - requestTimestampUs);
        }

        // Returns 0 on every path.
        return 0;
    }

    public void exportVideo(final ExportCallback exportCallback) throws Exception {
        // A second call after a successful export does nothing.
        if (exported.get()){
            return;
        }
        VideoEncoder encoder = new VideoEncoder();
        encoder.init();
        outputPath= FileUtils2.createVideoPath();
        encoder.setup(exportCallback, outWidth, outHeight, outputPath);
        encoder.prepare();
        encoder.start();
        VideoLayer layer = new VideoLayer(source.getWidth(), source.getHeight(), outWidth, outHeight,DrawPadUpdateMode.AUTO_FLUSH);
        LSOVideoOption option = new LSOVideoOption(source.filePath);
        option.setCutDurationUs(startTimeUs, endTimeUs);
        layer.setVideoOption(option);
        layer.openVideo();
        layer.prepareLayer();
        layer.setScaleType(LSOScaleType.FILL_COMPOSITION);

        running.set(true);
        long currentTimeUs = 0;
        final long durationUs = (endTimeUs - startTimeUs);
        boolean changed = false;

        GlContext.setViewport(outWidth, outHeight);
        GlContext.prepare();

        GlUtils.clearColor(0f, 0f, 0f, 0f);
        GlUtils.clear(GLES20.GL_COLOR_BUFFER_BIT);
        LayerShader.beginSession();
        // Each pass renders currentTimeUs, so a 1000000 us cut encodes frames at 0, 40000, ...,
        // 1000000, 26 in all; the loop also ends when onFrameEncoded returns true or release
        // clears running.
        while (running.get() == true && changed == false && currentTimeUs <= durationUs) {
            long eofFlag = encoder.poll();
            // A poll result of -2 clears running, but the frame in this pass is still drawn and
            // encoded.
            if (eofFlag == -2){
                running.set(false);
            }
            layer.setCurrentTimeUs(currentTimeUs);
            GlContext.setViewport(outWidth, outHeight);
            GlContext.prepare();

            GlUtils.clearColor(0f, 0f, 0f, 0f);
            GlUtils.clear(GLES20.GL_COLOR_BUFFER_BIT);
            if (LayerShader.beginFrame(0f, 0f, 0f, 0f,3)) {
                layer.beginDraw();

                layer.endDraw();
                LayerShader.endFrame();

                encoder.encodeFrame(currentTimeUs);
                changed = onFrameEncoded(currentTimeUs);
                currentTimeUs += 40000;

                // Tracks the time just past the last encoded frame, which is readFrame's upper
                // clamp until the encoder's own duration replaces it.
                encodedDurationUs = currentTimeUs;
                
                
            } else {
                // A failed beginFrame releases the encoder and layer and returns with exported
                // unset.
                LayerShader.endSession();
                layer.releaseLayer();
                encoder.release();
                running.set(false);
                return;
            }
        }

        LayerShader.endSession();

        long tmpDuration = encoder.getDurationUs();

        if (tmpDuration > 0){
            encodedDurationUs = tmpDuration;
        }
        layer.releaseLayer();
        encoder.release();
        exported.set(true);
        running.set(false);
    }

    @Override
    public synchronized void release() {
        // Synchronized with readFrame, so the decoder is never closed during a read; clearing
        // outputPath makes later reads return 0.
        running.set(false);
        if (decoderHandle != 0) {
            LayerShader.fox3(decoderHandle);
            decoderHandle = 0;
        }
        FileUtils2.deleteFile(outputPath);
        outputPath = null;
    }



}
