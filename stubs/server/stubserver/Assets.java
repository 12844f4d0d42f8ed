/*
 * Stand-in backend (stubs/server): the files it serves, made on first request from plain
 * placeholders (solid-colour PNGs and GIFs, silent WAV): pet pictures (a GIF at each gifurl), chip
 * pictures, pet zips (one folder per state of numbered PNG frames, a SOUND folder, ADV1/COOL1 with their cfg, a root cfg; a prank
 * pet's zip: cfg with speed=, IMAGE/ numbered frames, SOUND/), sound zips, wallpaper pictures and placeholder video files. Uploaded zips are kept here too.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Builds each file lazily and caches it in a concurrent map keyed by its /files name, so a name is
 * built at most once unless two requests race for it. make reads only the name: it drops the
 * extension and splits on "_", and the second piece picks the colour, either the catalogue's hex
 * for that pet or a hue from the piece's hash. The prefix and suffix then pick the kind of file. A
 * name with no "_" or no matching pattern gives null. Pet zips pick the prank layout when the
 * catalogue marks the pet with prank 1. Uploads are stored under "upload_" plus their name, so get
 * can return them.
 */
final class Assets {
    /** Frames per state folder, as many as the animations name (STATE_1..STATE_n). */
    private static final Map<String, Integer> STATES = new LinkedHashMap<>();

    static {
        STATES.put("DEFAULT", 10);
        STATES.put("WALK", 3);
        STATES.put("DRAGGING", 4);
        STATES.put("FLINGING", 1);
        STATES.put("JUMP", 1);
        STATES.put("FALLING", 2);
        STATES.put("CLIMB", 3);
        STATES.put("CLIMBTOP", 3);
        STATES.put("BOUNCE", 2);
        STATES.put("HIDE", 3);
    }

    private final Catalogue catalogue;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    Assets(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    void putUpload(String name, byte[] data) {
        files.put("upload_" + name, data);
    }

    /** The bytes of /files/name, or null when no such file exists. */
    byte[] get(String name) {
        byte[] data = files.get(name);
        if (data == null) {
            try {
                data = make(name);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            if (data != null) files.put(name, data);
        }
        return data;
    }

    private byte[] make(String name) throws IOException {
        String base = name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.'));
        String[] part = base.split("_");
        if (part.length < 2) return null;
        Color color = colorOf(part[1]);
        if (name.startsWith("pet_") && name.endsWith("_small.png")) return png(color, 96, 96, 0);
        if (name.startsWith("pet_") && name.endsWith(".png")) return png(color, 256, 256, 0);
        if (name.startsWith("pet_") && name.endsWith(".gif")) return picture(color, 96, 96, 0, "gif");
        if (name.startsWith("chip_") && name.endsWith(".png")) return png(color.darker(), 64, 64, 0);
        if (name.startsWith("pet_") && name.endsWith(".zip")) return isPrank(part[1]) ? snakeZip(color) : petZip(color);
        if (name.startsWith("sound_") && name.endsWith(".zip")) return zip(new String[]{"#hi.wav", "hello.wav"}, new byte[][]{wav(), wav()});
        if (name.startsWith("wp_pic_") && name.endsWith(".png")) return png(colorOf(part[2]), 360, 640, 0);
        if (name.startsWith("wp_") && name.endsWith("_small.png")) return png(colorOf(part[1]), 120, 200, 0);
        if (name.startsWith("wp_video_") && name.endsWith(".mp4")) {
            return ("placeholder video " + part[2]).getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    private Color colorOf(String id) {
        String hex = catalogue.petColor(id);
        if (hex != null) return Color.decode(hex);
        int h = Math.abs(id.hashCode());
        return Color.getHSBColor((h % 360) / 360f, 0.55f, 0.85f);
    }

    private byte[] petZip(Color color) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        int shade = 0;
        for (Map.Entry<String, Integer> state : STATES.entrySet()) {
            for (int i = 1; i <= state.getValue(); i++) {
                entries.put(state.getKey() + "/" + i + ".png", png(color, 128, 128, shade++ % 4));
            }
        }
        entries.put("SOUND/#hi.wav", wav());
        entries.put("SOUND/hello.wav", wav());
        entries.put("ADV1/cfg", "click=1\nsound=hello.wav\ntxt=你好#一起玩吧\n1=0#0#10\n2=0#0#10\n".getBytes(StandardCharsets.UTF_8));
        entries.put("ADV1/1.png", png(color, 128, 128, 1));
        entries.put("ADV1/2.png", png(color, 128, 128, 2));
        entries.put("COOL1/cfg", "click=0\ntxt=看我\n1=0#0#20\n".getBytes(StandardCharsets.UTF_8));
        entries.put("COOL1/1.png", png(color, 128, 128, 3));
        entries.put("cfg", "speed=6\n".getBytes(StandardCharsets.UTF_8));
        return zip(entries.keySet().toArray(new String[0]), entries.values().toArray(new byte[0][]));
    }

    private boolean isPrank(String petid) {
        JsonObject pet = catalogue.pet(petid);
        return pet != null && pet.get("prank").getAsInt() == 1;
    }

    /** What SnakeResources reads: cfg (speed=), IMAGE/1.png.. (sorted by number), SOUND/. */
    private byte[] snakeZip(Color color) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("cfg", "speed=8\n".getBytes(StandardCharsets.UTF_8));
        for (int i = 1; i <= 3; i++) entries.put("IMAGE/" + i + ".png", png(color, 160, 64, i - 1));
        entries.put("SOUND/hiss.wav", wav());
        return zip(entries.keySet().toArray(new String[0]), entries.values().toArray(new byte[0][]));
    }

    private static byte[] zip(String[] names, byte[][] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < names.length; i++) {
                zip.putNextEntry(new ZipEntry(names[i]));
                zip.write(data[i]);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static byte[] png(Color color, int w, int h, int shade) throws IOException {
        return picture(color, w, h, shade, "png");
    }

    /** A solid shape on a transparent ground, as PNG or GIF; shade tells frames apart. */
    private static byte[] picture(Color color, int w, int h, int shade, String format) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        Color c = color;
        for (int i = 0; i < shade; i++) c = c.brighter();
        g.setColor(c);
        g.fillOval(w / 8, h / 8, w * 3 / 4, h * 3 / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** 0.1 s of silence, 8 kHz mono 8-bit PCM. */
    private static byte[] wav() {
        int samples = 800;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, 8000);
        writeInt(out, 8000);
        writeShort(out, 1);
        writeShort(out, 8);
        writeAscii(out, "data");
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) out.write(128);
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        writeShort(out, v & 0xffff);
        writeShort(out, v >>> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }
}
