/*
 * Loads short sound files for pets into a SoundPool and plays one at random on request, keeping at
 * most one stream of its own playing. The loaders copy each file into the app cache, load the copy
 * into the pool, and record it by name with its length in milliseconds. The play methods then pick
 * among the recorded names: either those prefixed "com_", or those matching a list or a folder of
 * file names. release unloads everything and drops the pool.
 */
package com.sc.scpet.data;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.sc.scpet.PetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SoundPlayer {

    /**
     * Pool of up to 10 simultaneous streams on the music stream type. It is created in the
     * constructor and set to null by release.
     */
    private SoundPool soundPool;

    /**
     * Record of one loaded sound: its pool id, its stored name, and its length in ms, which is 0
     * when the length could not be read.
     */
    public class SoundEntry {
        public String name;
        public int soundId;
        public int durationMs;

        public SoundEntry(int soundId, String name, int durationMs) {
            this.soundId = soundId;
            this.name = name;
            this.durationMs = durationMs;
        }
    }

    /**
     * Loaded sounds keyed by their possibly renamed file name. A later file with the same name
     * replaces the earlier entry.
     */
    private Map<String, SoundEntry> sounds;
    /**
     * Stream id returned by the last play call; 0 when nothing has been started or after a stop.
     * Each play stops this stream before starting a new one.
     */
    private int playingStreamId;

    public SoundPlayer() {
        // Newer platforms get the builder API, with audio attributes mapped from the legacy music
        // stream. Older ones use the constructor with the same stream count and stream type.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
            soundPoolBuilder.setMaxStreams(10);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            soundPoolBuilder.setAudioAttributes(attrBuilder.build());

            soundPool = soundPoolBuilder.build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        
        sounds = new HashMap<String, SoundEntry>();        
    }
    
    /**
     * Copies src to dst in 4 KB chunks. Any failure is swallowed, which can leave dst missing or
     * partial, and the callers load it regardless.
     */
    void copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1){
              out.write(buf, 0, len);
            }
            out.flush();
          } catch (Throwable t) {

          }
    }

    /**
     * Measures the length by opening a MediaPlayer on the file; the player is released right after
     * reading it. If create returns null, the resulting exception is logged and the duration stays
     * 0.
     */
    int getDurationMs(Context context, File f) {
        int duration = 0;

        try {
            Uri uri = Uri.parse(f.getAbsolutePath());
            MediaPlayer mp = MediaPlayer.create(context, uri);
            duration = mp.getDuration();
            mp.release();
        } catch (Throwable t) {
            Log.e("PetSound", f.getAbsolutePath() + " getDuration FAIL:" + t.toString());
            t.printStackTrace();
        }

        return duration;
    }

    /**
     * Sound files live under <petDir>/<mascotId>/SOUND. Names are lowercased and '#' becomes
     * "com_", so "#Hi.OGG" is stored as "com_hi.ogg" and joins the pool used by playRandomCom. Its
     * cache copy is named "<mascotId>_com_hi.ogg", which keeps the copies of different mascots
     * apart.
     */
    public void loadMascotSounds(Context context, int mascotId) {
        String fname = String.format("%d/SOUND", mascotId);
        File soundRoot = new File(PetManager.getInstance().getPetDir(), fname);
        if (!soundRoot.exists()) {
            return;
        }
        
        File[] files = soundRoot.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        
        for (File f : files) {
            String sname = f.getName().toLowerCase().replace("#", "com_");
            File tmpFile = new File(context.getCacheDir(), mascotId + "_" + sname);
            copyFile(f, tmpFile);
            
            // SoundPool.load returns 0 on failure, so only successful loads are recorded. Loading
            // finishes asynchronously, so a sound played at once may not be ready yet.
            int id = soundPool.load(tmpFile.getAbsolutePath(), 1);
            if (id != 0) {
                sounds.put(sname, new SoundEntry(id, sname, getDurationMs(context, tmpFile)));
            }
        }       
    }

    /**
     * Same flow as loadMascotSounds, for a folder under the sound directory. Here names are kept
     * exactly and the cache copy has no prefix, so two folders with equal file names overwrite
     * each other's copy and map entry. The play methods look names up in lower case, so only
     * lowercase names loaded here can be matched.
     */
    public void loadSoundsFromDir(Context context, String dirName) {      
        File soundRoot = new File(PetManager.getInstance().getSoundDir(), dirName);
        if (!soundRoot.exists()) {
            return;
        }
        
        File[] files = soundRoot.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        
        for (File f : files) {          
            String sname = f.getName();
            File tmpFile = new File(context.getCacheDir(), sname);
            copyFile(f, tmpFile);
            
            int id = soundPool.load(tmpFile.getAbsolutePath(), 1);
            if (id != 0) {
                sounds.put(sname, new SoundEntry(id, sname, getDurationMs(context, tmpFile)));
            }
        }       
    }

    /**
     * Picks uniformly among entries whose key starts with "com_", stops the previous stream, and
     * plays the pick once at full volume and normal rate. Returns its duration in ms, or 0 when
     * nothing is loaded, no com_ entry exists, or its duration was unknown.
     */
    public int playRandomCom() {
        if (sounds.size() <= 0) {
            return 0;
        }
        
        List<SoundEntry> keys = new ArrayList<SoundEntry>();
        Iterator<String> iter = sounds.keySet().iterator();
        
        while (iter.hasNext()) {
            String key = iter.next();
            if (key.startsWith("com_")) { // special random selection
                SoundEntry e = sounds.get(key);
                if (e != null) {
                    keys.add(e);
                }
            }
        }
        
        if (keys.size() <= 0) {
            Log.e("PetSound", "pool size invalid");
            return 0;
        }
        
        SoundEntry entry = keys.get(new Random().nextInt(keys.size()));

        if (playingStreamId != 0) {
            soundPool.stop(playingStreamId);
        }

        playingStreamId = soundPool.play(entry.soundId, 1, 1, 1, 0, 1f);
        
        return entry.durationMs;
    }

    // play one within the set of sounds inside a folder, returns its duration or 0
    public int playRandomFromDir(File petDir, String action) {
        
        // Only regular files directly inside <petDir>/<action> count. Their names are lowercased
        // to find loaded entries, so a file that was never loaded is ignored.
        File actionPath = new File(petDir, action);
        if (!actionPath.exists()) {
            return 0;
        }

        List<String> files = new ArrayList<String>();
        File[] dirFiles = actionPath.listFiles();
        if (dirFiles == null) {
            return 0;
        }
        for (File file : dirFiles) {
            if (file.isDirectory()) {
                continue;
            }

            files.add(file.getName());
        }

        if (files.size() <= 0) {
            return 0;
        }
        
        if (sounds.size() <= 0) {
            return 0;
        }

        List<SoundEntry> keys = new ArrayList<SoundEntry>();
       
        for (String f : files) {
            SoundEntry e = sounds.get(f.toLowerCase());
            if (e != null) {
                keys.add(e);
            }
        }

        if (keys.size() <= 0) {
            Log.e("PetSound", "pool size invalid " + files.size());
            return 0;
        }
        
        SoundEntry entry = keys.get(new Random().nextInt(keys.size()));

        if (playingStreamId != 0) {
            soundPool.stop(playingStreamId);
        }

        playingStreamId = soundPool.play(entry.soundId, 1, 1, 1, 0, 1f);
        
        return entry.durationMs;
    }

    // play a random one within a list of files
    public int playRandomFrom(List<String> actionFiles) {
        // Same selection as playRandomFromDir, but with the names given directly. A null or empty
        // list, or names that were never loaded, return 0.
        if (actionFiles == null || actionFiles.size() <= 0) {
            return 0;
        }
        
        if (sounds.size() <= 0) {
            return 0;
        }
 
        List<SoundEntry> keys = new ArrayList<SoundEntry>();
       
        for (String f : actionFiles) {
            SoundEntry e = sounds.get(f.toLowerCase());
            if (e != null) {
                keys.add(e);
            }
        }

        if (keys.size() <= 0) {
            Log.e("PetSound", "pool size invalid " + actionFiles.size());
            return 0;
        }
        
        SoundEntry entry = keys.get(new Random().nextInt(keys.size()));

        if (playingStreamId != 0) {
            soundPool.stop(playingStreamId);
        }
        
        playingStreamId = soundPool.play(entry.soundId, 1, 1, 1, 0, 1f);
        
        return entry.durationMs;
    }

    /**
     * Stops the current stream, unloads every sound and releases the pool. A second call returns
     * at once because soundPool is then null.
     */
    public void release() {
        if (soundPool == null) {
            return;
        }
        
        if (playingStreamId != 0) {
            soundPool.stop(playingStreamId);
            playingStreamId = 0;
        }

        Iterator<SoundEntry> iter = sounds.values().iterator();
        
        while (iter.hasNext()) {
            SoundEntry next = iter.next();
            soundPool.unload(next.soundId);
        }
        
        sounds.clear();
        soundPool.release();
        soundPool = null;
    }

    /**
     * Stops only the stream started by the last play call. Resetting the id to 0 keeps later calls
     * from stopping it again.
     */
    public void stopCurrent() {
        if (playingStreamId != 0) {
            soundPool.stop(playingStreamId);
            playingStreamId = 0;
        }
    }
}
