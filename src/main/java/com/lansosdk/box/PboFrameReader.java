/*
 * Captures rendered frames as 192x192 ARGB bitmaps through a PboRenderTarget and a PixelReader,
 * and keeps them in capture order for lookup by slice index or time range. init must run on the GL
 * thread before any capture. Each capture is beginCapture, then the caller's draw, then
 * captureFrame.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class PboFrameReader {
	private int frameHeight;
	private int frameWidth;
	private List<Bitmap> frames;
	private PixelReader pixelReader;
	private PboRenderTarget target ;
	private int textureHeight;
	private int textureWidth;

	public PboFrameReader() {
		target = null;
		pixelReader = null;
		frameWidth = 192; 
		frameHeight = 192;
		textureWidth = 192;
	    textureHeight = 192;
		frames = new ArrayList();
	}

	/**
	 * MathUtils makes the selection by index or by range over the list in capture order.
	 */
	public final List<Bitmap> getBitmaps(int sliceIndex) {
		return MathUtils.pickBitmaps(this.frames, sliceIndex);
	}

	public final List<Bitmap> getBitmapsInRange(int sliceIndex, long start, long end) {
		return MathUtils.pickBitmapsInRange(this.frames, start, end, sliceIndex);
	}

	public final void init() {
		this.target = new PboRenderTarget(this.textureWidth, this.textureHeight,
				this.frameWidth, this.frameHeight);
		this.pixelReader = new PixelReader(this.frameWidth, this.frameHeight);
	}

	protected final void beginCapture() {
		// Without init the target is null, and nothing is bound or rendered.
		if (this.target != null) {
			this.target.bind();
			LayerShader.renderLayers(0.0F, 0.0F, 0.0F, 0.0F, 7);
		}
	}

	protected final void captureFrame() {
		LayerShader.finishFrame();
		if (this.pixelReader != null) {
			ByteBuffer pixels = this.pixelReader.readPixels();
			if (pixels != null) {
				// Each capture allocates a new bitmap with 192 x 192 x 4 = 147,456 bytes of
				// pixels.
				Bitmap bitmap = Bitmap.createBitmap(frameWidth, frameHeight,
						Bitmap.Config.ARGB_8888);
				// copyPixelsFromBuffer reads from the buffer's current position, so the buffer is
				// rewound to copy from the first pixel.
				pixels.rewind();
				bitmap.copyPixelsFromBuffer(pixels);
				this.frames.add(bitmap);
				return;
			}
			LSOLog.w("read frame from pbo error. not ready.");
		}
	}

	/**
	 * Frees only the GPU-side objects; the captured bitmaps survive until release.
	 */
	public final void releaseTargets() {
		if (this.target != null) {
			this.target.release();
			this.target = null;
		}
		if (this.pixelReader != null) {
			this.pixelReader = null;
		}
	}

	/**
	 * Frees the GPU targets first, then recycles each captured bitmap not yet recycled and drops
	 * the list.
	 */
	public final void release() {
		releaseTargets();
		if (this.frames != null) {
			for (Bitmap bitmap : this.frames) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			this.frames.clear();
			this.frames = null;
		}
	}
}
