/*
 * Runs a texture through six colour adjustment filters in a fixed order: brightness, contrast,
 * saturation, white balance, hue, then exposure. Each filter object is kept as a field so the
 * set...Level methods can change its value while the list owns the renderers that draw it. Every
 * setter maps a level from 0 to 2 onto the filter's own range, with 1 switching the filter off.
 * apply chains the renderers by texture id, and release frees them, after which the chain cannot
 * be used.
 */
package com.lansosdk.box;

import com.lansosdk.LanSongFilter.LanSongBrightnessFilter;
import com.lansosdk.LanSongFilter.LanSongContrastFilter;
import com.lansosdk.LanSongFilter.LanSongExposureFilter;
import com.lansosdk.LanSongFilter.LanSongHueFilter;
import com.lansosdk.LanSongFilter.LanSongSaturationFilter;
import com.lansosdk.LanSongFilter.LanSongWhiteBalanceFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * FilterRenderer的list队列, 内部保存了LanSongFilter对象.
 */
public final class FilterChain {

    /**
     * Renderers in drawing order; set to null by release.
     */
    private List<FilterRenderer> filters = new ArrayList<FilterRenderer>();

    private LanSongBrightnessFilter brightness = new LanSongBrightnessFilter();
    private LanSongContrastFilter contrast = new LanSongContrastFilter();
    private LanSongSaturationFilter saturation = new LanSongSaturationFilter();
    private LanSongWhiteBalanceFilter whiteBalance = new LanSongWhiteBalanceFilter();
    private LanSongHueFilter hue = new LanSongHueFilter();
    private LanSongExposureFilter exposure = new LanSongExposureFilter();

    public FilterChain(int w, int h) {

        // The order added here is the order apply draws in, so changing it changes the result.
        filters.add(new FilterRenderer(w, h, brightness));
        filters.add(new FilterRenderer(w, h, contrast));
        filters.add(new FilterRenderer(w, h, saturation));
        filters.add(new FilterRenderer(w, h, whiteBalance));
        filters.add(new FilterRenderer(w, h, hue));
        filters.add(new FilterRenderer(w, h, exposure));

    }

    /**
     * Each renderer draws from the previous renderer's output texture, and the id of the last one
     * is returned, so the input texture itself is never changed here.
     */
    protected final int apply(int textureId) {
        int id = textureId;

        for (FilterRenderer f : filters) {
            id = f.renderTexture(id);
        }
        return id;
    }

    /**
     * The null check lets release be called twice; apply must not run afterwards, because the list
     * is gone.
     */
    public final void release() {
        if (filters != null) {
            for (FilterRenderer f : filters) {
                f.releaseResources();
            }
            filters.clear();
            filters = null;
        }
    }

    /**
     * Distance from the default down to the minimum, negative when the minimum lies below the
     * default; times (1 - level), it reaches the minimum exactly at level 0.
     */
    private static float signedDelta(float defaultValue, float minimum) {
        return minimum - defaultValue;
    }


    /**
     * Level 1 disables the filter. Levels in [0, 1) run from the minimum at 0 toward the default,
     * and levels in (1, 2] move toward the maximum. Any other value, NaN included, is ignored and
     * the previous setting stays.
     */
    protected final void setBrightnessLevel(float level) {
        if (level == 1f) {
            brightness.disableFilter = true;
        } else if (level < 1f && level >= 0) {
            // Level 0 gives the minimum, 0.5 the point halfway between minimum and default, and
            // levels close to 1 stay close to the default.
            brightness.setBrightness(brightness.defaultValue + signedDelta(brightness.defaultValue, brightness.minValue) * (1f - level));
            brightness.disableFilter = false;
        } else if (level > 1f && level <= 2f) {
            // Brightness above 1 is set to level minus 1 directly, so 1.5 gives 0.5 and 2 gives 1,
            // rather than being interpolated toward a maximum.
            brightness.setBrightness(level - 1);
            brightness.disableFilter = false;
        }
    }

    protected final void setContrastLevel(float level) {
        if (level == 1f) {
            contrast.disableFilter = true;
        } else if (level < 1f && level >= 0) {
            contrast.setContrast(contrast.defaultValue + signedDelta(contrast.defaultValue, contrast.minValue) * (1f - level));
            contrast.disableFilter = false;
        } else if (level > 1f && level <= 2f) {
            // Moves from the default toward the maximum by (level - 1): at 1.25 a quarter of the
            // way, at 2 the maximum itself.
            contrast.setContrast(contrast.defaultValue + (contrast.maxValue - contrast.defaultValue) * (level - 1f));
            contrast.disableFilter = false;
        }
    }

    protected final void setSaturationLevel(float level) {
        if (level == 1.0f) {
            saturation.disableFilter = true;
        } else if (level < 1.0f && level >= 0) {
            // Same mapping as contrast, using the saturation filter's own default, minimum and
            // maximum.
            saturation.setSaturation(saturation.defaultValue + signedDelta(saturation.defaultValue, saturation.minValue) * (1f - level));
            saturation.disableFilter = false;
        } else if (level > 1.0f && level <= 2.0f) {
            saturation.setSaturation(saturation.defaultValue + (saturation.maxValue - saturation.defaultValue) * (level - 1));
            saturation.disableFilter = false;
        }
    }

    protected final void setWhiteBalanceLevel(float level) {
        if (level == 1.0f) {
            whiteBalance.disableFilter = true;
        } else if (level < 1.0f && level >= 0) {
            // White balance uses the same mapping on its temperature, with the temperature default
            // and limits.
            whiteBalance.setTemperature(whiteBalance.defaultTemperatureValue + signedDelta(whiteBalance.defaultTemperatureValue, whiteBalance.minTemperatureValue) * (1f - level));
            whiteBalance.disableFilter = false;
        } else if (level > 1.0f && level <= 2) {
            whiteBalance.setTemperature(whiteBalance.defaultTemperatureValue + (whiteBalance.maxTemperatureValue - whiteBalance.defaultTemperatureValue) * (level - 1.0f));
            whiteBalance.disableFilter = false;
        }
    }

    protected final void setHueLevel(float level) {
        if (level == 1.0f) {
            hue.disableFilter = true;
        } else if (level < 1.0f && level >= 0) {
            hue.setHue(hue.defaultValue + signedDelta(hue.defaultValue, hue.minValue) * (1f - level));
            hue.disableFilter = false;
        } else if (level > 1f && level <= 2) {
            hue.setHue(hue.defaultValue + (hue.maxValue - hue.defaultValue) * (level - 1.0f));
            hue.disableFilter = false;
        }
    }

    protected final void setExposureLevel(float level) {
        if (level == 1.0f) {
            exposure.disableFilter = true;
        } else if (level < 1.0f && level >= 0) {
            // Exposure follows the same two-sided mapping; a level outside 0 to 2 leaves the
            // earlier exposure in place.
            exposure.setExposure(exposure.defaultValue + signedDelta(exposure.defaultValue, exposure.minValue) * (1f - level));
            exposure.disableFilter = false;
        } else if (level > 1.0f && level <= 2) {
            exposure.setExposure(exposure.defaultValue + (exposure.maxValue - exposure.defaultValue) * (level - 1.0f));
            exposure.disableFilter = false;
        }
    }
}
