/*
 * Chooses one of two shared quads from the constructor argument: a half-size quad with v-flipped
 * texture coordinates, or a full-viewport quad. It then builds per-instance vertex and texture
 * coordinate buffers on top of that choice. setVertexScale replaces the vertex buffer with a
 * scaled copy of the full quad. setFlip, resetFlip and resetTexCoords rebuild the texture
 * coordinate buffer from the chosen base array, so they never build on one another. The getDefault
 * getters always return the unmodified static buffers for the chosen quad. Stride and size values
 * are fixed at construction: vertex stride 4, texture coordinate stride 8, vertexBytes 8, and two
 * coordinates per vertex.
 */
package com.lansosdk.box;

import java.nio.FloatBuffer;

/**
 * Vertex and texture coordinates for drawing a quad.
 */
public final class TextureCoordinates
{

    private static final float squareVertices[] =
    { -0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f, };

    /**
     * v runs from 1 at the bottom to 0 at the top, the reverse of fullTexCoords.
     */
    private static final float normalTexCoords[] =
    { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, };

    private static final FloatBuffer normalVertexBuffer = TextureUtils.createFloatBuffer(squareVertices);
    private static final FloatBuffer normalTexCoordBuffer = TextureUtils.createFloatBuffer(normalTexCoords);

    private static final float fullVertices[] =
    { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, };

    private static final float fullTexCoords[] =
    { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, };

    private static final FloatBuffer fullVertexBuffer = TextureUtils.createFloatBuffer(fullVertices);
    private static final FloatBuffer fullTexCoordBuffer = TextureUtils.createFloatBuffer(fullTexCoords);

    /**
     * Replaced in the constructor, so this initial value is never read.
     */
    private int type = LayerType.FULL;

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    /**
     * The base array that every flip and reset starts from.
     */
    private float[] texCoordArray;

    private int coordsPerVertex;
    private int vertexStride;
    private int texCoordStride;

    private int vertexBytes;

    /**
     * 构造.
     * 
     * @param type
     */
    public TextureCoordinates(int type)
    {
        this.type = type;

        // loads the type table
        final int[] mappedTypes = DrawTypeMap.mappedTypes;
        // Only an argument of exactly 1 takes the square branch. Every other value, including 0 or
        // negative numbers, gets the full quad.
        if (type - 1 != 0)
        {
            this.type = LayerType.FULL;
            this.vertexBuffer = fullVertexBuffer;
            this.texCoordBuffer = fullTexCoordBuffer;
            this.texCoordArray = fullTexCoords;
        }
        else
        {
            this.type = LayerType.SQUARE;
            this.vertexBuffer = normalVertexBuffer;
            this.texCoordBuffer = normalTexCoordBuffer;
            this.texCoordArray = normalTexCoords;
        }

        this.coordsPerVertex = 2;
        // 2<<2 = 8 bytes for the texture coordinate stride, while the vertex stride is 8/2 = 4.
        this.texCoordStride = this.coordsPerVertex << 2;
        this.vertexStride = 8 / this.coordsPerVertex;
        this.vertexBytes = 8;

    }

    /**
     * Swaps 0 and 1; any other value becomes 0.
     */
    private static float flipCoord(float value)
    {
        return value == 0f ? 1f : 0;
    }

    /**
     * x flips the u values at even indices and y flips the v values at odd indices. With neither
     * flag set, the input array is returned as it is.
     */
    private static float[] flipTexCoords(float[] texCoords, boolean x, boolean y)
    {
        float[] flipCoords = texCoords;
        if (x)
        {
            flipCoords =
                    new float[]
                    { flipCoord(texCoords[0]), texCoords[1], flipCoord(texCoords[2]), texCoords[3], flipCoord(texCoords[4]),
                            texCoords[5], flipCoord(texCoords[6]), texCoords[7] };
        }

        if (y)
        {
            flipCoords =
                    new float[]
                    { flipCoords[0], flipCoord(flipCoords[1]), flipCoords[2], flipCoord(flipCoords[3]), flipCoords[4],
                            flipCoord(flipCoords[5]), flipCoords[6], flipCoord(flipCoords[7]) };
        }
        return flipCoords;
    }

    public final FloatBuffer getVertexBuffer()
    {
        return this.vertexBuffer;
    }
    
    /**
     * The call is ignored when either factor is above 1. Otherwise the full quad is scaled
     * whatever the type. For example, 0.5 and 0.5 give corners at ±0.5, the same as the square
     * quad. Zero or negative factors are accepted.
     */
    public final void setVertexScale(float xPercent, float yPercent){
    	if(xPercent>1.0f ||  yPercent>1.0f){
    		return;
    	}
    	final float [] values={
    			fullVertices[0]*xPercent,fullVertices[1]*yPercent,
    			fullVertices[2]*xPercent,fullVertices[3]*yPercent,
    			fullVertices[4]*xPercent,fullVertices[5]*yPercent,
    			fullVertices[6]*xPercent,fullVertices[7]*yPercent,
    	};
    	this.vertexBuffer=TextureUtils.createFloatBuffer(values);
    }

    /**
     * Flips are taken from the base array, so setFlip(true,false) twice leaves one x flip, not
     * none.
     */
    protected final void setFlip(boolean x, boolean y)
    {
        this.texCoordBuffer = TextureUtils.createFloatBuffer(flipTexCoords(this.texCoordArray, x, y));
    }
    
    public final FloatBuffer getDefaultVertexBuffer(){
    	if(this.type==LayerType.SQUARE){
    		return  normalVertexBuffer;
    	}else{
    		return fullVertexBuffer;
    	}
    }

    /**
     * Same as setFlip(false,true). For the full quad this gives 0,1,1,1,0,0,1,0, the same as
     * normalTexCoords.
     */
    protected final void resetFlip()
    {
        this.texCoordBuffer = TextureUtils.createFloatBuffer(flipTexCoords(this.texCoordArray, false, true));
    }

    protected final void resetTexCoords()
    {
        this.texCoordBuffer = TextureUtils.createFloatBuffer(this.texCoordArray);
    }

    public final FloatBuffer getTexCoordBuffer()
    {
        return this.texCoordBuffer;
    }
    
    public final FloatBuffer getDefaultTexCoordBuffer(){
    	if(this.type==LayerType.SQUARE){
    		return  normalTexCoordBuffer;
    	}else{
    		return fullTexCoordBuffer;
    	}
    }

    public final int getVertexStride()
    {
        return this.vertexStride;
    }

    public final int getTexCoordStride()
    {
        return this.texCoordStride;
    }

    public final int getVertexBytes()
    {
        return this.vertexBytes;
    }

    public final int getCoordsPerVertex()
    {
        return this.coordsPerVertex;
    }
}
