/*
 * A one-direction Gaussian blur filter whose shader sources are generated by MathUtils from a
 * sample count and a radius, starting at 16 samples and radius 8. setRadius regenerates both
 * sources and raises a changed flag. Callers poll that flag with isChanged, read the sources
 * through the getters and then call clearChanged. onOutputSizeChanged sets a one-texel step along
 * the x axis or along the y axis only.
 */
package com.lansosdk.box;

import com.lansosdk.LanSongFilter.LanSongFilter;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * 单方向高斯模糊滤镜, 水平或垂直.
 */
public final class DirectionalBlurFilter extends LanSongFilter {

	/**
	 * The radius always holds a rounded whole value, so comparisons in setRadius use rounded
	 * numbers.
	 */
	private float radius;
	private boolean vertical = false;
	
	
    private String vertexShaderSource = null;
    private String fragmentShaderSource = null;
    private boolean initialized = false;
    private AtomicBoolean changed = new AtomicBoolean(false);

    public DirectionalBlurFilter(boolean vertical) {
    	/*
    	 * shader 代码按模糊半径在 Java 代码中生成.
    	 */
        super(MathUtils.buildVertexShader(16L, 8.0f),
             MathUtils.buildFragmentShader(16, 8.0f));
        
        vertexShaderSource = MathUtils.buildVertexShader(16L, 8.0f);
        fragmentShaderSource = MathUtils.buildFragmentShader(16, 8.0f);
        this.radius = 8f;
        this.vertical = vertical;
    }

    /**
     * 设置模糊强度, 此函数会按新的半径重新生成 shader 代码.
     * 
     * @param value radius of blur
     */
    public void setRadius(float value) {
        synchronized (this) {
            // Rounding before the comparison means 8.4 becomes 8 and triggers no rebuild, while
            // 8.6 becomes 9 and rebuilds. A null generated source keeps the previous one, but
            // changed is still set.
            if (Math.round(value) != radius) {
            	radius = Math.round(value);

                long gaussCount = MathUtils.calcSampleCount(radius);
                String vertexSource = MathUtils.buildVertexShader(gaussCount, radius);
                if (vertexSource != null) {
                    vertexShaderSource = vertexSource;
                }

                String fragmentSource = MathUtils.buildFragmentShader((int)gaussCount, radius);
                if (fragmentSource != null) {
                    fragmentShaderSource = fragmentSource;
                }
                
                changed.set(true);
            }
        }
    }

    protected boolean isChanged() {
        return changed.get();
    }

    protected void clearChanged() {
        changed.set(false);
    }

    protected String getVertexShaderSource() {
        // The getters lock the same monitor as setRadius, so a read waits for any regeneration in
        // progress.
        synchronized (this) {
            return vertexShaderSource;
        }
    }

    protected String getFragmentShaderSource() {
        synchronized (this) {
            return fragmentShaderSource;
        }
    }

    
    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // The step is one texel along the chosen axis: an output width of 1280 gives 1/1280
        // horizontally and 0 vertically.
        int texelWidthOffset = GlUtils.glGetUniformLocation(getProgram(), "texelWidthOffset");
        int texelHeightOffset = GlUtils.glGetUniformLocation(getProgram(), "texelHeightOffset");
        if (!vertical) { // 如果是 水平状态.
            setFloat(texelWidthOffset,(1.0f / (float) mOutputWidth));
            setFloat(texelHeightOffset,(0.0f));
        } else {
            setFloat(texelWidthOffset,(0.0f));
            setFloat(texelHeightOffset,(1.0f / (float) mOutputHeight));
        }
    }

}
