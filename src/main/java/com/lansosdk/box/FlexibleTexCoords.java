/*
 * Holds a fixed half-size quad (±0.5) that all instances share, plus a per-instance texture
 * coordinate buffer built from a base set of corner coordinates. flipVertically and setFlip always
 * start from that base rather than from the current buffer, so calling them again sets an
 * orientation instead of toggling it. resetTexCoords rebuilds the buffer from the base. The
 * package-private texCoordBuffer field is what callers read after each change.
 */
package com.lansosdk.box;

import java.nio.FloatBuffer;

/**
 * Vertex and texture coordinates of a quad that can be flipped on either axis.
 */
public final class FlexibleTexCoords
{

    private static final float vertices[] =
    { -0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f, };
    private static final FloatBuffer vertexBuffer = TextureUtils.createFloatBuffer(vertices);

    /**
     * Corner texture coordinates in the vertex order, with v = 0 at the bottom-left corner.
     */
    private static final float texCoords[] =
    { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, };

    /**
     * Texture coordinates for the untransformed source texture.
     */
    private float[] texCoordBase;
    FloatBuffer texCoordBuffer;
    private float[] texCoordData;

    public FlexibleTexCoords()
    {
        this.texCoordBase = texCoords;
        this.texCoordData = this.texCoordBase;

        this.texCoordBuffer = TextureUtils.createFloatBuffer(this.texCoordData);
    }

    /**
     * Swaps 0 and 1; any other value becomes 0, so only coordinates at the texture edges flip
     * cleanly.
     */
    private static float flipCoord(float value)
    {
        return value == 0f ? 1.0f : 0;
    }

    /**
     * The x flag flips the u values at even indices and the y flag flips the v values at odd
     * indices. With both set, the base 0,0,1,0,0,1,1,1 becomes 1,1,0,1,1,0,0,0. With neither set,
     * the input array itself is returned.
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

    public static FloatBuffer getVertexBuffer()
    {
        return FlexibleTexCoords.vertexBuffer;
    }

    public static int getVertexCount()
    {
        return 4;
    }

    /**
     * Flips only v. The base 0,0,1,0,0,1,1,1 becomes 0,1,1,1,0,0,1,0.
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

    protected final void setFlip(boolean x, boolean y)
    {
        this.texCoordData = flipTexCoords(this.texCoordBase, x, y);
        this.texCoordBuffer = TextureUtils.createFloatBuffer(this.texCoordData);
    }

    /**
     * texCoordData keeps the last flipped values; only the buffer goes back to the base
     * coordinates.
     */
    protected final void resetTexCoords()
    {
        this.texCoordBuffer = TextureUtils.createFloatBuffer(this.texCoordBase);
    }
}
