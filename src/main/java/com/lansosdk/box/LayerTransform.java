/*
 * Keeps a layer's placement on the composition (centre, scaled size and rotation) and draws an
 * input texture with it into a composition-sized offscreen framebuffer. The constructor sets an
 * orthographic projection over the canvas, centres the layer and sizes it to the video.
 * setScaleType and setScale then change the size, and renderToTexture creates the framebuffer on
 * first use. release frees the framebuffer and the renderer program.
 */
package com.lansosdk.box;

import android.opengl.Matrix;

public final class LayerTransform {
	private float[] mvpMatrix = new float[16];
	private TransformedLayer shapeModel = null;
	private BasicLayerRenderer effectProgram = null;
	private FrameBuffer offscreenTarget = null;
	private int videoWidth;
	private int videoHeight;
	private int compositionWidth;
	private int compositionHeight;
	protected float centerX;
	protected float centerY;
	protected float scaledWidth;
	protected float scaledHeight;
	/**
	 * This is the size chosen by the last setScaleType; setScale changes only scaledWidth and
	 * scaledHeight, so these keep the fitted size.
	 */
	private float fitWidth;
	private float fitHeight;
	protected  float rotation;
	public LayerTransform(int w, int h, int canvasW, int canvasH) {
		videoWidth = w;
		videoHeight = h;
		compositionWidth = canvasW;
		compositionHeight = canvasH;

		float sw = canvasW;
		float sh = canvasH;
		Matrix.orthoM(mvpMatrix, 0, 0.f, sw, 0.f, sh, -1.f, 1.f);

		shapeModel = new TransformedLayer();
		effectProgram = new BasicLayerRenderer();
		effectProgram.init();
		centerX = canvasW / 2.f;
		centerY = canvasH / 2.f;
		scaledWidth = videoWidth;
		scaledHeight = videoHeight;
		fitWidth = videoWidth;
		fitHeight = videoHeight;
		rotation = 0;
		shapeModel.setTranslationIfUnset(centerX, centerY);
		shapeModel.setScale(scaledWidth, scaledHeight);
		shapeModel.release();
	}

	public void release() {
		if (offscreenTarget != null) {
			offscreenTarget.release();
			offscreenTarget = null;
		}
		if (effectProgram != null) {
			effectProgram.release();
			effectProgram = null;
		}
	}

	protected int renderToTexture(int inputTextureId) {
		// Created on the first render, which must run on the thread that holds the current GL
		// context.
		if (offscreenTarget == null) {
			offscreenTarget = new FrameBuffer(compositionWidth, compositionHeight);
			offscreenTarget.create();
		}
		offscreenTarget.bind();
		shapeModel.draw(effectProgram, mvpMatrix, inputTextureId);
		GlUtils.bindFramebuffer(0);
		return offscreenTarget.getTextureId();
	}

	public void setRotation(float angle) {
		float fixedAngle = angle;
		while (fixedAngle >= 360f) {
			fixedAngle -= 360f;
		}
		while (fixedAngle < 0.f) {
			fixedAngle += 360f;
		}
		// The field keeps the angle as given while the model gets the normalized one: 450 stores
		// 450 and draws at 90.
		rotation = angle;
		shapeModel.setRotation(fixedAngle);
	}

	public void setTranslation(float tx, float ty) {
		centerX = tx;
		centerY = ty;
		shapeModel.setTranslation(centerX, ty);
	}

	public void setScaleType(LSOScaleType t) {
		Size size;
		// FILL_COMPOSITION uses the composition size, and any type not listed here, such as
		// ORIGINAL, keeps the video size.
		if (t == LSOScaleType.VIDEO_SCALE_TYPE) {
			size = MathUtils.videoScaleSize(videoWidth, videoHeight, compositionWidth, compositionHeight);
		} else if (t == LSOScaleType.CROP_FILL_COMPOSITION) {
			size = MathUtils.cropFillSize(videoWidth, videoHeight, compositionWidth, compositionHeight);
		} else if (t == LSOScaleType.FILL_COMPOSITION) {
			size = new Size(compositionWidth, compositionHeight);
		} else {
			size = new Size(videoWidth, videoHeight);
		}
		fitWidth = size.width;
		fitHeight = size.height;
		scaledWidth = fitWidth;
		scaledHeight = fitHeight;
		shapeModel.setScale(size.width, size.height);
	}

	public void setScale(float sx, float sy) {
		scaledWidth = sx;
		scaledHeight = sy;
		shapeModel.setScale(sx, sy);
	}
}
