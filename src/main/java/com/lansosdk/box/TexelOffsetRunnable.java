package com.lansosdk.box;

/*
 * Customized Runnable for use in Cropping to update variables
 */
final class TexelOffsetRunnable implements Runnable {
    private CropFilter filter;

    TexelOffsetRunnable(CropFilter filter) {
        this.filter=filter;
    }

    @Override
    public void run() {
        // Reads offsetScale when it runs, not when it was queued.
        filter.updateTexelOffsets();
    }
}
