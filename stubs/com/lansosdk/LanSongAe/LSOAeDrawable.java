// Stand-in for the LanSong video SDK: LSOAeDrawable, one AE template layer (a Lottie/bodymovin json
// exported from After Effects) whose pictures, videos and texts can be replaced. The json is read
// for real (size, frame rate, length, image assets, image layers as LSOAeImageLayer, texts); the
// replacements are recorded and checked against it. Nothing is drawn: AeExportExecute renders.
package com.lansosdk.LanSongAe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LSOAeDrawable implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String jsonPath;
    private int width;
    private int height;
    private float frameRate;
    private float inFrame;
    private float outFrame;
    /** Image asset id -> {width, height}. */
    private final Map<String, int[]> imageAssets = new HashMap<>();
    private final Set<String> texts = new HashSet<>();
    private transient List<LSOAeImageLayer> imageLayers;

    private final Map<String, String> replacedBitmaps = new LinkedHashMap<>();
    private final Map<String, String> replacedVideos = new LinkedHashMap<>();
    private final Map<String, String> replacedTexts = new LinkedHashMap<>();
    private transient OnLSOFontAssetListener fontAssetListener;

    /** Reads the template json; IOException if it is missing or not a template. */
    public LSOAeDrawable(String jsonPath) throws IOException {
        this.jsonPath = jsonPath;
        imageLayers = parse();
    }

    private List<LSOAeImageLayer> parse() throws IOException {
        if (jsonPath == null || !new File(jsonPath).isFile()) {
            throw new IOException("no template json: " + jsonPath);
        }
        try {
            JSONObject root = new JSONObject(readText(jsonPath));
            width = root.getInt("w");
            height = root.getInt("h");
            frameRate = (float) root.getDouble("fr");
            inFrame = (float) root.optDouble("ip", 0);
            outFrame = (float) root.getDouble("op");
            imageAssets.clear();
            texts.clear();
            List<LSOAeImageLayer> layers = new ArrayList<>();
            JSONArray assets = root.optJSONArray("assets");
            for (int i = 0; assets != null && i < assets.length(); i++) {
                JSONObject a = assets.getJSONObject(i);
                if (a.has("p") && a.has("w") && a.has("h")) {
                    imageAssets.put(a.getString("id"), new int[]{a.getInt("w"), a.getInt("h")});
                }
            }
            readLayers(root.optJSONArray("layers"), layers);
            for (int i = 0; assets != null && i < assets.length(); i++) {
                readLayers(assets.getJSONObject(i).optJSONArray("layers"), layers);   // precompositions
            }
            return layers;
        } catch (JSONException e) {
            throw new IOException("not a template json: " + jsonPath, e);
        }
    }

    private static String readText(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(path)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private void readLayers(JSONArray array, List<LSOAeImageLayer> out) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject layer = array.getJSONObject(i);
            int type = layer.optInt("ty", -1);
            if (type == 2) {                                        // image layer
                String id = layer.optString("refId");
                int[] size = imageAssets.get(id);
                float ip = (float) layer.optDouble("ip", inFrame);
                float op = (float) layer.optDouble("op", outFrame);
                out.add(new LSOAeImageLayer(layer.optLong("ind", i), layer.optString("nm"),
                        size == null ? 0 : size[0], size == null ? 0 : size[1], id, ip, op,
                        (long) (ip * 1000000.0 / frameRate), frameRate));
            } else if (type == 5) {                                 // text layer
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

    public String getJsonPath() {
        return jsonPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getFrameRate() {
        return frameRate;
    }

    /** Length of the template: (out point - in point) / frame rate. */
    public long getDurationUs() {
        return frameRate > 0 ? (long) ((outFrame - inFrame) * 1000000.0 / frameRate) : 0;
    }

    /** The image layers of the template (top level and precompositions). */
    public List<LSOAeImageLayer> getImageLayers() {
        if (imageLayers == null) {
            try {
                imageLayers = parse();
            } catch (IOException e) {
                imageLayers = new ArrayList<>();
            }
        }
        return Collections.unmodifiableList(imageLayers);
    }

    /** Replaces the image asset {@code id} with a picture file; false for an unknown id or a missing file. */
    public boolean updateBitmap(String id, String picturePath) {
        if (!imageAssets.containsKey(id) || picturePath == null || !new File(picturePath).isFile()) {
            return false;
        }
        replacedVideos.remove(id);
        replacedBitmaps.put(id, picturePath);
        return true;
    }

    /** Replaces the image asset {@code id} with a video file; false for an unknown id or a missing file. */
    public boolean updateVideoBitmap(String id, String videoPath) {
        if (!imageAssets.containsKey(id) || videoPath == null || !new File(videoPath).isFile()) {
            return false;
        }
        replacedBitmaps.remove(id);
        replacedVideos.put(id, videoPath);
        return true;
    }

    /** Replaces a text of the template; false if the template has no such text. */
    public boolean updateTextWithJsonText(String oldText, String newText) {
        if (oldText == null || newText == null || !texts.contains(oldText)) {
            return false;
        }
        replacedTexts.put(oldText, newText);
        return true;
    }

    public void setFontAssetListener(OnLSOFontAssetListener listener) {
        fontAssetListener = listener;
    }

    public OnLSOFontAssetListener getFontAssetListener() {
        return fontAssetListener;
    }

    /** Image asset id -> picture file, as replaced. */
    public Map<String, String> getReplacedBitmaps() {
        return Collections.unmodifiableMap(replacedBitmaps);
    }

    /** Image asset id -> video file, as replaced. */
    public Map<String, String> getReplacedVideos() {
        return Collections.unmodifiableMap(replacedVideos);
    }

    /** Old text -> new text, as replaced. */
    public Map<String, String> getReplacedTexts() {
        return Collections.unmodifiableMap(replacedTexts);
    }
}
