/*
 * Draws a texture with the program LayerShader creates at index 0, the same one BasicLayerRenderer
 * uses, and adds a rectangular region and an edge color to the uniforms it sends. init caches
 * every location once on the GL thread. The setters store values under the object lock, and draw
 * uploads them in one pass. The color multipliers go up on every draw when the alpha uniform
 * exists, and so do the region bounds and region alpha when the region uniforms exist. The edge
 * and color values go up only on the first draw after setRegion accepts a region. A handle left at
 * -1 turns off the matching setter or upload.
 */
package com.lansosdk.box;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class EffectLayerRenderer {
    private int programHandle;                           //OpenGl的句柄
    private int pMatrixHandle;
    private int tMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;//纹理坐标句柄。

    private int alphaHandle;
    private float alpha;
    private int redHandle;
    private float red;
    private int greenHandle;
    private float green;
    private int blueHandle;
    private float blue;

    private int regionEnableHandle;
    private int regionSizeHandle;
    private int regionFlagHandle;
    private int regionMinXHandle;
    private int regionMaxXHandle;
    private int regionMinYHandle;
    private int regionMaxYHandle;
    private int regionAlphaHandle;
    private int regionOffsetHandle;

    private float regionMinX;
    private float regionMaxX;
    private float regionMinY;
    private float regionMaxY;
    private float regionAlpha;//区域Alpha值。
    private float regionOffset;

    private int edgeStartHandle;
    private int edgeWidthHandle;
    private int edgeSoftnessHandle;
    private int colorRedHandle;
    private int colorGreenHandle;
    private int colorBlueHandle;
    private int colorAlphaHandle;

    private float edgeStart;//边界起始。
    private float edgeWidth;
    private float edgeSoftness;
    private float colorRed;
    private float colorGreen;
    private float colorBlue;
    private float colorAlpha;

    // 区域参数有更新，需要在下一次draw时传给shader。
    private boolean regionChanged;

    /**
     * Colors start at 1.0, the region spans 0.05 to 0.95 on both axes with region alpha 0, and the
     * edge color starts as opaque red (1, 0, 0, 1).
     */
    public EffectLayerRenderer() {
    	alphaHandle = -1;
    	alpha = 1.0f;
    	redHandle = -1;
    	red = 1.0f;
    	greenHandle = -1;
    	green = 1.0f;
    	blueHandle = -1;
    	blue = 1.0f;

    	regionEnableHandle = -1;
    	regionSizeHandle = -1;
    	regionFlagHandle = -1;
    	regionMinXHandle = -1;
    	regionMaxXHandle = -1;
    	regionMinYHandle = -1;
    	regionMaxYHandle = -1;
    	regionAlphaHandle = -1;
    	regionOffsetHandle = -1;

    	regionMinX = 0.05f;
    	regionMaxX = 0.95f;
    	regionMinY = 0.05f;
    	regionMaxY = 0.95f;
    	regionAlpha = 0.0f;
    	regionOffset = 0.0f;

    	edgeStartHandle = -1;
    	edgeWidthHandle = -1;
    	edgeSoftnessHandle = -1;
    	colorRedHandle = -1;
    	colorGreenHandle = -1;
    	colorBlueHandle = -1;
    	colorAlphaHandle = -1;

    	edgeStart = 0.02f;
    	edgeWidth = 0.01f;
    	edgeSoftness = 0.01f;
    	colorRed = 1.0f;
    	colorGreen = 0.0f;
    	colorBlue = 0.0f;
    	colorAlpha = 1.0f;

    	regionChanged = false;
	}


	public final void init() {
        programHandle = LayerShader.createProgram( 0);//序号为0。
        // On failure init returns before any region or edge lookup, so all those handles stay -1
        // and draw skips their uploads.
        if (programHandle == 0) {
            LSOLog.e("Unable to create program");
            return;
        }
        
        positionHandle = LayerShader.getPostion(programHandle);
        texCoordHandle = LayerShader.getTexCoord(programHandle);

        pMatrixHandle = LayerShader.getPMatrix(programHandle);
        tMatrixHandle = LayerShader.getTMatrix(programHandle);
        
        alphaHandle = LayerShader.getAlphaHandler(programHandle);
        alphaHandle = alphaHandle < 0 ? -1 : alphaHandle;

        redHandle = LayerShader.getRedHandler(programHandle);
        redHandle = redHandle < 0 ? -1 : redHandle;

        greenHandle = LayerShader.getGreenHandler(programHandle);
        greenHandle = greenHandle < 0 ? -1 : greenHandle;

        blueHandle = LayerShader.getBlueHandler(programHandle);
        blueHandle = blueHandle < 0 ? -1 : blueHandle;

        // Unlike the color handles, these are kept exactly as LayerShader returns them, and
        // setRegion and draw compare them only with -1.
        regionEnableHandle = LayerShader.cen1(programHandle);
        regionSizeHandle = LayerShader.cen2(programHandle);
        regionFlagHandle = LayerShader.cen3(programHandle);
        
        regionMinXHandle = LayerShader.cen4(programHandle);
        regionMaxXHandle = LayerShader.cen5(programHandle);
        regionMinYHandle = LayerShader.cen6(programHandle);
        regionMaxYHandle = LayerShader.cen7(programHandle);
        regionAlphaHandle = LayerShader.cen8(programHandle);
        regionOffsetHandle = LayerShader.cen9(programHandle);
        edgeStartHandle = LayerShader.cen10(programHandle);
        edgeWidthHandle = LayerShader.cen11(programHandle);
        edgeSoftnessHandle = LayerShader.cen12(programHandle);
        colorRedHandle = LayerShader.cen13(programHandle);
        colorGreenHandle = LayerShader.cen14(programHandle);
        colorBlueHandle = LayerShader.cen15(programHandle);
        colorAlphaHandle = LayerShader.cen16(programHandle);
    }

    public final void setAlpha(float value) {
        // As in the basic renderer, a value is stored only when the alpha uniform exists, and all
        // four values are set to the same number.
        if (this.alphaHandle != -1) {
            synchronized (this) {
                this.alpha = value;
                this.red = value;
                this.green = value;
                this.blue = value;
                return;
            }
        }
    }

    
    /**
     * Alpha is forced to 1.0. The color reaches the shader only at the first draw after an
     * accepted setRegion, because draw uploads it only while regionChanged is set.
     */
    protected final void setColor(float r, float g, float b) {
        this.colorRed = r;
        this.colorGreen = g;
        this.colorBlue = b;
        this.colorAlpha = 1.0f;
    }

    protected final void setRegion(float minX, float maxX, float minY, float maxY) {
        // A region is taken only if the minX and maxY uniforms exist and it has positive width and
        // height; e.g. (0.1, 0.9, 0.2, 0.8) is taken with region alpha 1, while (0.5, 0.5, 0.2,
        // 0.8) falls through.
        if (this.regionMinXHandle != -1 && this.regionMaxYHandle != -1 && maxX > minX && maxY > minY) {
            synchronized (this) {
                this.regionMinX = minX;
                this.regionMaxX = maxX;
                this.regionMinY = minY;
                this.regionMaxY = maxY;
                this.regionAlpha = 1.0f;
                this.regionChanged = true;
                this.regionOffset = 0.0f;
                return;
            }
        }
        // A rejected region keeps the old bounds but sets region alpha to 0 and clears
        // regionChanged, so the next draw sends no edge or color values.
        this.regionChanged = false;
        this.regionAlpha = 0.0f;
        this.regionOffset = 0.0f;
    }

    public final void draw(float[] pM,FloatBuffer fbV,int vCnt,float[] tM,FloatBuffer fbT,int textureId) {
    	
    	//首先加载该OpenGL程序对象到当前环境中。
        GlUtils.useProgram(this.programHandle);
        
        // All four color uniforms are gated on the alpha handle alone, in step with setAlpha,
        // which writes all four at once.
        if (this.alphaHandle != -1) {
            synchronized (this) {
                GlUtils.uniform1f(this.alphaHandle, this.alpha);
                GlUtils.uniform1f(this.greenHandle, this.green);
                GlUtils.uniform1f(this.blueHandle, this.blue);
                GlUtils.uniform1f(this.redHandle, this.red);
            }
        }
        // Bounds and region alpha are sent again on every draw, so a rejected region's alpha of 0
        // reaches the shader at the next draw.
        if (this.regionEnableHandle != -1 && this.regionSizeHandle != -1) {
            synchronized (this) {
                GlUtils.uniform1f(this.regionMinXHandle, this.regionMinX);
                GlUtils.uniform1f(this.regionMaxXHandle, this.regionMaxX);
                GlUtils.uniform1f(this.regionMinYHandle, this.regionMinY);
                GlUtils.uniform1f(this.regionMaxYHandle, this.regionMaxY);
                GlUtils.uniform1f(this.regionAlphaHandle, this.regionAlpha);
                GlUtils.uniform1f(this.regionOffsetHandle, 0.0f);
            }
        }
        // The flag is tested and cleared under the lock, so an accepted setRegion cannot come in
        // between the upload and the reset and have its change dropped.
        synchronized (this) {
            if (this.regionChanged) {
                // The edge and color uniforms are uploaded only if the softness and red-color
                // handles exist, but the flag is cleared either way.
                if (this.edgeSoftnessHandle != -1 && this.colorRedHandle != -1) {
                    GlUtils.uniform1f(this.edgeSoftnessHandle, this.edgeSoftness);
                    GlUtils.uniform1f(this.edgeStartHandle, this.edgeStart);
                    GlUtils.uniform1f(this.edgeWidthHandle, this.edgeWidth);
                    GlUtils.uniform1f(this.colorRedHandle, this.colorRed);
                    GlUtils.uniform1f(this.colorGreenHandle, this.colorGreen);
                    GlUtils.uniform1f(this.colorBlueHandle, this.colorBlue);
                    GlUtils.uniform1f(this.colorAlphaHandle, this.colorAlpha);
                }
                this.regionChanged = false;
            }
        }
        
        GlUtils.activeTexture(GLES20.GL_TEXTURE0);//激活纹理0。
        GlUtils.bindTexture( GLES20.GL_TEXTURE_2D, textureId);//绑定textureID
        
        GlUtils.uniformMatrix4fv(this.pMatrixHandle, pM);//把pMatrix和tMatrix传递给shader程序。
        GlUtils.uniformMatrix4fv(this.tMatrixHandle, tM);


        GlUtils.enableVertexAttribArray(this.positionHandle);//然后开始传递顶点坐标的数据给GPU
        // Both buffers use two floats per vertex with an 8-byte stride, and each must hold vCnt
        // pairs.
        GlUtils.glVertexAttribPointer(this.positionHandle, 2,
                GLES20.GL_FLOAT, false, 8, fbV);

        GlUtils.enableVertexAttribArray(this.texCoordHandle);//然后开始传递纹理坐标数据给GPU
        GlUtils.glVertexAttribPointer(this.texCoordHandle, 2,
                GLES20.GL_FLOAT, false, 8, fbT);

        LayerShader.drawArrays(vCnt);//最后画我们的图像。

        GlUtils.disableVertexAttribArray(this.positionHandle);
        GlUtils.disableVertexAttribArray(this.texCoordHandle);
        GlUtils.bindTexture( GLES20.GL_TEXTURE_2D, 0);//解除和纹理的绑定
        GlUtils.useProgram( 0);//最后解除programHandle
    }




    /**
     * Red is stored only when the red uniform exists; unlike in BasicLayerRenderer, draw uploads
     * it only when the alpha handle exists as well.
     */
    public final void setRed(float value) {
    	if (this.redHandle != -1)
    	{
    		synchronized (this) {
    			this.red = value;
    			return;
    		}
    	}
    }

    public final void setGreen(float value) {
        if (this.greenHandle != -1) {
        	synchronized(this){
        		this.green = value;
        		return;
        	}
        }
    }

    public final void setBlue(float value) {
        if (this.blueHandle != -1) {
        	synchronized(this){
        		this.blue = value;
        		return;
        	}
        }
    }
}
