package com.lansosdk.box;

import com.lansosdk.LanSongAe.asset.AssetRef;

import java.util.ArrayList;

/**
 * Internal Class. Metadata Storage.
 */
public final class AssetPool {
    /**
     * Entries are reference counted by name.
     */
    private ArrayList<AssetRef> assets = new ArrayList<AssetRef>();

    private static AssetPool instance = null;

    public static synchronized AssetPool getInstance() {
        if (instance == null) {
            instance = new AssetPool();
        }
        return instance;
    }

    /**
     * Decrements the reference count of the asset with the given name and removes it when it reaches 0.
     * @param filename
     */
    public synchronized void release(String filename) {
        // Only the first entry with a matching name is decremented. Unknown names are ignored.
        for (AssetRef ref : assets) {
            if (ref.name.equals(filename)) { //reference count decrement by 1 
            	ref.refCount.set(ref.refCount.get()-1);
            	
                if (ref.refCount.get()==0) { //reference count to 0 
                    assets.remove(ref);
                }
                // Returning right after remove keeps the for-each from continuing over the
                // modified list.
                return;
            }
        }
    }

}
