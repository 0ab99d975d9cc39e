/*
 * Runnable run on a separate thread that renders the remaining frames of a MaskAnimation and
 * appends them to its synchronized frame list, stopping early when the owner is cancelled.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.IOException;

/**
 * 在后台加载Mask动画剩余帧的Loader
 */
final class MaskAnimationLoader implements Runnable {

    private MaskAnimation owner;

    MaskAnimationLoader(MaskAnimation owner) {
        this.owner = owner;
    }


    @Override
    public final void run() {
        try {
            // Each frame gets a fresh bitmap of the composition size.
            for (int i = 5; i < owner.animationParser.getFrameCount(); i++) {
                Bitmap frameBitmap = Bitmap.createBitmap(
                        owner.animationParser.getCompositionWidth(),
                        owner.animationParser.getCompositionHeight(),
                        Bitmap.Config.ARGB_8888);

                owner.animationParser.setFrame(i);
                owner.animationParser.draw(new Canvas(frameBitmap));
                owner.frames.add(frameBitmap);
                
                if(owner.cancelled.get()){
                	break;
                }
            }
            
            // After the loop the parser is dropped and parsed is set, which lets release recycle
            // the bitmaps. loadThread and ready are cleared, so joinLoadThread no longer waits.
            owner.animationParser.releaseResources();
            owner.animationParser = null;
            owner.parsed=true;
            owner.loadThread = null;
            owner.ready.set(false);
            
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the owner's frame list is discarded, so later frame lookups return null.
            owner.frames = null;
			 LSOLog.e("LSOMaskAnimation parse json videoPath error.");
        }
    }

}
