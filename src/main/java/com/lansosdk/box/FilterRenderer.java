/*
 * Draws an input texture through a LanSongFilter's shader program into an RGBA texture that backs
 * a frame buffer owned by this object, and returns that texture's id. The first renderTexture call
 * builds or adopts a program, looks up its attribute and uniform locations, and allocates the
 * frame buffer, texture and render buffer at width×height. Later calls reuse these objects until
 * releaseResources clears the initialized flag and drops the filter. Each draw binds the frame
 * buffer, sets the colour uniforms the program declares, runs the filter's draw hooks around one
 * draw call, and then restores the previous frame buffer. All of this needs a current GL context
 * on the calling thread.
 */
package com.lansosdk.box;

import android.opengl.GLES20;

import com.lansosdk.LanSongFilter.LSOXMaskBlendFilter;
import com.lansosdk.LanSongFilter.LanSongBeautyFilter;
import com.lansosdk.LanSongFilter.LanSongBeautyWhiteFilter;
import com.lansosdk.LanSongFilter.LanSongFilter;
import com.lansosdk.LanSongFilter.LanSongMaskBlendFilter;
import com.lansosdk.LanSongFilter.LanSongTransformFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Renders a texture through a {@link LanSongFilter} into its own frame buffer.
 */

public final class FilterRenderer
{
    /**
     * Full-viewport quad in clip space, as x,y pairs in the order bottom-left, bottom-right,
     * top-left, top-right, matching the corner order of squareTexCoords.
     */
    private static final float[] squareVertices =
    { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, };

    private static final float[] squareTexCoords =
    { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, };

    /**
     * These static buffers are shared by every instance, so renderTexture never writes into them;
     * the transform path copies the vertex values into a new buffer instead.
     */
    private static final FloatBuffer defaultVertexBuffer = TextureUtils.createFloatBuffer(squareVertices);
    private static final FloatBuffer defaultTexCoordBuffer = TextureUtils.createFloatBuffer(squareTexCoords);

    /**
     * The current size of the output frame.
     */
    private int width, height;

    /**
     * The texture used to store the results of the effects and transformation
     * performed.
     */
    private int[] framebufferIds, textureIds, renderbufferIds;

    /**
     * Attribute locations for whichever program lookUpLocations last read from.
     */
    private int positionAttrib, texCoordAttrib;

    /**
     * Put in front of every fragment source compiled here. Filter fragment code is therefore
     * expected to leave out the precision line and the inputImageTexture sampler declaration.
     */
    private final String fragmentHeader = "" + "precision mediump float;\n" + "uniform sampler2D inputImageTexture;\n";

    /**
     * A value of -1 means this object holds no program id. For a CustomShaderFilter that makes
     * renderTexture skip drawing.
     */
    private int programId = -1;

    protected LanSongFilter filter = null;

    private int vertexCoordCount, texCoordCount;
    private int vertexStride, texCoordStride;

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    /**
     * Whether the frame buffer and program have been initialized.
     */
    private boolean initialized = false;

    /**
     * Each uniform location is -1 when the program lacks that uniform, and the value is then not
     * sent. The four percents start at 1.0 and nothing in this class changes them.
     */
    private int alphaLocation = -1;
    private float alphaPercent = 1.0f;

    private int redLocation = -1;
    private float redPercent = 1.0f; // default: 不改变红色 。

    private int greenLocation = -1;
    private float greenPercent = 1.0f;

    private int blueLocation = -1;
    private float bluePercent = 1.0f;

    /**
     * 构造.
     * 
     * @param width
     * @param height
     * @param filter
     */
    public FilterRenderer(int width, int height, LanSongFilter filter)
    {
        this.width = width;
        this.height = height;
        this.texCoordBuffer = defaultTexCoordBuffer;
        this.vertexBuffer = defaultVertexBuffer;
        this.vertexCoordCount = 2;
        // Two floats per vertex give a stride of 2<<2 = 8 bytes. texCoordCount = 8/2 = 4 is the
        // vertex count passed to the draw call.
        this.vertexStride = this.vertexCoordCount << 2;
        this.texCoordCount = 8 / this.vertexCoordCount;
        this.texCoordStride = 8;
        this.initialized = false;

        this.filter = filter;
    }

