/*
 * Per-pet display settings (identifier, speed, size, alpha, hidden flag and a URL), kept as a flat
 * JSON object by fromJson and toJson. The JSON key "hide" holds the hidden flag, and every other
 * key matches its field name.
 */
package com.sc.scpet.data;

import org.json.JSONObject;

public class PetConfig {

    /**
     * These defaults apply only to configs built with an id. SpritesCache adds BASE_SIZE to a
     * pet's stored size when it builds that pet's sprites.
     */
    public static final double DEFAULT_SIZE = 0.2;
    public static final int DEFAULT_ALPHA = 200;
    public static final double DEFAULT_SPEED = 0;
    public static double BASE_SPEED = 1.0f;
    public static int MIN_ALPHA = 55;
    public static double BASE_SIZE = 0.24d;
    private String id;
    private double speed = DEFAULT_SPEED;
    private double size = DEFAULT_SIZE;
    private int alpha = DEFAULT_ALPHA;
    private boolean hidden = false;
    private String url;

    private PetConfig() {

    }

    /**
     * Every field is overwritten by an opt call, so a missing key does not keep the field default.
     * It yields "" for strings, 0 for alpha, NaN for size and speed, and false for hide. Malformed
     * JSON is swallowed, and the returned config holds whatever was set before the failure.
     */
    public static PetConfig fromJson(String json) {
        PetConfig config = new PetConfig();
        try {
            JSONObject root = new JSONObject(json);
            config.id = root.optString("id");
            config.alpha = root.optInt("alpha");
            config.size = root.optDouble("size");
            config.speed = root.optDouble("speed");
            config.hidden = root.optBoolean("hide");
            config.url = root.optString("url");
        } catch (Throwable t) {

        }

        return config;
    }

    public PetConfig(String id) {
        this.id = id;
    }

    public int getAlpha() {
        return alpha;
    }

    public String getId() {
        return id;
    }

    public double getSize() {
        return size;
    }

    public double getSpeed() {
        return speed;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setHidden(boolean vis) {
        this.hidden = vis;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns "" if building the object throws. A null id or url is left out of the output,
     * because JSONObject.put removes the key for a null value.
     */
    public String toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", id);
            obj.put("alpha", alpha);
            obj.put("size", size);
            obj.put("speed", speed);
            obj.put("hide", hidden);
            obj.put("url", url);
            return obj.toString();
        } catch (Throwable t) {

        }
        return "";
    }
}
