// Stand-in for the LanSong video SDK: LSOAeDrawable, one AE template layer (a Lottie/bodymovin json
// exported from After Effects) whose pictures, videos and texts can be replaced. The json is read
// for real (image assets, texts); the replacements are checked against it and the replaced videos
// kept. Nothing is drawn: AeExportExecute renders.
package com.lansosdk.LanSongAe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LSOAeDrawable implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Set<String> imageAssetIds = new HashSet<>();
    private final Set<String> texts = new HashSet<>();
    private final Map<String, String> replacedVideos = new LinkedHashMap<>();

    /** Reads the template json; IOException if it is missing or not a template. */
    public LSOAeDrawable(String jsonPath) throws IOException {
        if (jsonPath == null || !new File(jsonPath).isFile()) {
            throw new IOException("no template json: " + jsonPath);
        }
        try {
            byte[] json = Files.readAllBytes(new File(jsonPath).toPath());
            JSONObject root = new JSONObject(new String(json, StandardCharsets.UTF_8));
            // A template names its size, frame rate and out point.
            root.getInt("w");
            root.getInt("h");
            root.getDouble("fr");
            root.getDouble("op");
            readTexts(root.optJSONArray("layers"));
            JSONArray assets = root.optJSONArray("assets");
            for (int i = 0; assets != null && i < assets.length(); i++) {
                JSONObject a = assets.getJSONObject(i);
                if (a.has("p") && a.has("w") && a.has("h")) {
                    imageAssetIds.add(a.getString("id"));
                }
                readTexts(a.optJSONArray("layers"));                    // precompositions
            }
        } catch (JSONException e) {
            throw new IOException("not a template json: " + jsonPath, e);
        }
    }

    /** The texts of the text layers (type 5) in {@code array}. */
    private void readTexts(JSONArray array) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject layer = array.getJSONObject(i);
            if (layer.optInt("ty", -1) == 5) {
                JSONArray keys = layer.optJSONObject("t") == null ? null
                        : layer.getJSONObject("t").optJSONObject("d") == null ? null
                        : layer.getJSONObject("t").getJSONObject("d").optJSONArray("k");
                for (int k = 0; keys != null && k < keys.length(); k++) {
                    JSONObject s = keys.getJSONObject(k).optJSONObject("s");
                    if (s != null && s.has("t")) {
                        texts.add(s.getString("t"));
                    }
                }
            }
        }
    }

    /** Replaces the image asset {@code id} with a picture file; false for an unknown id or a missing file. */
    public boolean updateBitmap(String id, String picturePath) {
        if (!imageAssetIds.contains(id) || picturePath == null || !new File(picturePath).isFile()) {
            return false;
        }
        replacedVideos.remove(id);
        return true;
    }

    /** Replaces the image asset {@code id} with a video file; false for an unknown id or a missing file. */
    public boolean updateVideoBitmap(String id, String videoPath) {
        if (!imageAssetIds.contains(id) || videoPath == null || !new File(videoPath).isFile()) {
            return false;
        }
        replacedVideos.put(id, videoPath);
        return true;
    }

    /** Replaces a text of the template; false if the template has no such text. */
    public boolean updateTextWithJsonText(String oldText, String newText) {
        return oldText != null && newText != null && texts.contains(oldText);
    }

    /** Nothing is drawn, so no font is ever asked for. */
    public void setFontAssetListener(OnLSOFontAssetListener listener) {
    }

    /** Image asset id -> video file, as replaced. */
    public Map<String, String> getReplacedVideos() {
        return Collections.unmodifiableMap(replacedVideos);
    }
}
