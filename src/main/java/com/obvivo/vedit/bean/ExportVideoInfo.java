/*
 * A plain holder with getter and setter pairs. No setter checks or derives a value, so a field
 * that is never set keeps Java's default of 0, 0f or null. toString logs every field and shows the
 * media info only by its file path.
 */
package com.obvivo.vedit.bean;

import com.lansosdk.videoeditor.MediaInfo;

import java.util.Arrays;

/**
 * Everything ExportActivity needs for one export, passed as a Serializable extra. The title and
 * VIP mark are those of the function's EditVideoInfo: title is the R.string id of the function
 * and selects the operation; the other fields are read only by the operations that need them
 * (times in milliseconds, the cut box in video pixels).
 */
public class ExportVideoInfo extends EditVideoInfo {
    /**
     * May stay null; toString prints the file path as null in that case.
     */
    private MediaInfo mediaInfo;
    /**
     * Forms the kept range together with timeEnd; nothing here requires timeBegin to be less than
     * timeEnd.
     */
    private int timeBegin;
    private int timeEnd;
    private float compressRate;
    private int rotate;
    private float speed;
    private String audioSrc;
    private int scaleWidth;
    private int scaleHeight;
    private int cutWidth;
    private int cutHeight;
    private int cutX;
    private int cutY;
    private String logoImgPath;
    /**
     * Only the merge function sets this; its order is the order of the merged video.
     */
    private String[] videos;

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public int getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(int timeBegin) {
        this.timeBegin = timeBegin;
    }

    public int getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(int timeEnd) {
        this.timeEnd = timeEnd;
    }

    public float getCompressRate() {
        return compressRate;
    }

    public void setCompressRate(float compressRate) {
        this.compressRate = compressRate;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getAudioSrc() {
        return audioSrc;
    }

    public void setAudioSrc(String audioSrc) {
        this.audioSrc = audioSrc;
    }

    public int getScaleWidth() {
        return scaleWidth;
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public int getScaleHeight() {
        return scaleHeight;
    }

    public void setScaleHeight(int scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public int getCutWidth() {
        return cutWidth;
    }

    public void setCutWidth(int cutWidth) {
        this.cutWidth = cutWidth;
    }

    public int getCutHeight() {
        return cutHeight;
    }

    public void setCutHeight(int cutHeight) {
        this.cutHeight = cutHeight;
    }

    public int getCutX() {
        return cutX;
    }

    public void setCutX(int cutX) {
        this.cutX = cutX;
    }

    public int getCutY() {
        return cutY;
    }

    public void setCutY(int cutY) {
        this.cutY = cutY;
    }

    public String getLogoImgPath() {
        return logoImgPath;
    }

    public void setLogoImgPath(String logoImgPath) {
        this.logoImgPath = logoImgPath;
    }

    /**
     * Returns the stored array itself, so a caller that edits its elements changes this object's
     * merge order.
     */
    public String[] getVideos() {
        return videos;
    }

    /**
     * Keeps the caller's array rather than a copy, so later changes to that array are seen here.
     */
    public void setVideos(String[] videos) {
        this.videos = videos;
    }

    @Override
    public String toString() {
        // audioSrc and logoImgPath are quoted, so an unset one prints as 'null'. Arrays.toString
        // prints the merge list element by element, for example [a.mp4, b.mp4], and prints null
        // when it was never set.
        return "ExportVideoInfo{" +
                "isVIPFunction=" + isVIPFunction() +
                ", title=" + getTitle() +
                ", filePath=" + (mediaInfo == null ? null : mediaInfo.filePath) +
                ", timeBegin=" + timeBegin +
                ", timeEnd=" + timeEnd +
                ", compressRate=" + compressRate +
                ", rotate=" + rotate +
                ", speed=" + speed +
                ", audioSrc='" + audioSrc + '\'' +
                ", scaleWidth=" + scaleWidth +
                ", scaleHeight=" + scaleHeight +
                ", cutWidth=" + cutWidth +
                ", cutHeight=" + cutHeight +
                ", cutX=" + cutX +
                ", cutY=" + cutY +
                ", logoImgPath='" + logoImgPath + '\'' +
                ", videos=" + Arrays.toString(videos) +
                '}';
    }
}
