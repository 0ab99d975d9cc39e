/*
 * Fills a two-slot table once, when the class loads: slot 0 gets 1 and slot 1 gets 2, each only if
 * its LayerType field resolves.
 */
package com.lansosdk.box;

/**
 * Maps layer types to draw types.
 */
final class DrawTypeMap
{
    static final int[] mappedTypes;

    static
    {
        LayerType.values();
        mappedTypes = new int[2];
        // A missing field throws NoSuchFieldError, which is caught, so that slot keeps its default
        // of 0.
        try
        {
            int square = LayerType.SQUARE;
            mappedTypes[0] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            int full = LayerType.FULL;
            mappedTypes[1] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
