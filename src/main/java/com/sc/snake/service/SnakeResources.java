/*
 * Loads one pet's files from baseDir/name: a "cfg" file for settings, an IMAGE folder of frames
 * and a SOUND folder of clips. load reads the config, then the images, then the sounds. Image
 * paths are sorted by the number in the file name, and sound paths stay in listing order. The
 * getters return null instead of empty arrays when a folder gave no files.
 */
package com.sc.snake.service;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SnakeResources {

    private String name;
    /**
     * Raw text from cfg; it stays null when the file or key is missing.
     */
    private String speed ;
    private List<String> imagePaths;
    private List<String> soundPaths;
    /**
     * Used by getSpeed when speed is absent or not an integer.
     */
    static int defaultSpeed = 6;
    private File directory;
    private SnakeResources(File baseDir, String name){
        imagePaths = new ArrayList<>();
        soundPaths = new ArrayList<>();
        this.name = name;
        directory = new File(baseDir,String.valueOf(name));
    }

    public static SnakeResources load(File baseDir, String name) {
        SnakeResources snakeResources = new SnakeResources(baseDir, name);
        snakeResources.loadConfig();
        snakeResources.loadImages();
        snakeResources.loadSounds();
        return snakeResources;
    }

    public String[] getImagePaths() {
        // Returns null, not an empty array, so callers must check for null.
        if(imagePaths.size()<=0){
            return null;
        }
        String[] strings = new String[imagePaths.size()];
        imagePaths.toArray(strings);
        return strings;
    }

    public String getPetId() {
        return name;
    }

    public String[] getSoundPaths() {
        if(soundPaths.size()<=0){
            return null;
        }
        String[] strings = new String[soundPaths.size()];
        soundPaths.toArray(strings);
        return strings;
    }

    public int getSpeed() {
        int sp = defaultSpeed;
        try {
            // parseInt throws for null or text such as "fast", and the catch keeps 6.
            sp = Integer.parseInt(speed);
        } catch (Throwable t) {
        }
        return sp;
    }

    void loadImages() {
        File folder = new File(directory, "IMAGE");
        File[] files = folder.listFiles();
        // A missing or empty folder makes listFiles return null or nothing, so the lists stay
        // empty; subfolders are skipped.
        if (files != null && files.length > 0) {
            imagePaths.clear();
            for (File child : files) {
                if (child.isFile()) {
                    imagePaths.add(child.getAbsolutePath());
                }
            }
            //sort images by the number in the file name
            Collections.sort(imagePaths, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    File file1 = new File(o1);
                    // The name up to the first dot is the key, so "12.png" gives "12".
                    String filename1 = file1.getName().split("\\.")[0];

                    File file2 = new File(o2);
                    String filename2 = file2.getName().split("\\.")[0];

                    // Names that are not numbers parse to Integer.MAX_VALUE and sort last, so
                    // "1.png", "10.png", "2.png", "a.png" order as 1, 2, 10, a.
                    int ret = Integer.compare(parseIndex(filename1), parseIndex(filename2));

                    return ret;
                }
            });
        }
    }

    private static int parseIndex(String filename) {
        try {
            return Integer.parseInt(filename);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    void loadSounds() {
        File folder = new File(directory,"SOUND");
        File[] files = folder.listFiles();
        // Unlike images, sounds are not sorted; their order is whatever listFiles returns.
        if (files != null && files.length > 0) {
            soundPaths.clear();
            for (File child : files) {
                if (child.isFile()) {
                    soundPaths.add(child.getAbsolutePath());
                }
            }
        }
    }

    void loadConfig() {
      File cfgFile = new File(directory,"cfg");
        try (BufferedReader br = new BufferedReader(
                    new InputStreamReader(new FileInputStream(cfgFile)))) {
            String strLine = "";

            while ((strLine = br.readLine()) != null) {
                String[] segs = strLine.split("=");
                // Only lines with exactly one '=' count: "a=b=c" gives 3 parts and "speed=" gives
                // 1 (trailing empty parts are dropped), so both are skipped.
                if (segs == null || segs.length != 2)
                    continue;

                // The key must match "speed" exactly and only the value is trimmed, so "speed=8"
                // gives "8".
                if (TextUtils.equals(segs[0], "speed")) {
                    speed = segs[1].trim();
                }
            }

        } catch (Throwable t) {
            // A missing cfg lands here and leaves speed null, so getSpeed returns the default.
            Log.e("AdvConfig", "ERROR " + t.toString());
            t.printStackTrace();
        }
    }

    public boolean hasImages() {
        return imagePaths.size()>0;
    }
}
