package com.obvivo.file.util.bean;

import java.io.Serializable;

/**
 * One audio file; AudioSelectActivity returns the picked one as a Serializable extra.
 */
public class MusicInfo implements Serializable {
    private final String name;
    private final String path;
    private final long size;

    public MusicInfo(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    /**
     * The file name with its extension.
     */
    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * In bytes, from the media store or File.length().
     */
    public long getSize() {
        return size;
    }
}
