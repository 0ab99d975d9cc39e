/*
 * Serializable holder describing one editing task: the video path, three int settings, a set of
 * on/off switches for which editing features are offered, and a flag marking the task as a VIP
 * function. It has no logic of its own; callers fill it through setters and read it back through
 * getters. Because it is Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.obvivo.vedit.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so a new instance has a null path, zero for every int and false for
 * every switch until each is set.
 */
public class EditVideoInfo implements Serializable {
    /**
     * Nothing here checks the path; null or an empty string is stored exactly as given.
     */
    private String videoPath;
    private int tip;
    private int title;                  //标题
    private int dragViewLayout;         //DragView布局
    private boolean isOpenMergeVideo;    //剪辑片段合并
    private boolean isOpenCutDuration;   //剪切片段
    private boolean isOpenAddPic;        //添加贴图
    private boolean isOpenDragView;      //允许拖拽
    private boolean isOpenCompress;      //压缩
    private boolean isOpenRotate;        //旋转
    private boolean isOpenSpeed;         //变速
    private boolean isOpenPickAudio;     //转音频
    private boolean isOpenScale;         //更换分辨率
    private boolean isVIPFunction;       //是否VIP功能

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    /**
     * The boolean accessors drop the field's is prefix for setters, so isOpenMergeVideo is written
     * through setOpenMergeVideo.
     */
    public boolean isOpenMergeVideo() {
        return isOpenMergeVideo;
    }

    public void setOpenMergeVideo(boolean openMergeVideo) {
        isOpenMergeVideo = openMergeVideo;
    }

    public boolean isOpenAddPic() {
        return isOpenAddPic;
    }

    public boolean isVIPFunction() {
        return isVIPFunction;
    }

    public void setVIPFunction(boolean VIPFunction) {
        isVIPFunction = VIPFunction;
    }

    public void setOpenAddPic(boolean openAddPic) {
        isOpenAddPic = openAddPic;
    }

    public boolean isOpenDragView() {
        return isOpenDragView;
    }

    public void setOpenDragView(boolean openDragView) {
        isOpenDragView = openDragView;
    }

    public int getDragViewLayout() {
        return dragViewLayout;
    }

    /**
     * Any int is accepted, including zero. Zero is also what an unset value reads as, so a reader
     * cannot tell the two apart.
     */
    public void setDragViewLayout(int dragViewLayout) {
        this.dragViewLayout = dragViewLayout;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public boolean isOpenCutDuration() {
        return isOpenCutDuration;
    }

    public void setOpenCutDuration(boolean openCutDuration) {
        isOpenCutDuration = openCutDuration;
    }

    public boolean isOpenCompress() {
        return isOpenCompress;
    }

    public void setOpenCompress(boolean openCompress) {
        isOpenCompress = openCompress;
    }

    public boolean isOpenRotate() {
        return isOpenRotate;
    }

    public void setOpenRotate(boolean openRotate) {
        isOpenRotate = openRotate;
    }

    public boolean isOpenSpeed() {
        return isOpenSpeed;
    }

    public void setOpenSpeed(boolean openSpeed) {
        isOpenSpeed = openSpeed;
    }

    public boolean isOpenPickAudio() {
        return isOpenPickAudio;
    }

    public void setOpenPickAudio(boolean openPickAudio) {
        isOpenPickAudio = openPickAudio;
    }

    public boolean isOpenScale() {
        return isOpenScale;
    }

    public void setOpenScale(boolean openScale) {
        isOpenScale = openScale;
    }
}
