package com.normedex.sdk.ui.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One feedback message: sent by the user or a reply to them (type is the sender's name).
 */
public class FeedBackBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String type;
    /**
     * Compared to find the newest message; larger is newer.
     */
    private long time;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    /**
     * The newest message of the list, or null for an empty list.
     */
    public static FeedBackBean getMaxFB(ArrayList<FeedBackBean> list) {
        FeedBackBean max = null;
        if (list != null) {
            for (FeedBackBean fb : list) {
                // Null entries are skipped; on equal times the first in the list is kept.
                if (fb != null && (max == null || fb.time > max.time)) {
                    max = fb;
                }
            }
        }
        return max;
    }
}
