package com.lansosdk.box;

import java.util.ArrayList;

/**
 * Internal Class. Metadata Storage.
 */
public final class CacheManager {
    private ArrayList<CacheEntry2> entries = new ArrayList<CacheEntry2>();

    private static CacheManager instance = null;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }
    
    /**
     * Matching uses entry.matches, while addEntry and findEntry compare path exactly.
     */
    public synchronized boolean containsEntry(String filename) {
    	for(CacheEntry2 entry: entries) {
    		if (entry.matches(filename)) {
    			return true;
    		}
    	}

    	// Remove entries flagged as invalid
    	for (int i=entries.size()-1;i>=0;--i) {
    		if (entries.get(i).invalid) {
   				entries.remove(i);
   			}
   		}
    	return false;
	}

    /**
     * Adds an entry for the file unless one with the same path already exists.
     * @return true if the entry was added
     */
	public synchronized boolean addEntry(String file, int scale, VideoSource2 videoProps) {
    	// Duplicates are detected by exact path only. A second call for the same path drops its
    	// scale and videoProps.
    	for (CacheEntry2 entry: entries) {
    		if (entry.path.equals(file)) {
    			return false;
    		}
    	}
    	entries.add(new CacheEntry2(file, scale, videoProps));
    	return true;
    }

    protected synchronized int totalSize() {
    	int total = 0;
    	for (CacheEntry2 entry: entries) {
    		total += entry.size;
    	}
    	return total;
    }

	/**
	 * Returns null when no entry has exactly this path.
	 */
	public synchronized CacheEntry2 findEntry(String filename) {
    	for (CacheEntry2 entry : entries) {
    		if (entry.path.equals(filename)) {
    			return entry;
    		}
    	}
    	return null;
	}

}
