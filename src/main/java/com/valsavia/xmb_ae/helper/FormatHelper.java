/*
 * Maps an audio MIME type to a short format name. Known MP3, M4A, AAC and WAV types map to fixed
 * names, and any other type falls back to the part after the slash.
 */
package com.valsavia.xmb_ae.helper;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 音频格式
 */
public class FormatHelper {

    /**
     * audio/mpeg → mp3, audio/mp4 → m4a ...; an unknown type gives its subtype, null gives "".
     */
    public static String getVoiceFormat(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) return "";
        // Lowercasing with a fixed locale lets "Audio/MPEG" match the cases whatever the device
        // language.
        String mime = mimeType.toLowerCase(Locale.US);
        switch (mime) {
            case "audio/mpeg":
            case "audio/mp3":
                return "mp3";
            case "audio/mp4":
            case "audio/x-m4a":
            case "audio/m4a":
                return "m4a";
            case "audio/aac":
            case "audio/aac-adts":
                return "aac";
            case "audio/x-wav":
            case "audio/wav":
                return "wav";
            default:
                // For example, "audio/ogg" gives "ogg", and a value without a slash such as "flac"
                // comes back lowercased as it is.
                int slash = mime.indexOf('/');
                return slash < 0 ? mime : mime.substring(slash + 1);
        }
    }
}
