/*
 * Loads numbered PNG frames from the pet directory into bitmaps. Frames sit at
 * <petDir>/<mascotId>/<folder>/<n>.png with n counting from 1; each folder is read up to the first
 * missing number, and each frame is stored under the key "<folder>_<n>". loadAdventures and
 * loadCool add configs and frames to a given sprite set for the folders ADV1.. and COOL1...
 * loadBitmaps builds a new map for a set of state folders.
 */
package com.sc.scpet.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sc.scpet.PetManager;
import com.sc.scpet.Sprites;
import com.sc.scpet.animations.AdvConfig;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

public class SpriteLoader {
   
    @SuppressLint("UseSparseArrays")
    public static void loadAdventures(Context context, int mascotId, Sprites sprites) {
        // Tries ADV1 through ADV9 in order and stops at the first one without a config, so with
        // ADV1, ADV2 and ADV4 present, only the first two are loaded. A config is added before its
        // frames, even when its folder has none.
        for (int j = 1; j < 10; j++) { // look for any other adventure
            try {
                String advId = "ADV" + j;
                AdvConfig advConfig = AdvConfig.load(context, mascotId, advId);
                if (advConfig != null) {                 
                    sprites.mAdvConfigs.add(advConfig);
                } else {
                    break; // stop looking for more adventure
                }

                // Reads at most 99 frames per folder, and a gap ends the folder: with 1.png, 2.png
                // and 4.png, only two frames load.
                for (int i = 1; i < 100; i++) {
                    String path = String.format("%d/%s/%d.png", mascotId, advId, i);

                    File f = new File(PetManager.getInstance().getPetDir(), path);

                    if (!f.exists()) {
                        break;
                    }

                    // decodeFile returns null for a file it cannot decode, and that null is stored
                    // under the frame's key.
                    Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                    String spriteId = advId + "_" + i;
                    sprites.put(spriteId, b);
                }
            } catch (Exception e) {
                // Any exception ends the whole search, not just this folder; frames already stored
                // stay in sprites.
                String err = e.getMessage();
                break;
            }
        }
    }
    
    /**
     * Same scheme as loadAdventures, but for COOL folders, filling mCoolConfigs instead.
     */
    public static void loadCool(Context context, int mascotId, Sprites sprites) {
        for (int j = 1; j < 10; j++) { // look for any other cool animation
            try {
                String advId = "COOL" + j;
                AdvConfig advConfig = AdvConfig.load(context, mascotId, advId);
                if (advConfig != null) {                 
                    sprites.mCoolConfigs.add(advConfig);
                } else {
                    break; // stop looking for more
                }

                for (int i = 1; i < 100; i++) {
                    String path = String.format("%d/%s/%d.png", mascotId, advId, i);

                    File f = new File(PetManager.getInstance().getPetDir(), path);

                    if (!f.exists()) {
                        break;
                    }

                    Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                    String spriteId = advId + "_" + i;
                    sprites.put(spriteId, b);
                }
            } catch (Exception e) {
                String err = e.getMessage();
                break;
            }
        }
    }

    /**
     * Returns a map with keys such as "<state>_3" for every state given. States without frames add
     * nothing, but any exception returns null, so the caller gets all states or none.
     */
    @SuppressLint("UseSparseArrays")
    public static HashMap<String, Bitmap> loadBitmaps(Context context, int mascotId, HashSet<String> statesToLoad) {
        try {
            HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
            for (String state : statesToLoad) {
                String fname = String.format("%d/%s", mascotId, state);

                for (int i = 1; i < 100; i++) {
                    String path = String.format("%s/%d.png", fname, i);

                    File f = new File(PetManager.getInstance().getPetDir(), path);

                    if (!f.exists()) {
                        break;
                    }

                    Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                    String spriteId = state + "_" + i;

                    bitmaps.put(spriteId, b);
                }
            }

            return bitmaps;
        } catch (Exception e) {
            String err = e.getMessage();

            return null;
        }
    }

}
