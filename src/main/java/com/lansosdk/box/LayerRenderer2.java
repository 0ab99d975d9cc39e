/*
 * Draws one texture through an effect renderer into its own framebuffer, with rotation, scale and
 * translation applied under an orthographic projection of the view size. setSize must run first:
 * it builds the projection, initialises the effect, centres the layer and creates the framebuffer
 * that renderToTexture draws into. The effect setters pass their values to the renderer's region
 * and its red, green, blue and alpha parameters.
 */
package com.lansosdk.box;

import android.opengl.Matrix;

public final class LayerRenderer2 {
	private float[] mvpMatrix = new float[16];
	private TransformedEffectLayer drawer = null;
	private EffectLayerRenderer effect = null;
	private FrameBuffer frameBuffer = null;
	private int width, height;   					//视图宽高
	private int sourceWidth, sourceHeight;					//原始数据宽高，数据接口宽度
	private boolean effectEnabled = false;			//效果是否启用，默认不启用

	public LayerRenderer2(int w, int h) {
		sourceWidth = w;
		sourceHeight = h;

		drawer = new TransformedEffectLayer();
		effect = new EffectLayerRenderer();
	}

	/**
	 * Returns -1 until setSize has created the framebuffer; afterwards framebuffer 0 is rebound so
	 * that later drawing does not land in this one.
	 */
	protected int renderToTexture(int textureId) {
		if ( frameBuffer != null ) {
			frameBuffer.bind();
			drawer.draw(effect, mvpMatrix, textureId);
			GlUtils.bindFramebuffer(0);
			return frameBuffer.getTextureId();	
		} else	{
			return -1;
		}
	}

	/**
	 * Normalizes by repeated steps of 360: 725 becomes 5 and -90 becomes 270.
	 */
	public void setRotation(float angle) {
		//角度旋转结果为(c>=0)(c<360)
		for (;angle >= 360f;)
			angle -= 360f;

		for (; angle < 0.f;)
			angle += 360f;

		drawer.setRotation(angle);
	}
	
	public void setScale(float sx, float sy) { 
		drawer.setScale(sx, sy);
		
		if ( effectEnabled ) {
			if (effect != null) {
				//本地效果参数更新
				float outlineSize = 8.f;
				float frameWidth = 1280.f;
				// sx cancels, so outlineWidth is always 8/1280 = 0.00625, maxX 0.99375, and the
				// region is centred.
				float outlineWidth = outlineSize * sx / frameWidth / sx;
				float maxX = 1.f - outlineWidth;
				float regionHeight = maxX - outlineWidth;
				float minY = (1.f - regionHeight) / 2.f;
				effect.setRegion(outlineWidth, maxX, minY, regionHeight+minY);
			}			
		}				
		
	}
	
	public void setPosition(float tx, float ty) {
		// Flips y to a bottom-left origin using the height from the last setSize: with height 720,
		// ty 100 gives 620.
		float y = height-ty;
		drawer.setTranslation(tx, y);
	}

	public void setSize(int w, int h) {
		width = w;
		height = h;
		float sw = w;
		float sh = h;
		// setSize also initialises the effect and creates a new framebuffer each call, releasing the
		// previous one.
		Matrix.orthoM(mvpMatrix, 0, 0.f, sw, 0.f, sh, -1.f, 1.f);

		effect.init();

		drawer.setTranslationIfUnset(sw / 2.f, sh / 2.f);
		drawer.setScale(sourceWidth, sourceHeight);

		//创建一个帧缓存对象
		if (frameBuffer != null) {
			frameBuffer.release();
		}
		frameBuffer = new FrameBuffer(w, h);
	}

	/**
	 *  : 是否启用效果
	 */
	public void setEffectEnabled(boolean enable) {
		effectEnabled = enable;
		//获取当前透明度
		if( enable ){
			// Alpha cancels the way sx does in setScale, giving the region 0.00625 to 0.99375 on
			// both axes; red is reset to 5.
			float alpha = drawer.getAlpha();
			float outlineSize = 8.f;
			float frameWidth = 1280.f;
			float outlineWidth = outlineSize * alpha / frameWidth / alpha;
			float maxX = 1.f - outlineWidth;
			float regionHeight = maxX - outlineWidth;
			float minY = (1.f - regionHeight) / 2.f;
			//光圈默认值
			effect.setRed(5.f);
			effect.setRegion(outlineWidth, maxX, minY, regionHeight+minY);
			
		}
		else{
			// Disabling collapses the region to zeros; the other effect parameters are kept.
			effect.setRegion(0.f, 0.f, 0.f, 0.f);
		}
	
	}
	
	/**
	 * : 设置效果的强度
	 */
	public void setEffectStrength( float strength ) {
		if ( effect != null ){
			effect.setAlpha(strength);
		}
			
	}	
	
	/**
	 * : 设置效果半径
	 */
	public void setEffectRadius(float radius) {
		if ( effect != null )
			effect.setRed(radius);
	}	
	
	/**
	 * : 设置效果软化范围
	 */
	public void setEffectSoftness(float softness) {
		if ( effect != null )
			effect.setGreen(softness);
	}

	/**
	 * : 设置效果偏移量
	 */
	public void setEffectOffset(float offset) {
		if ( effect != null )
			effect.setBlue(offset);
		
	}

}
