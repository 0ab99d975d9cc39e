package com.ixlevel.vedit.bean;

import com.obvivo.vedit.bean.EditVideoInfo;

/**
 * The main editor's request with the edit type (21-34) and the audio and logo picked in the
 * editor.
 */
public class VideoEditParameterBean extends EditVideoInfo {
    /**
     * Defaults to 0, outside the 21-34 range, until setType is called.
     */
    private int type;
    /**
     * Both paths stay null until the editor sets them.
     */
    private String audioPath;
    private String logoPicPath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getLogoPicPath() {
        return logoPicPath;
    }

    public void setLogoPicPath(String logoPicPath) {
        this.logoPicPath = logoPicPath;
    }
}
