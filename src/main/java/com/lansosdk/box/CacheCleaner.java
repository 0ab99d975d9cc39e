/*
 * Deletes the cache files listed in a FrameCache2's entries, each distinct path once, meant to run
 * as a separate task.
 */
package com.lansosdk.box;

final class CacheCleaner implements Runnable {
    private FrameCache2 owner;

    CacheCleaner(FrameCache2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Entries for one file are appended next to each other, so comparing with the last deleted
        // path is enough to skip repeats.
        String prevFile = null;
        for (int i = 0; i < owner.cacheEntries.size(); i++) {

            // 每个缓存文件只删除一次
            if (prevFile == null || !prevFile.equalsIgnoreCase(owner.cacheEntries.get(i).filePath)) {
                FileUtils2.deleteFile(owner.cacheEntries.get(i).filePath);
                prevFile = owner.cacheEntries.get(i).filePath;
            }
        }
    }
}
