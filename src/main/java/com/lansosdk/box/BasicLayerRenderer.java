/*
 * Draws a texture with a GL ES 2.0 program from LayerShader and sends alpha, red, green and blue
 * multipliers to it as float uniforms. init must run on the GL thread before draw, and it looks up
 * every attribute and uniform location once and caches it. The color values are written and read
 * under the object lock, so the setters and draw can run on different threads. A uniform the
 * program lacks keeps handle -1, and both its setter and its upload are then skipped.
 */
package com.lansosdk.box;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class BasicLayerRenderer {
    private int alphaHandle;
    private float alpha;// Alpha值。
    private int blueHandle;
    private float blue;// B值。
    private int greenHandle;
    private float green;// G值。

    private int pMatrixHandle;
    private int positionHandle;
    private int programHandle;
    private int redHandle;
    private float red;// R值。
    private int texCoordHandle;
    private int tMatrixHandle;

    /**
     * Every color starts at 1.0 and every color handle at -1, so the setters do nothing until init
     * finds the matching uniform.
     */
    public BasicLayerRenderer() {
    	alphaHandle = -1;
    	alpha = 1.0f;
    	redHandle = -1;
    	red = 1.0f;
    	greenHandle = -1;
    	green = 1.0f;
    	blueHandle = -1;
    	blue = 1.0f;
	}
    
    public final void init() {
        programHandle = LayerShader.createProgram( 0);
        // A zero program means creation failed: init returns with every color handle still -1, so
        // the setters keep ignoring values.
        if (programHandle == 0) {
            LSOLog.e("Unable to create program");
            return;
        }
        positionHandle = LayerShader.getPostion(programHandle);
        texCoordHandle = LayerShader.getTexCoord(programHandle);

        pMatrixHandle = LayerShader.getPMatrix(programHandle);
        tMatrixHandle = LayerShader.getTMatrix(programHandle);

        alphaHandle = LayerShader.getAlphaHandler(programHandle);
        // Any negative location is folded to -1, the one value that the setters and draw test for.
        alphaHandle = alphaHandle < 0 ? -1 : alphaHandle;

        redHandle = LayerShader.getRedHandler(programHandle);
        redHandle = redHandle < 0 ? -1 : redHandle;

        greenHandle = LayerShader.getGreenHandler(programHandle);
        greenHandle = greenHandle < 0 ? -1 : greenHandle;

        blueHandle = LayerShader.getBlueHandler(programHandle);
        blueHandle = blueHandle < 0 ? -1 : blueHandle;
    }

    // 同时设置alpha和红绿蓝三个分量。
    public final void setAlpha(float value) {
        // Nothing is stored unless the alpha uniform exists, even though red, green and blue are
        // overwritten too; e.g. setAlpha(0.5f) makes all four values 0.5.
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
     * pM and tM are 4x4 matrices for the position and texture-coordinate uniforms; fbV and fbT
     * must each hold vCnt vertices.
     */
    public final void draw(float[] pM, FloatBuffer fbV, int vCnt, float[] tM, FloatBuffer fbT,
            int textureId) {
    	
        GlUtils.useProgram(this.programHandle);//加载OpenGL程序。

        if (this.alphaHandle != -1) {
            synchronized (this) {
                GlUtils.uniform1f(this.alphaHandle, this.alpha);
            }
        }
        if (this.redHandle != -1) {
            synchronized (this) {
                GlUtils.uniform1f(this.redHandle, this.red);
            }
        }
        if (this.greenHandle != -1) {
            synchronized (this) {
                GlUtils.uniform1f(this.greenHandle, this.green);
            }
        }
        if (this.blueHandle != -1) {
            synchronized (this) {
                GlUtils.uniform1f(this.blueHandle, this.blue);
            }
        }
        GlUtils.activeTexture(GLES20.GL_TEXTURE0);
        GlUtils.bindTexture( GLES20.GL_TEXTURE_2D, textureId);

        GlUtils.uniformMatrix4fv(this.pMatrixHandle, pM);
        GlUtils.uniformMatrix4fv(this.tMatrixHandle, tM);

        GlUtils.enableVertexAttribArray(this.positionHandle);
        // A stride of 8 bytes is two 4-byte floats, so each vertex is one tightly packed (x, y)
        // pair.
        GlUtils.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 8, fbV);

        GlUtils.enableVertexAttribArray(this.texCoordHandle);
        GlUtils.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, fbT);

        LayerShader.drawArrays(vCnt);//画图像

        // Attributes, texture and program are unbound after the draw, so nothing from this draw
        // stays bound for the next renderer.
        GlUtils.disableVertexAttribArray(this.positionHandle);
        GlUtils.disableVertexAttribArray(this.texCoordHandle);
        
        GlUtils.bindTexture( GLES20.GL_TEXTURE_2D, 0);
        GlUtils.useProgram( 0);
    }

    public final void release() {
        if (this.programHandle != -1) {
            LayerShader.releaseProgramHandler(programHandle);
        }
        // Setting -1 makes a second release skip the LayerShader call.
        programHandle = -1;
    }

    /**
     * Red is stored only when the red uniform exists, and a later setAlpha overwrites it.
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
