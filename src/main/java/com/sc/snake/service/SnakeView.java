package com.sc.snake.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sc.scpet.PetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The snake in the prank overlay (layout_overlay_snake): shows the active snake's frames
 * (SnakeResources.getImagePaths(), in their order) one after another and moves across the screen
 * by getSpeed() pixels a frame, starting again at the left edge once it has left the right one.
 */
public class SnakeView extends ImageView {
    private static final long FRAME_MILLIS = 30;

    private final List<Bitmap> frames = new ArrayList<>();
    private int frame;
    private int speed;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            frame = (frame + 1) % frames.size();
            setImageBitmap(frames.get(frame));
            float x = getTranslationX() + speed;
            if (x > ((View) getParent()).getWidth()) {
                x = -getWidth();
            }
            setTranslationX(x);
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public SnakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SnakeResources snake = PetManager.getInstance().getActiveSnake();
        if (snake == null || snake.getImagePaths() == null) {
            return;
        }
        for (String path : snake.getImagePaths()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                frames.add(bitmap);
            }
        }
        if (frames.isEmpty()) {
            return;
        }
        speed = snake.getSpeed();
        setImageBitmap(frames.get(0));
        postDelayed(step, FRAME_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        frames.clear();
        super.onDetachedFromWindow();
    }
}
