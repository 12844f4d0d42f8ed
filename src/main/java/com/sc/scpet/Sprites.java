package com.sc.scpet;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sc.scpet.animations.AdvConfig;
import com.sc.scpet.animations.Animation;
import com.sc.scpet.animations.CustomAnimation;
import com.sc.scpet.animations.CustomEntryAnimation;
import com.sc.scpet.animations.DefaultWalkAnimation;
import com.sc.scpet.data.SoundPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * One pet's frames keyed by name ("WALK_2", "ADV1_3", "COOL2_1"), with its size, sounds and the
 * configs of its adventure (ADVn) and cool (COOLn) animations.
 */
public class Sprites extends HashMap<String, Bitmap> {

    public double mSize;
    public SoundPlayer mSound = new SoundPlayer();
    public List<AdvConfig> mAdvConfigs = new ArrayList<>();
    public List<AdvConfig> mCoolConfigs = new ArrayList<>();
    private final Random random = new Random();

    public Sprites(HashMap<String, Bitmap> bitmaps, double size) {
        super(bitmaps);
        mSize = size;
    }

    /**
     * Widest frame of the base states (PetStates.getVisibleStates); adventure and cool frames are
     * not counted.
     */
    public int getWidth() {
        int w = 0;
        for (Bitmap b : baseFrames()) w = Math.max(w, b.getWidth());
        return w;
    }

    public int getHeight() {
        int h = 0;
        for (Bitmap b : baseFrames()) h = Math.max(h, b.getHeight());
        return h;
    }

    /**
     * Transparent columns at the nearer side of the first default frame: the part of the sprite
     * that may hang past a screen edge.
     */
    public int getXOffset() {
        Bitmap b = get(PetStates.STATE_DEFAULT + "_1");
        if (b == null) return 0;
        int left = 0, right = 0;
        while (left < b.getWidth() && isClearColumn(b, left)) left++;
        while (right < b.getWidth() && isClearColumn(b, b.getWidth() - 1 - right)) right++;
        return left == b.getWidth() ? 0 : Math.min(left, right);
    }

    /**
     * Transparent rows at the top of the first default frame.
     */
    public int getYOffset() {
        Bitmap b = get(PetStates.STATE_DEFAULT + "_1");
        if (b == null) return 0;
        int top = 0;
        while (top < b.getHeight() && isClearRow(b, top)) top++;
        return top == b.getHeight() ? 0 : top;
    }

    /**
     * A random adventure facing its cfg direction. A tap picks among the clickable ones and, when
     * the pet has none, gets a default walk instead; otherwise null means "none".
     */
    public Animation getAdvanced(boolean clicked) {
        List<AdvConfig> configs = new ArrayList<>();
        for (AdvConfig cfg : mAdvConfigs) {
            if (!clicked || cfg.clickable) configs.add(cfg);
        }
        if (configs.isEmpty()) {
            return clicked ? new DefaultWalkAnimation(random.nextBoolean() ? Animation.Direction.LEFT : Animation.Direction.RIGHT) : null;
        }
        AdvConfig cfg = configs.get(random.nextInt(configs.size()));
        return new CustomAnimation(cfg, cfg.direction);
    }

    /**
     * A random cool (entry) animation, or null when the pet has none.
     */
    public Animation getCool() {
        if (mCoolConfigs.isEmpty()) return null;
        return new CustomEntryAnimation(mCoolConfigs.get(random.nextInt(mCoolConfigs.size())));
    }

    public void recycle() {
        for (Bitmap b : values()) {
            if (b != null) b.recycle();
        }
        clear();
        mSound.release();
    }

    private List<Bitmap> baseFrames() {
        Set<String> states = PetStates.getVisibleStates();
        List<Bitmap> frames = new ArrayList<>();
        for (Entry<String, Bitmap> e : entrySet()) {
            int i = e.getKey().lastIndexOf('_');
            if (i > 0 && e.getValue() != null && states.contains(e.getKey().substring(0, i))) frames.add(e.getValue());
        }
        return frames;
    }

    private static boolean isClearColumn(Bitmap b, int x) {
        for (int y = 0; y < b.getHeight(); y++) {
            if (Color.alpha(b.getPixel(x, y)) != 0) return false;
        }
        return true;
    }

    private static boolean isClearRow(Bitmap b, int y) {
        for (int x = 0; x < b.getWidth(); x++) {
            if (Color.alpha(b.getPixel(x, y)) != 0) return false;
        }
        return true;
    }
}