    /**
     * Returns the id of this renderer's output texture. A disabled filter returns inputTextureId
     * untouched, without any GL work.
     */
    protected final int renderTexture(int inputTextureId)
    {
		if (this.filter != null && this.filter.disableFilter)
		{
			return inputTextureId;
		}
    	
        if (!this.initialized)
        {
            if(this.filter==null || this.filter.disableFilter==false) 
            {
            		 if (this.filter == null)
                     {
                         // A null filter is replaced with a plain LanSongFilter, so every step
                         // below can call it.
                         this.filter = new LanSongFilter();
                     }
                     
                     if(this.filter!=null && this.filter.canDestroy()) // 如果可以释放,则释放.
                     {
                    	 this.filter.onDestroy();
                     }
                     
                     if (this.programId == -1)
                     {
                         GlUtils.glDeleteProgram(this.programId);
                         this.programId = -1;
                     }
                     
                     // If the filter was inited earlier, its program is adopted as it is.
                     // Otherwise the first matching instanceof check decides which program to
                     // build. Only the final branch compiles the filter's own vertex and fragment
                     // sources.
                     if(this.filter.isInited()==false)
                     {
	                     if(this.filter instanceof LanSongBeautyWhiteFilter)
	                     {
	                    	 this.programId=GlContext.createBeautyWhiteProgram();
	                     }else if(this.filter instanceof LanSongBeautyFilter)
	                     {
	                    	 this.programId=GlContext.createBeautyProgram();
	                     }else if(this.filter instanceof ColorShaderFilter)
	                     {
	                    	 this.programId= LayerShader.gxo8();
	                     }else if(this.filter instanceof WarpShaderFilter)
	                     {
	                    	 this.programId= LayerShader.vxo1();
	                     }else if(this.filter instanceof OverlayShaderFilter)
	                     {
	                    	 this.programId= LayerShader.vxo2();
	                     }else if(this.filter instanceof LanSongMaskBlendFilter || this.filter instanceof LSOXMaskBlendFilter){
	                    	 this.programId=LayerShader.vf1();
	                     }else if(this.filter instanceof ShaderFilter){
		                    	 this.programId=LayerShader.vf2();
	                     }else{
	                    	 String simpleFilterFragment=fragmentHeader+this.filter.getFragmentShader();
	                    	 this.programId= TextureUtils.createProgram(this.filter.getVertexShader(), simpleFilterFragment);
	                     }
	                    
	            		// init and the first size notification run only when this renderer builds
	            		// the program.
	            		this.filter.init(this.programId);// only once init
	            		
	            		this.filter.onOutputSizeChanged(this.width, this.height);
                    }else{
                    	this.programId=this.filter.getProgramId();
                    }
            		// Runs on both branches, so each initialization of this renderer adds one
            		// usedRetain call on the filter.
            		this.filter.usedRetain();
            		
        	    // Must follow the programId assignment, because the lookups read this.programId.
        	    lookUpLocations();
            }

            final int width = this.width;
            final int height = this.height;
            
            // Any ids left from an earlier setup are deleted before new ones are generated, so
            // setting up again does not pile up GL objects.
            if (this.framebufferIds != null)
            {
                GlUtils.glDeleteFramebuffers(1, this.framebufferIds, 0);
                this.framebufferIds = null;
            }
            if (this.textureIds != null)
            {
                GlUtils.deleteTextures(1, this.textureIds);
                this.textureIds = null;
            }
            if (this.renderbufferIds != null)
            {
                GlUtils.glDeleteRenderbuffers(1, this.renderbufferIds, 0);
                this.renderbufferIds = null;
            }

            this.framebufferIds = new int[1];
            this.textureIds = new int[1];
            this.renderbufferIds = new int[1];

            GlUtils.genFramebuffers(this.framebufferIds, 0);

            GlUtils.genRenderbuffers(this.renderbufferIds);

            GlUtils.genTextures(1, this.textureIds, 0);

            GlUtils.bindFramebuffer(this.framebufferIds[0]);

            GlUtils.activeTexture(GLES20.GL_TEXTURE0);

            GlUtils.bindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);

            // Allocates empty storage of width×height RGBA bytes, for example 1280×720×4 =
            // 3,686,400 bytes, which the draws fill.
            GlUtils.texImage2D(GLES20.GL_RGBA, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

            GlContext.attachFramebuffer(width, height, this.textureIds[0], this.renderbufferIds[0]);

            // Set only after every GL object exists; releaseResources clears it to force this
            // block to run again.
            this.initialized = true;
        }

        // Each draw targets this object's own frame buffer at the output size. Both exit paths
        // below call restoreFramebuffer.
        GlContext.useFramebuffer(this.framebufferIds[0]);
        GlContext.setViewport(this.width, this.height);

        FloatBuffer vertexBufferNeedDraw;
        // Transform filters get their y coordinates scaled by height/width. For 1280×720 the
        // factor is 0.5625, so y runs from -0.5625 to 0.5625 instead of -1 to 1. A new direct
        // buffer is built on every frame, so the shared default is never changed.
        if (this.filter != null && this.filter instanceof LanSongTransformFilter)
        {
            float[] scaledVertices = new float[8];
            // get(float[]) moves the buffer position forward by eight, so the position is rewound
            // first to read from the start.
            this.vertexBuffer.position(0);
            this.vertexBuffer.get(scaledVertices);

            final float sizePercent = (float) this.height / (float) this.width; // 当前高宽比例

            scaledVertices[1] *= sizePercent;
            scaledVertices[3] *= sizePercent;
            scaledVertices[5] *= sizePercent;
            scaledVertices[7] *= sizePercent;

            // 8 floats × 4 bytes = 32 bytes, in native byte order as GL client arrays need.
            vertexBufferNeedDraw = ByteBuffer.allocateDirect(scaledVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            vertexBufferNeedDraw.put(scaledVertices).position(0);
        }
        else
        {
            vertexBufferNeedDraw = defaultVertexBuffer;
        }

        final int texCount = this.texCoordCount;
        final int vertexCount = this.vertexCoordCount;
        final int vertexStride = this.vertexStride;
        final FloatBuffer texCoordBuffer = this.texCoordBuffer;
        final int texCoordStride = this.texCoordStride;

        int currentProgramId;
        
        
        // When the custom shader has changed, a new program is built from its sources and the
        // change flag is cleared, whether or not the build ran. The string concatenation never
        // gives null, so only a null vertex shader skips the rebuild.
        if(this.filter instanceof CustomShaderFilter)
        {
        	CustomShaderFilter	customShaderFilter=(CustomShaderFilter)this.filter;
        	if(customShaderFilter.hasShaderChanged()) 
        	 {     
        		 final String fragmentShader=fragmentHeader+customShaderFilter.getCustomFragmentShader();
        			final String vertexShader=customShaderFilter.getCustomVertexShader();
        			if(fragmentShader!=null && vertexShader!=null)
        			{
        			     this.programId= TextureUtils.createProgram(customShaderFilter.getCustomVertexShader(), fragmentShader);
        			     // The locations belong to the program, so they are looked up again in the new one.
        			     lookUpLocations();
        		    }
                 customShaderFilter.clearShaderChanged();
        	 }
        }
        
        // Filters other than CustomShaderFilter draw with the program id the filter reports.
        // Custom filters draw with this.programId. When that id is -1, a warning is logged and the
        // output texture is returned without a new draw.
        if (this.filter != null && (this.filter instanceof CustomShaderFilter)==false)
        {
        	currentProgramId=this.filter.getProgramId();
        }else{
        	 if (this.programId == -1) 
        	 {
        	    LSOLog.w("open gl render error code 601");
                GlContext.restoreFramebuffer();
                return this.textureIds[0];
        	 }
        	 
        	 currentProgramId=this.programId;
        }
    	
    	// The program is bound before the uniforms are set and before the filter's queued tasks
    	// run, because uniform calls apply to the bound program.
    	GlUtils.useProgram(currentProgramId);
        
        if (this.alphaLocation != -1)
        {
            GlUtils.uniform1f(this.alphaLocation, this.alphaPercent);
        }

        if (this.redLocation != -1)
        {
            GlUtils.uniform1f(this.redLocation, this.redPercent);
        }

        if (this.greenLocation != -1)
        {
            GlUtils.uniform1f(this.greenLocation, this.greenPercent);
        }

        if (this.blueLocation != -1)
        {
            GlUtils.uniform1f(this.blueLocation, this.bluePercent);
        }

        if (this.filter != null)
        {
        	 this.filter.runLayerdingOnDrawTasks();
        }
        
        GlUtils.activeTexture(GLES20.GL_TEXTURE0);
        // The input texture is bound on unit 0, the same unit the output texture was created on
        // during setup.
        GlUtils.bindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);

        GlUtils.enableVertexAttribArray(positionAttrib);

        GlUtils.glVertexAttribPointer(this.positionAttrib, vertexCount, GLES20.GL_FLOAT, false, vertexStride,
        		vertexBufferNeedDraw);

        GlUtils.enableVertexAttribArray(texCoordAttrib);
        GlUtils.glVertexAttribPointer(texCoordAttrib, 4, GLES20.GL_FLOAT, false, texCoordStride, texCoordBuffer);

        if (this.filter != null)
        {
            // The size is passed to the filter on every frame, just before its pre-draw hook.
            this.filter.onOutputSizeChanged(this.width, this.height);
            this.filter.onDrawArraysPre();
        }
        
        // texCount is 4, one per corner of the quad.
        LayerShader.drawArrays(texCount);

        if (this.filter != null)
        {
            this.filter.onDrawArraysAfter();
        }


        // Attributes, the texture and the program are unbound afterwards, so later GL work does
        // not draw with them by accident.
        GlUtils.disableVertexAttribArray(positionAttrib);
        GlUtils.disableVertexAttribArray(texCoordAttrib);

        GlUtils.bindTexture(GLES20.GL_TEXTURE_2D, 0);
        GlUtils.useProgram(0);

        GlContext.restoreFramebuffer();
        // The same id comes back on every frame and is overwritten by the next call, so the caller
        // must use it before rendering again.
        return textureIds[0];
    }

