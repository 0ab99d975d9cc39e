/*
 * Renders an AE text layer. needsUpdate picks the keyframe for the current time from the
 * AexLayerOption. onDraw applies its position, scale, rotation, opacity and hidden state, draws
 * the option's text into a Bitmap with a StaticLayout and uploads it as the layer texture.
 * setPosition, setRotation and setAnchor do nothing, so placement comes from keyframes. Each draw
 * sets dirty, which makes the next new frame's needsUpdate delete the texture, so the text bitmap
 * is rebuilt on the following draw.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.lansosdk.aex.anim.keyframe.KeyframeState;
import com.lansosdk.aex.model.AexLayerOption;
import com.lansosdk.aex.model.TextStyle;

public final class TextLayer extends BaseLayer {
	private final Object lock = new Object();

	private int layerId = -1;
	private volatile boolean ready = false;
	private LayerTransform transform = null;

	/**
	 * Set by markDirty; while it is set and the time is unchanged, needsUpdate answers without
	 * recomputing the keyframe.
	 */
	private boolean needsRedraw = false;
	private long lastFrame = -1;
	private int bitmapTexture = -1;

	private final AexLayerOption textOption;
	private TextStyle textStyle;

	private KeyframeState keyframeState;
	private int width;
	private int height;
	private float fontSize = 64;
	private int alpha = 0xff;
	private int textColor = Color.WHITE;
	private boolean dirty;
	private static Layout.Alignment DEFAULT_ALIGNMENT = Layout.Alignment.ALIGN_CENTER;

	private float lineSpacing = 1.0f;
	private float lineSpacingExtra = 0.0f;

	@Override
	protected int onInit() {
		super.onInit();
		synchronized (lock) {
			ready = true;
			lock.notify();
		}

		return 0;
	}

	@Override
	public void setPosition(float x, float y) {

	}

	@Override
	public void setRotation(float rotation) {

	}

	@Override
	public void setAnchor(float anchorX, float anchorY) {

	}

	@Override
	public float getAngle() {
		return 0;
	}

	@Override
	public LSOPoint getCenter() {
		return new LSOPoint(width / 2f, height / 2f);
	}

	@Override
	protected boolean needsUpdate() {
		// At the same time after markDirty, an update is reported whenever a keyframe is held.
		if (needsRedraw && (lastFrame == currentTimeUs)) {
			return keyframeState != null;
		}

		// Store status until next draw call.
		needsRedraw = false;
		lastFrame = currentTimeUs;

		if (textOption != null && currentTimeUs >= textOption.startTimeUs) {
			// Frame index scales the layer's own time by frameCount/durationUs, e.g. 500000us into
			// 1000000us over 25 frames gives frame 12.
			int frameIndex = (int) (((currentTimeUs - textOption.startTimeUs) / (float) textOption.durationUs) * textOption.frameCount);
			keyframeState = textOption.getKeyframe(frameIndex);
			if (keyframeState == null) {
				return false;
			}

			// Only a hidden keyframe returns true; a visible one returns false after the texture
			// cleanup below.
			if (keyframeState.hidden) {
				return true;
			}

			if (dirty) {
				deleteTexture();
				dirty = false;
			}
		}

		return false;
	}

	@Override
	protected void onDraw() {

		// Skip drawing without keyframe state.
		if (keyframeState == null) {
			return;
		}

		// Update opengl local parameters.
		applyPosition(keyframeState.positionX * width, keyframeState.positionY * height);
		applyScale(keyframeState.scaleX, keyframeState.scaleY);
		applyRotation(keyframeState.rotation);
		applyOpacity(keyframeState.opacity);
		applyHidden(keyframeState.hidden);

		dirty = true;
		if (bitmapTexture == -1 || textOption.isTextChanged()) {
			String text = textOption.getText();
			TextPaint textPaint = new TextPaint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(textStyle.color);
			textPaint.setTextSize((float) textStyle.textSize);
			textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			textPaint.setAlpha(alpha);
			// The width is estimated from fontSize, not the paint's textSize: "Hi" gives 148, a
			// layout width of 158 and a bitmap 168 wide and at least 64 high.
			float textWidth = fontSize * text.length() + 20; // 理论宽度
			
			
			StaticLayout staticLayout = new StaticLayout(text, textPaint, (int) textWidth + 10, DEFAULT_ALIGNMENT,lineSpacing,0,true);
			Bitmap currentBitmap = Bitmap.createBitmap(((int) textWidth + 20),
					(int) Math.max(staticLayout.getHeight(), fontSize), Bitmap.Config.ARGB_8888);
			Canvas textCanvas = new Canvas(currentBitmap);

			textCanvas.translate(0, 0);
			staticLayout.draw(textCanvas);

			// The layer now reports the bitmap's size, which also rescales the next keyframe
			// position.
			width = currentBitmap.getWidth();
			height = currentBitmap.getHeight();

			TextureUtils.deleteTexture(bitmapTexture);
			bitmapTexture = -1;
			bitmapTexture = TextureUtils.loadTexture(currentBitmap, bitmapTexture, true);
		}
		
		  layerId=bitmapTexture; setTextureId(layerId); super.onDraw();
	}

	@Override
	protected void requestStop() {
	}

	public TextLayer(AexLayerOption option) {
		super(1);

		this.textStyle = option.textStyle;
		width = option.width;
		height = option.height;
		super.initSource(null, width, height, option.durationUs);
		setStartTimeUs(option.startTimeUs);
		this.textOption = option;
	}

	@Override
	protected void deleteTexture() {
		super.deleteTexture();
		if (bitmapTexture != -1) {
			TextureUtils.deleteTexture(bitmapTexture);
			bitmapTexture = -1;
		}
	}

	@Override
	protected void onRelease() {
		super.onRelease();
		deleteTexture();
	}

	@Override
	public float getLayerWidth() {
		return width;
	}

	@Override
	public float getLayerHeight() {
		return height;
	}

	@Override
	protected void markDirty() {
		super.markDirty();
		needsRedraw = true;
	}
}
