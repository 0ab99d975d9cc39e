/*
 * Draws an external OES texture over the whole clip space using a shader pair built in
 * initProgram. The constructor picks one of three texture-coordinate sets by rotation: 90, 270, or
 * anything else. initProgram must run on a thread with a current GL context before draw. It
 * compiles and links the program, caches attribute locations, generates the texture and sets its
 * parameters, and getTextureId then exposes that texture to whatever fills it. draw clears to
 * opaque green and then samples the texture across the quad.
 */
package com.lansosdk.box;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

final class OesTextureRenderer{

    /**
     * Four corners covering clip space, in the order bottom-left, bottom-right, top-left,
     * top-right.
     */
    private static final float[] VERTEX_COORDS = {
            -1.0F, -1.0F,
            1.0F, -1.0F,
            -1.0F, 1.0F,
            1.0F, 1.0F,
    };

    /**
     * Paired with the same corners, so for example the bottom-left corner samples texture point
     * (0,1) and the bottom-right samples (0,0).
     */
    private final static float[] TEX_COORDS_90 = {
            0.0F, 1.0F,
            0.0F, 0.0F,
            1.0F, 1.0F,
            1.0F, 0.0F,

    };

    private final static float[] TEX_COORDS_270= {
            1.0F, 0.0F,
            1.0F, 1.0F,
            0.0F, 0.0F,
            0.0F, 1.0F
    };

    private static final float[] TEX_COORDS_0 = {
            0.0F, 0.0F,
            1.0F, 0.0F,
            0.0F, 1.0F,
            1.0F, 1.0F,
    };

    private final static FloatBuffer VERTEX_BUFFER = BufferUtils.createFloatBuffer(VERTEX_COORDS);
    /**
     * Stays 0 when compiling or linking fails.
     */
    private int programId = 0;
    /**
     * These handles are static, so all instances share them and the latest initProgram overwrites
     * them.
     */
    private static int positionHandle = -1;
    private static int texCoordHandle = -1;

    /**
     * Keeps its initial value until initProgram succeeds. If the program fails, initProgram
     * returns before generating a texture.
     */
    private int textureId=-12345;
    
    private  FloatBuffer texCoordBuffer;

     /**
     *
     * @param rotateDegrees  旋转角度, 90或270度时使用对应的纹理坐标
     */
    protected OesTextureRenderer(int rotateDegrees) {
        if(rotateDegrees ==90){
            texCoordBuffer= BufferUtils.createFloatBuffer(TEX_COORDS_90);
        }else if(rotateDegrees==270){
            texCoordBuffer= BufferUtils.createFloatBuffer(TEX_COORDS_270);
        }else{
            texCoordBuffer= BufferUtils.createFloatBuffer(TEX_COORDS_0);
        }
    }

    private static int compileShader(final int shaderType, final String source) {
        int shader = GlUtils.glCreateShader(shaderType);
        GlUtils.glShaderSource(shader, source);
        GlUtils.glCompileShader(shader);
        final int[] compileStatus = new int[1];
        GlUtils.getCompileStatus(shader, compileStatus);
        // If the compilation failed, delete the shader.
        if (compileStatus[0] ==GLES20.GL_FALSE) {
             LSOLog.e(" " + GlUtils.glGetShaderInfoLog(shader));
            GlUtils.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    
    private static void checkGlError(String op) {
        int error;
        // GL can hold several error flags at once, so the loop drains and logs all of them.
        while ((error = GlUtils.glGetError()) !=GLES20.GL_NO_ERROR) {
            LSOLog.e(op + ": glError " + error);
        }
    }

     protected final int getTextureId(){
        return  this.textureId;
    }

    protected final void draw() {
 
        // The green clear shows wherever the quad does not cover.
        GlUtils.glClearColor(0.0f, 1.0f, 0.0f, 1.0f);
        GlUtils.glClear(GLES20.GL_COLOR_BUFFER_BIT);
 
        GlUtils.glUseProgram(programId);
        GlUtils.glActiveTexture(GLES20.GL_TEXTURE0);
        GlUtils.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        GlUtils.glEnableVertexAttribArray(positionHandle);
        GlUtils.glVertexAttribPointer(positionHandle, 2,  GLES20.GL_FLOAT, false, 0, VERTEX_BUFFER);

        GlUtils.glEnableVertexAttribArray(texCoordHandle);

        GlUtils.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        GlUtils.drawArrays(4);
        GlUtils.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
 
    }
 
    protected final void initProgram() {
       final String vShader = " attribute vec4 position;"+
                               " attribute vec4 inputTextureCoordinate;"+
                               " varying vec2 textureCoordinate;"+
                               " void main() {"+
                               "     gl_Position = position;"+
                               "     textureCoordinate = inputTextureCoordinate.xy;"+
                               " }";
       // The #extension directive needs its own line, hence the newline. The remaining source can
       // be joined without newlines.
       String fShader = "#extension GL_OES_EGL_image_external : require\n"+
                        " varying highp vec2 textureCoordinate;"+
                        "uniform samplerExternalOES inputImageTexture;"+
                        " void main(){"+
                        "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);"+
                        "}";

        int vhandle=compileShader(GLES20.GL_VERTEX_SHADER, vShader);
        int fhandle=0;
        // The fragment shader is compiled only if the vertex shader succeeded.
        if(vhandle!=0){
            fhandle=compileShader(GLES20.GL_FRAGMENT_SHADER, fShader);
        }

        this.programId=0;
        if(vhandle!=0 && fhandle!=0){
            int programId = GlUtils.glCreateProgram();
            if (programId == 0 ) {
                LSOLog.e("Could not create program");
            }
            GlUtils.glAttachShader(programId, vhandle);
            checkGlError("glAttachShader");
            GlUtils.glAttachShader(programId, fhandle);
            checkGlError("glAttachShader");

            GlUtils.glLinkProgram(programId);
            int[] linkStatus = new int[1];
            GlUtils.getLinkStatus(programId, linkStatus);
            if (linkStatus[0] !=GLES20.GL_TRUE) {
                LSOLog.e(GlUtils.glGetProgramInfoLog(programId));
                GlUtils.glDeleteProgram(programId);
                programId = 0;
            }
            this.programId=programId;
        }
        // The shaders are no longer needed once linked; a linked program keeps its own copy.
        if(vhandle!=0){
            GlUtils.glDeleteShader(vhandle);
        }
        if(fhandle!=0){
            GlUtils.glDeleteShader(fhandle);
        }

        if (this.programId == 0) {
            LSOLog.e("failed creating program");
            return;
        }
         // Attribute names must match the vertex shader source above.
         positionHandle = GlUtils.glGetAttribLocation(programId,"position");
         texCoordHandle = GlUtils.glGetAttribLocation(programId,"inputTextureCoordinate");
 

         int[] textures = new int[1];
         GlUtils.glGenTextures(1, textures, 0);
         this.textureId = textures[0];
         GlUtils.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
         checkGlError("glBindTexture cameraTextureId");

         // External OES textures accept only non-mipmap filters and clamp-to-edge wrapping, so
         // these are the settings used.
         GlUtils.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
         GlUtils.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
         GlUtils.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
         GlUtils.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE); checkGlError("glTexParameter");
    
    }
 
}
