/*
 * Plays an MV asset as a layer. Each draw reads the RGBA frame for the current time from the asset
 * into a reusable byte array and uploads it into the layer texture. Timestamps past the asset
 * duration wrap, so playback loops. The asset's mask video path, if it has one, is exposed through
 * getMaskPath.
 */
package com.lansosdk.box;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MvLayer extends BaseLayer {

	private final Object lock = new Object();
	
	private int textureId = -1;
	private volatile boolean  ready = false;
	
	private AtomicBoolean stopRequested = new AtomicBoolean(false);
	private AtomicBoolean pauseRequested = new AtomicBoolean(false);
	private float alpha = 1.0f;
    private LSOMVAsset mvAsset;
    private byte[] frameBuffer;
    private String maskPath;
	  
	public MvLayer(LSOMVAsset asset) {
		super(5);
		this.mvAsset = asset;
		super.initSource(mvAsset.getColorVideoPath(), mvAsset.getWidth(), mvAsset.getHeight(),mvAsset.getMvDurationUs());
		// Four bytes per pixel for RGBA at the asset's frame size.
		frameBuffer = new byte[(this.mvAsset.frameWidth * this.mvAsset.frameHeight) << 2 ];
		if(asset.hasMask()){
			maskPath=asset.getMaskVideoPath();
		}
	}
	@Override
	protected int onInit() {
		super.onInit();
		mvAsset.prepareDecoder();
		applyScaleType(LSOScaleType.CROP_FILL_COMPOSITION);
		finishInit();
		synchronized (lock) {
			ready = true;
			lock.notify();
		}
		return 0;
	}

	@Override
	protected void deleteTexture() {
		super.deleteTexture();
	}
	@Override
    public float getAlpha() {
        return this.alpha;
    }
	@Override
	protected void requestStop() {
		stopRequested.set(true);
	}
	@Override
	protected void requestPause() {
		pauseRequested.set(true);
	}
	@Override
	protected void clearPause() {
		pauseRequested.set(false);
	}
	@Override
	protected void onDraw() {

		super.onDraw();
		long locateStamp = currentTimeUs - getPlayOffsetUs();
		// Loops past the end: with durationUs 2000000, a stamp of 4500000 maps to 500000, and the
		// result stays in (0, durationUs].
		if (locateStamp > durationUs) {
			long timestamp = locateStamp;
			while (true) {
				timestamp -= durationUs;
				if (timestamp <= durationUs) {
					break;
				}
			}
			locateStamp = timestamp;
		}
		mvAsset.readFrameRgba(locateStamp, frameBuffer);
		// The returned id is stored and passed back to loadTexture on the next frame.
		textureId = TextureUtils.loadTexture(ByteBuffer.wrap(frameBuffer),this.layerWidth, layerHeight, textureId);
		setTextureId(textureId);
	}
	@Override
	protected String getMaskPath() {
		return maskPath;
	}
	@Override
	protected void onRelease() {
		super.onRelease();
		super.deleteTexture();
	}
}
