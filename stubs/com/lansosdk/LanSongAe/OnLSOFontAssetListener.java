// Stand-in for the LanSong video SDK: font lookup of an AE template (LSOAeDrawable).
package com.lansosdk.LanSongAe;

public interface OnLSOFontAssetListener {
    /** A font file path for the template's font name, or null to keep the default. */
    String getFontPath(String fontName);
}
