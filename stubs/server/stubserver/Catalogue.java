/*
 * Stand-in backend (stubs/server): the catalogue it serves (catalogue.json next to this file:
 * pets with every field the app's PetBean reads, store topics, gift bags, sign-in, time-box,
 * lottery, magic-box, VIP and top-up tables, push texts, cfginfo, wallpaper topics and items).
 * "{host}" in the file becomes the server's own address.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Catalogue {
    final JsonObject root;

    Catalogue(String host) {
        try (InputStream in = Catalogue.class.getResourceAsStream("catalogue.json")) {
            if (in == null) throw new IllegalStateException("catalogue.json is not on the class path");
            StringBuilder sb = new StringBuilder();
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            char[] buf = new char[8192];
            for (int n; (n = reader.read(buf)) > 0; ) sb.append(buf, 0, n);
            root = JsonParser.parseString(sb.toString().replace("{host}", host)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject obj(String key) {
        return root.getAsJsonObject(key);
    }

    JsonArray arr(String key) {
        return root.getAsJsonArray(key);
    }

    /** A fresh copy of the pet, or null. */
    JsonObject pet(String petid) {
        for (JsonElement e : arr("pets")) {
            if (e.getAsJsonObject().get("petid").getAsString().equals(petid)) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }

    List<String> petIds() {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : arr("pets")) ids.add(e.getAsJsonObject().get("petid").getAsString());
        return ids;
    }

    String petColor(String petid) {
        JsonObject pet = pet(petid);
        return pet == null ? null : pet.get("color").getAsString();
    }

    /** The wallpaper of that id (picture or video), or null. */
    JsonObject wallpaper(String id) {
        for (JsonElement e : arr("wallpapers")) {
            JsonObject w = e.getAsJsonObject();
            if (id.equals(str(w, "pk_pic_id")) || id.equals(str(w, "pk_video_id"))) return w;
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }
}
