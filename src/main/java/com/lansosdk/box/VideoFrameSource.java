/*
 * Wraps a VideoSource2 so callers can fetch the NV21 frame for a playback time; readFrame applies
 * trim range, speed, looping and reversal, and when a crop is set it converts, rotates and crops
 * the frame through staged YUV buffers. An AudioPlayer, built only when the asset has audio, runs
 * beside the video: readFrame seeks and starts it when it is idle, the speed is 1.0 and neither
 * paused nor audioHeld is set. setSpeed, setPaused, setAudioStopped, pauseAudio and resumeAudio
 * share savedVolume, paused and audioHeld to mute, hold and release the sound. release frees the
 * player and passes audioPath to FileUtils2.deleteFile.
 */
package com.lansosdk.box;

import com.lansosdk.LanSongAe.utils.YuvUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VideoFrameSource extends LSOObject
{
        
    private VideoSource2 mediaSource;
    private int sourceWidth;
    private int sourceHeight;
	private final long durationUs;
	private long startUs = 0;
	private long endUs = Long.MAX_VALUE;
	/**
	 * Microseconds per frame, taken from the asset frame rate; at 25 fps this is 40000. readFrame
	 * skips decoding when the time has moved no more than this.
	 */
	private long frameIntervalUs;

    /**
     * Public and read directly by readFrame, so assigning it bypasses the muting in setSpeed.
     * Values of 0 or below leave the time unscaled.
     */
    public float speed = 1.0f;

	/**
	 * When set, readFrame mirrors the time inside the trim range.
	 */
	public AtomicBoolean reversed = new AtomicBoolean(false);
    private int unusedCount = 0;

	private byte[] i420Buffer = null;
	private byte[] croppedBuffer = null;
	private byte[] rotatedBuffer = null;

	private int cropX = 0;
	private int cropY = 0;
	private int cropWidth = 0;
	private int cropHeight = 0;
	/**
	 * Its presence, not cropEnabled, sends readFrame down the crop path. cropEnabled makes the
	 * size getters report the crop rectangle and getRotation report 0.
	 */
	private byte[] cropBuffer = null;
	private boolean cropEnabled = false;

	private int rotation = 0;
	
	private String audioPath;   //传递给AudioPlayer播放的音频文件路径.
	private String audioTrackPath;   //音频文件对应的音轨路径.
	
    private AudioPlayer audioPlayer;
    private float savedVolume = 1.0f;
    
    /**
     * Media time of the last decoded read. A value of -1 makes the next read decode whatever the
     * interval.
     */
    private long lastFrameTime = -1;
    /**
     * Set by pauseAudio and setAudioStopped and cleared only by resumeAudio. While it is set,
     * readFrame never restarts the player.
     */
    private AtomicBoolean audioHeld = new AtomicBoolean(false);
    private boolean paused = false;


	public VideoFrameSource(VideoSource2 mediaSource) {

        this.mediaSource = mediaSource;
        sourceWidth = this.mediaSource.getVideoWidth();
        sourceHeight = this.mediaSource.getVideoHeight();
        endUs = this.mediaSource.getDurationUs();
        rotation = this.mediaSource.getRotation();
        durationUs = this.mediaSource.getDurationUs();
        frameIntervalUs = (long)(1000 * 1000/mediaSource.assetInfo.vFrameRate);
        
        if(mediaSource.assetInfo.hasAudio())
        {        	
        	audioPath=new AudioPathHelper().getAudioPath(mediaSource.sourcePath);
        	audioTrackPath=new AudioPathHelper().getTrackPath(audioPath);
        	
        	// aDuration is scaled by 1,000,000, so a value of 3.5 gives 3,500,000 µs.
        	audioPlayer =new AudioPlayer(audioPath,(long)(mediaSource.assetInfo.aDuration*1000.0f*1000.0f));
        	audioPlayer.prepare();//初始化声音 
        	
        }else
        {
        	audioPath=null;
        }
    }

    public final String getAudioPath()
    {
    	return audioPath;
    }
    

    /**
     * 设置播放速度; 速度不为1.0时声音静音.
     */
    public final void setSpeed(float value) {
        
        // Read before the assignment so that a chain stays correct. For example, 1.0 → 2.0 → 0.5 →
        // 1.0 restores the volume from before the move to 2.0.
        boolean wasNormal = speed == 1.0f;
        speed = value;
        if(audioPlayer!=null)
        {
            if(value!=1.0f)
            {
                // savedVolume stores the volume before muting; it is saved only when
                // leaving 1.0 and restored when the speed returns to 1.0.
                if(wasNormal)
                    savedVolume = audioPlayer.getVolume();
                audioPlayer.setVolume(0.0f);//要变速,先静音
            }
            else
            {
                audioPlayer.setVolume(savedVolume);
            }         
        }       
    }

    /***
     * 设置裁剪区域; 超出画面的部分会被截断.
     * @param x
     * @param y
     * @param sizeW
     * @param sizeH
     */
    public final void setCropRect(int x, int y, int sizeW, int sizeH) {
        
        int width = mediaSource.getRawWidth();
        int height = mediaSource.getRawHeight();

        // An origin outside the raw frame rejects the call and leaves any earlier crop in place.
        if (x < 0 || y < 0 || x >= width || y >= height)
        {
            LSOLog.e("setCropRect error."+x+" y:"+y+" size:"+sizeW+" x "+sizeH);
            return;
        }

        if(sizeW % 4 !=0 ||  sizeH % 4 !=0)
        {
            LSOLog.w("setCropRect: not a multiple of 4. "+sizeW+" x "+sizeH);
        }
       
        // The size is clamped to the frame edge: with a width of 1280, x 1000 and sizeW 400 give
        // 280.
        if (x + sizeW >= width) {
            sizeW = width-x;
        }
        if (y + sizeH >= height) {
            sizeH = height- y;
        }

        cropX = MathUtils.alignSize(x);
        cropY = MathUtils.alignSize(y);
        cropWidth = MathUtils.alignSize(sizeW);
        cropHeight = MathUtils.alignSize(sizeH);
        
        // Raw-sized 4:2:0 buffer of width*height*3/2 bytes (1920x1080 gives 3110400). The decoder
        // fills it in readFrame.
        cropBuffer = new byte[width * height * 3 / 2];
        MathUtils.initFrame(cropBuffer, width, height);
        i420Buffer = null; // the stage buffers are sized again for this crop on the next read
        
        cropEnabled = true;
    }

    /**
     * 设定该视频层要从哪个时间开始读取
     * @param start
     * @param end
     */
	public final void setTrimRange(long start, long end) {
		// Ranges with end <= start or a negative start are ignored without a log. An end past
		// durationUs is clamped, so 0..20 s on a 15 s clip becomes 0..15 s.
		if (end > start && start >= 0) {

			if (end > durationUs) // 设定区域太大
			{
				end = durationUs;
			}

			this.startUs = start;
			this.endUs = end;
		}
	}

    /** 
     * 设置暂停标志; 暂停时声音静音.
     * @param stop
     */
	public final void setPaused(boolean stop) {
		
		if (this.audioPlayer != null) {
			// The volume is saved only when stopping while the flag is clear. The flag set below
			// is the one that holds the audio in readFrame.
			if (stop && !this.paused) {
				this.savedVolume = this.audioPlayer.getVolume();
				this.audioPlayer.setVolume(0.0f);
			} else {
				// Any other call reaches this branch, including setPaused(false) and a repeated
				// setPaused(true), and each writes savedVolume back to the player.
				this.audioPlayer.setVolume(this.savedVolume);
			}
		}
		this.paused = stop;
	}
	
	
	/***
	 * 根据时间读取此刻的画面.
	 * 
	 * @param timeUs  此刻的时间距视频开头, 有加速, 倒放, 裁剪,循环等情况.
	 * @param frame 视频的画面放入此内存.
	 * @param force: 是否强制读取; 
	 */
	public final boolean readFrame(long timeUs,byte[] frame, boolean force) {

		// timeUs is relative to the trim start; newTimeUs becomes the absolute media time.
		long newTimeUs = timeUs + startUs;

        // endUs is re-clamped to the source's current duration on every read.
        if(endUs>mediaSource.getDurationUs())
        {
            endUs =mediaSource.getDurationUs();
        }

		if (speed > 0) {
			// Only the offset from startUs is scaled. With start 2 s, timeUs 3 s and speed 2, this
			// gives 2 + 6 = 8 s.
			newTimeUs = (long) ((newTimeUs - startUs) * speed) + startUs;
		}

		long playDurationUs = endUs - startUs;

		// Past endUs, the speed-scaled offset wraps by the play length to loop: start 0, end 10 s,
		// speed 2 and timeUs 23 s give 6 s.
		if (newTimeUs > endUs) {
			timeUs = newTimeUs - startUs;
			while (timeUs > playDurationUs) {
				timeUs -= playDurationUs;
			}
			newTimeUs = timeUs + startUs;
		}

		if (reversed.get()) {
			// Mirrors within the range: with start 2 s, end 10 s and time 3 s, this gives 10 - 3 +
			// 2 = 9 s.
			newTimeUs = endUs - newTimeUs;
			newTimeUs += startUs;

		}

        // don't read buffers too fast
        if (lastFrameTime == -1 || MathUtils.abs(lastFrameTime - newTimeUs)> frameIntervalUs || force) {

			// The decode branch is entered on the first read, with force, or when the time moved
			// more than frameIntervalUs. Otherwise frame keeps its earlier contents and only the
			// audio check below runs.
			if (cropBuffer != null) {
				mediaSource.feedData(cropBuffer, newTimeUs);

				byte[] input =cropBuffer;

				// These start as the video size and are swapped for 90 and 270 degrees, so the
				// crop is taken from the rotated frame.
				int width = sourceWidth;
				int height = sourceHeight;

				// With a zero-size crop, this path writes nothing into frame.
				if(cropHeight>0 && cropWidth>0)
				{
					// Allocated on the first cropped read after each setCropRect; the last buffer is
					// sized for the crop area only.
					if (i420Buffer == null) {
						i420Buffer =MathUtils.allocate(width * height * 3 / 2);
						rotatedBuffer =MathUtils.allocate(width * height * 3 / 2);
						croppedBuffer =MathUtils.allocate(cropWidth * cropHeight * 3 / 2);
					}

                    // The decoded NV21 is converted to I420 for rotation and cropping, then back
                    // to NV21 at the end.
                    YuvUtils.nv21ToI420(input, width, i420Buffer, width, width, height);
                    input = i420Buffer;
                    int tmp =0;
                    
                    if(rotation !=0)
                    {
                        if(rotation ==90)
                        {
                            tmp = height;
                            YuvUtils.rotate90(input, rotatedBuffer, width, height);
                            height = width;
                            width = tmp;
                            input = rotatedBuffer;
                        }
                        else if(rotation ==180)
                        {
                            YuvUtils.rotate180(input, rotatedBuffer, width, height);
                            input = rotatedBuffer;
                        }
                        else if(rotation ==270)
                        {
                            tmp = width;
                            YuvUtils.rotate270(input, rotatedBuffer, width, height);
                            width = height;
                            height = tmp;
                            input = rotatedBuffer;
                        }
                    }
	
					// i420Buffer, rotatedBuffer and croppedBuffer are the stages: the I420 copy, the
					// rotated frame and the cropped result.
					YuvUtils.crop(input, croppedBuffer, width, height, cropX, cropY, cropWidth, cropHeight);

					// The output is cropWidth x cropHeight, so frame needs
					// cropWidth*cropHeight*3/2 bytes.
					YuvUtils.i420ToNv21(croppedBuffer, cropWidth, frame, cropWidth, cropWidth, cropHeight);
				}
			} else {
				// Without a crop buffer, the decoder writes straight into the caller's frame.
				mediaSource.feedData(frame, newTimeUs);
			}

			// Updated only when a decode happened, so skipped reads don't move the interval
			// baseline.
			lastFrameTime = newTimeUs;
		}

		if (!paused && !audioHeld.get()) {

			if (audioPlayer != null) {
				if (!audioPlayer.isPlaying() && speed ==1.0f)//如果不是加速状态
				{
					// Seeks to the time after trim, loop and reversal adjustments.
					audioPlayer.seekTo(newTimeUs);
					audioPlayer.play();
				}
			}
		}
		
		// Returns true even when no frame was decoded.
		return true;
	}

	/***
	 * 刷新音轨路径; 始终返回null.
	 */
	public final String refreshTrackPath()
	{
		
		if(FileUtils2.fileExist(null))
		{
			return null;
		}else
		{
			if(FileUtils2.fileExist(audioPath))
			{
				// audioTrackPath is recomputed only when the file at audioPath exists.
				audioTrackPath=new AudioPathHelper().getTrackPath(audioPath);//每次都刷新声音轨迹.
			}
			return null;
		}
	}

    /**
     * 实时设置音量
     *
     * @param volume
     */
	public final void setVolume(float volume) {
		// This is a no-op for silent assets. It doesn't touch savedVolume, so a later unpause or a
		// return to speed 1.0 restores the older value.
		if (audioPlayer != null) {
			this.audioPlayer.setVolume(volume);
		}
	}

    /** 
     * 暂停声音, 因为声音的播放是独立于视频的.
     * @param stop
     */
	public final void setAudioStopped(boolean stop) {
		
		// The player pauses whatever the argument is. audioHeld blocks the restart in
		// readFrame until resumeAudio runs.
		paused = stop;
		if (audioPlayer != null) {
			audioPlayer.pause();
			audioHeld.set(true);
		}
	}
	
	public final long getDuration() {
		return durationUs;
	}


	protected final void resetAudio() {
		if (audioPlayer != null) {
			audioPlayer.pause();
			// lastFrameTime is reset only when a player exists, so for a silent source the
			// interval check still applies to the next read.
			lastFrameTime = -1;
		}
	}


	public final long getStartTime() {
		return startUs;
	}

	public final long getEndTime() {
		return endUs;
	}

	public final int getOutputWidth()
	{
		// With a crop, this reports the crop width; otherwise it reports the raw width.
		// getSourceWidth/Height instead fall back to the video size.
		if(this.cropEnabled)
		{
			return this.cropWidth;
		}else
		{
			return mediaSource.getRawWidth();
		}
	}

	public final int getOutputHeight()
	{
		if(this.cropEnabled)
		{
			return this.cropHeight;
		}else
		{
			return mediaSource.getRawHeight();
		}
	}
	
	public final int getSourceWidth()
	{
		if(this.cropEnabled)
		{
			return this.cropWidth;
		}else
		{
			return mediaSource.getVideoWidth();
		}
	}
	
	public final int getSourceHeight()
	{
		if(this.cropEnabled)
		{
			return this.cropHeight;
		}else
		{
			return mediaSource.getVideoHeight();
		}
	}

	
	public final int getRotation()
	{
		// Once cropped, readFrame has already rotated the pixels, so 0 is reported.
		if(cropEnabled)
		{
			return 0;
		}else
		{
			return rotation;
		}
	}

    protected final void pauseAudio() {
        // Sets the hold even without a player. Unlike setAudioStopped, it leaves paused unchanged.
        audioHeld.set(true);
        if(audioPlayer!=null)
        {
        	audioPlayer.pause();
        }
    }

    /**
     * 把这个Frame的声音继续播放
     */
    protected final void resumeAudio() {
        // Clears only the hold; playback restarts at the next readFrame that meets the play
        // conditions.
        audioHeld.set(false);
    }

	@Override
	public final void release() 
	{
		FileUtils2.deleteFile(audioPath);

		if(this.audioPlayer!=null)
		{
			audioPlayer.release();
			// With the player nulled, setVolume, setSpeed, setPaused and readFrame all treat the
			// source as silent afterwards.
			audioPlayer=null;
		}
	}

}