    /**
     * Reads both attribute locations and the four colour uniform locations from this.programId. GL
     * reports -1 for any name the program does not declare.
     */
    private void lookUpLocations()
    {
        positionAttrib = GlUtils.getAttribLocation(this.programId, "position");
        texCoordAttrib = GlUtils.getAttribLocation(this.programId, "inputTextureCoordinate");

        this.alphaLocation = GlUtils.glGetUniformLocation(this.programId, "alphaPercent");

        this.redLocation = GlUtils.glGetUniformLocation(this.programId, "redPercent");

        this.greenLocation = GlUtils.glGetUniformLocation(this.programId, "greenPercent");

        this.blueLocation = GlUtils.glGetUniformLocation(this.programId, "bluePercent");
    }

    /**
     * Deletes the frame buffer, texture and render buffer only if setup completed, then clears the
     * flag. The filter is destroyed when canDestroy allows it, and the reference is dropped in
     * every case. A later renderTexture therefore rebuilds everything with a default
     * LanSongFilter.
     */
    protected final void releaseResources()
    {
    	if (this.programId == -1) 
   	 	{
    		GlUtils.glDeleteProgram(this.programId);
    		this.programId=-1;
   	 	}
        if (this.initialized)
        {
            if (this.framebufferIds != null)
            {
                GlUtils.glDeleteFramebuffers(1, this.framebufferIds, 0);
                this.framebufferIds = null;
            }
            if (this.textureIds != null)
            {
                GlUtils.deleteTextures(1, this.textureIds);
                this.textureIds = null;
            }
            if (this.renderbufferIds != null)
            {
                GlUtils.glDeleteRenderbuffers(1, this.renderbufferIds, 0);
                this.renderbufferIds = null;
            }

            this.initialized = false;
        }
        
        if(this.filter!=null){
        	  if(this.filter.canDestroy()){
        		   this.filter.onDestroy();
        	  }    
        }
        this.filter=null;
    }

}
