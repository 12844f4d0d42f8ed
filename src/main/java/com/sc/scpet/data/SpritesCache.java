/*
 * Keeps one built sprite set per pet id in a static concurrent map shared by all callers. A set is
 * built by loading the visible-state frames, the pet's sounds and adventure frames, scaling them
 * all, then adding the cool frames unscaled. The size used is PetConfig.BASE_SIZE plus the pet's
 * size from PetManager, or the given size in resize. get builds on demand and preload syncs the
 * map with a list of ids. resize, removeStale and clearAll recycle the sets they replace or drop.
 */
package com.sc.scpet.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.sc.scpet.LogTag;
import com.sc.scpet.PetManager;
import com.sc.scpet.PetStates;
import com.sc.scpet.Sprites;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Loads bitmaps from storage, resizes them accordingly and caches them per pet id
 */
public class SpritesCache {

    private static ConcurrentHashMap<Integer, Sprites> cache = new ConcurrentHashMap<Integer, Sprites>();
    private static SpritesCache instance = null;
    
    private SpritesCache() { }

    /**
     * When no frame of any visible state is found, nothing is cached, so the id stays absent and a
     * later get tries again.
     */
    private void build(Context context, int id, double size) {
        HashMap<String, Bitmap> baseBitmaps = SpriteLoader.loadBitmaps(context, id, PetStates.getVisibleStates());
        if (baseBitmaps.isEmpty()) {
            return;
        }

        Sprites s = new Sprites(baseBitmaps, size);

        s.mSound.loadMascotSounds(context, id);
        // Adventure frames are added before scaling, so they end up at the same scale as the state
        // frames. Cool frames are loaded after scaleSprites and keep their size from the file.
        SpriteLoader.loadAdventures(context, id, s);

        s = BitmapUtils.scaleSprites(s);
        SpriteLoader.loadCool(context, id, s);
        // add it to the cache
        cache.put(id, s);
    }

    /**
     * Lazily creates the single instance. The cache itself is static, so it is shared regardless
     * of instance.
     */
    public static SpritesCache getInstance() {
        if (instance == null) {
            instance = new SpritesCache();
        }
        return instance;
    }

    /**
     * Drops and recycles every cached set whose id is not in currIds. For example, a cache of {1,
     * 2, 3} with currIds [2, 4] removes 1 and 3.
     */
    private void removeStale(List<Integer> currIds) {
        Set<Integer> ids = new HashSet<Integer>(currIds);
        Set<Integer> stale = new HashSet<Integer>(cache.keySet());
        stale.removeAll(ids);
        for (Integer k : stale) {           
            String tag = LogTag.appTag;
            tag = "Invalidating id: " + k;
      
            Sprites s = cache.get(k);
            s.recycle();
            cache.remove(k);
        }
    }
    
    /**
     * Removing while iterating is allowed here, because ConcurrentHashMap key-set iterators
     * tolerate concurrent changes.
     */
    public void clearAll() {
        for (Integer k : cache.keySet()) {           
            Sprites s = cache.get(k);
            s.recycle();
            cache.remove(k);
        }
    }

    /**
     * On a miss, builds with size BASE_SIZE plus the stored pet size, e.g. 0.24 + 0.2 = 0.44.
     * Returns null if that build found no frames.
     */
    public Sprites get(Context context, int id) {
        if (!cache.containsKey(id) || cache.get(id) == null) {
            double realSize = PetConfig.BASE_SIZE + PetManager.getInstance().getPetSize(String.valueOf(id));
            build(context, id, realSize);
        }

        // obtain the sprite handle of interest
        Sprites sprite = cache.get(id);
        return sprite;
    }

    /**
     * Stale ids are removed and their bitmaps recycled before anything new is built. Ids already
     * cached keep their current size.
     */
    public void preload(Context context, List<Integer> ids) {
        removeStale(ids);

        for (Integer id : ids) {
            if (!cache.containsKey(id)) {
                double realSize = PetConfig.BASE_SIZE + PetManager.getInstance().getPetSize(String.valueOf(id));
                build(context, id, realSize);
            }
        }
    }
    
    // rebuilds the cached sprites of an id when its size differs from newSize
    public void resize(Context context, int id, double newSize) {
        if (cache.isEmpty()) {
            return;
        }

        // Nothing happens for an id that is not cached, or that is already at newSize by exact
        // double comparison.
        Sprites curr = cache.get(id);
        if (curr == null || curr.mSize == newSize) {
            return;
        }

        // rebuild bitmaps for this ID
        build(context, id, newSize);
        // build replaces the entry only when frames were found. The old set is recycled only if it
        // was replaced, so a set still held in the cache is not recycled here.
        if (cache.get(id) != curr) {
            curr.recycle();
        }
    }
}
