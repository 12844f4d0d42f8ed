/*
 * Reads long values from a JSONObject and treats a null object as 0.
 */
package json;

import org.json.JSONObject;

/**
 * JSON 读取工具
 */
public class JsonUtils {

    private JsonUtils() {
    }

    /**
     * 数字或数字字符串都读成 long，没有或读不出时为 0
     */
    public static long optLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key);
    }
}
