/*
 * Holds a shared half-size quad (±0.5) and a per-instance texture coordinate buffer. The base
 * coordinates already have v running from 1 at the bottom to 0 at the top. flipVertically always
 * works from that base, so calling it again gives the same result. Callers read the
 * package-private texCoordBuffer field directly.
 */
package com.lansosdk.box;

import java.nio.FloatBuffer;

/**
 * Vertex and texture coordinates of a quad that can be flipped vertically.
 */
public final class VerticalFlipTexCoords
{

    private static final float vertices[] =
    { -0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f, };
    private static final FloatBuffer vertexBuffer = TextureUtils.createFloatBuffer(vertices);

    private static final float texCoords[] =
    { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, };

    /**
     * Texture coordinates for the untransformed source texture.
     */
    private float[] texCoordBase;
    FloatBuffer texCoordBuffer;
    private float[] texCoordData;

    public VerticalFlipTexCoords()
    {
        this.texCoordBase = texCoords;
        this.texCoordData = this.texCoordBase;

        this.texCoordBuffer = TextureUtils.createFloatBuffer(this.texCoordData);
    }

    /**
     * Swaps 0 and 1; any other value becomes 0.
     */
    private static float flipCoord(float value)
    {
        return value == 0.0f ? 1.0f : 0;
    }

    public static FloatBuffer getVertexBuffer()
    {
        return vertexBuffer;
    }

    public static int getVertexCount()
    {
        return 4;
    }

    /**
     * Turns the base 0,1,1,1,0,0,1,0 into 0,0,1,0,0,1,1,1, so v runs from 0 at the bottom.
     */
    protected final void flipVertically()
    {
        this.texCoordData =
                new float[]
                { this.texCoordBase[0], flipCoord(this.texCoordBase[1]), this.texCoordBase[2], flipCoord(this.texCoordBase[3]),
                        this.texCoordBase[4], flipCoord(this.texCoordBase[5]), this.texCoordBase[6],
                        flipCoord(this.texCoordBase[7]), };
        this.texCoordBuffer = TextureUtils.createFloatBuffer(this.texCoordData);
    }
}
