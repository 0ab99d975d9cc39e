/*
 * Hands out time ranges in list order, and repeats each entry as many times as its remaining count
 * allows.
 */
package com.lansosdk.box;

import java.util.ArrayList;

public final class TimeRangeQueue {
    ArrayList<TimeRangeEntry> entries = new ArrayList();
    private TimeRangeEntry current = null;

    /**
     * Picks the first entry with uses left, or null when every entry is spent or the list is
     * empty.
     */
    private void selectCurrent() {
        current = null;
        for (TimeRangeEntry entry: this.entries) {
            if (entry.remaining > 0) {
                current = entry;
                return;
            }
        }
    }

    /**
     * Each call returns a new LSOTimeRange for the current entry and spends one use; e.g. entry A
     * with 2 uses and entry B with 1 give A, A, B, then null.
     */
    public final synchronized LSOTimeRange next()
    {
    	selectCurrent();
        if (current!=null){
        	LSOTimeRange result = new LSOTimeRange(current.startUs, current.endUs);
        	current.remaining--;
            if (current.remaining == 0) {
            	selectCurrent();
            }
            return result;
        }
        return null;
    }
    
    protected final void clear()
    {
    	this.entries.clear();
    	this.current = null;
    }
}
