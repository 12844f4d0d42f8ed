/*
 * Reads a per-pet animation config file into public lists and flags that CustomAnimation and
 * CustomEntryAnimation use; both copy its frames, and CustomAnimation also exposes its texts. load
 * opens the file cfg under <pet dir>/<id>/<name> and reads it line by line as key=value pairs. The
 * keys click, sound, direction and txt set flags or go to the loadSound and loadTxt helpers, while
 * numeric keys become AnimationFrame entries named <name>_<key>. If the file cannot be opened,
 * load returns null; if reading or parsing fails, reading stops but load still returns what it has
 * collected.
 */
package com.sc.scpet.animations;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sc.scpet.PetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AdvConfig {

    /**
     * Filled in file order, not sorted by the numeric key.
     */
    public List<AnimationFrame> frames = new ArrayList<>();
    public Animation.Direction direction = Animation.Direction.RIGHT;
    public List<String> texts = new ArrayList<>();
    public boolean clickable;
    public String name;
    public List<String> sounds = new ArrayList<>();

    /**
     * Instances come only from load.
     */
    private AdvConfig() {
    }

    public static AdvConfig load(Context context, int id, String name) {
        InputStream is = null;
        try {
            // For id 3 and name "wave" this resolves to 3/wave/cfg under the pet directory.
            String filename = String.format("%d/%s/cfg", id, name);
            is = new FileInputStream(new File(PetManager.getInstance().getPetDir(), filename));
        } catch (Throwable t) {
            is = null;
        }

        // Any failure opening the file, a missing file included, gives null rather than an empty
        // config.
        if (is == null) {
            return null;
        }

        final AdvConfig ret = new AdvConfig();

        ret.name = name;
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                // Only lines that split into exactly two parts are used; "a=b=c", a line without
                // "=", and "click=" (split drops the trailing empty part) are all skipped.
                String sp[] = line.split("=");
                if (sp != null && sp.length == 2) {

                    int index = 0;
                    // Keys must match exactly because they are not trimmed, while the click and
                    // direction values are trimmed; click is true only for the value 1.
                    if (TextUtils.equals(sp[0], "click")) {
                        ret.clickable = TextUtils.equals("1", sp[1].trim());
                        continue;
                    } else if (TextUtils.equals(sp[0], "sound")) {
                        ret.loadSound(context, id, sp[1]);
                        continue;
                    } else if (TextUtils.equals(sp[0], "direction")) {
                        // The value 1 selects LEFT; any other value keeps RIGHT.
                        ret.direction = TextUtils.equals("1", sp[1].trim()) ? Animation.Direction.LEFT : Animation.Direction.RIGHT;
                        continue;
                    } else if (TextUtils.equals(sp[0], "txt")) {
                        ret.loadTxt(sp[1]);
                        continue;
                    } else {
                        try {
                            // Any other key must be an integer. A non-numeric key leaves index at
                            // 0, so that line is skipped, and so is a literal 0 key.
                            index = Integer.parseInt(sp[0]);
                        } catch (Throwable t) {
                        }

                        if (index == 0) {
                            continue;
                        }
                    }

                    // Frame values take the form offsetX#offsetY#duration; for example "3=2#-1#5"
                    // adds frame "<name>_3" with offsetX 2, offsetY -1 and duration 5. A value
                    // with other than three parts is ignored, but a non-integer part throws, and
                    // the outer catch then ends reading for the rest of the file.
                    String sp2[] = sp[1].split("#");
                    if (sp2 != null && sp2.length == 3) {
                        int offsetX = Integer.parseInt(sp2[0]);
                        int offsetY = Integer.parseInt(sp2[1]);
                        int duration = Integer.parseInt(sp2[2]);

                        AnimationFrame frame = new AnimationFrame(name + "_" + sp[0], offsetX, offsetY, duration);
                        ret.frames.add(frame);
                    }
                }
            }

            br.close();

        } catch (Throwable t) {
            Log.e("AdvConfig", "ERROR " + t.toString());
            t.printStackTrace();
        }

        // Also closed here so the stream is released when the read loop threw before br.close().
        try {
            is.close();
        } catch (Throwable t) {
        }
        return ret;
    }

    /**
     * Copies the whole input stream into dest in 4096-byte chunks, then closes both streams;
     * failures are swallowed and can leave dest partly written.
     */
    void copyStream(InputStream is, File dest) {
        int count = 0;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dest);// copy complete input stream to output stream
            byte[] buffer = new byte[4096];
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
        } catch (Throwable t) {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Throwable t2) {
            }
        }
        try {
            is.close();
        } catch (Throwable t) {
        }
    }

    void loadSound(Context context, int id, String s) {
        // Each #-separated name is lowercased and added; a value of "###" splits into an empty
        // array and only logs an error.
        String sp[] = s.split("#");
        if (sp != null && sp.length > 0) {
            for (String str : sp) {
                str=str.toLowerCase();
                sounds.add(str);
            }
        } else {
            Log.e("AdvConfig", "loadSound error");
        }
    }

    /**
     * Adds each non-empty #-separated text; for example "a##b" adds "a" and "b".
     */
    void loadTxt(String s) {
        String sp[] = s.split("#");
        if (sp != null && sp.length > 0) {
            for (String str : sp) {
                if (!TextUtils.isEmpty(str)) {
                    this.texts.add(str);
                }
            }
        } else {
            Log.e("AdvConfig", "loadTxt error");
        }
    }
}
