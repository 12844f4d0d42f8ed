// Stand-in for LikeButton (com.like.LikeButton), a like-button library no registry serves: a small toggle
// view and, as the real one, its own OnClickListener. A click flips liked / not liked (shown as the view's
// activated state, over the unlike drawable) and tells the OnLikeListener; an OnClickListener set by the app
// takes the click over instead, until the app hands the button back as its listener. No animation.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class LikeButton extends AppCompatImageView implements View.OnClickListener {
    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setLiked(!liked);
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    public void setUnlikeDrawableRes(int resId) {
        setImageResource(resId);
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
        setActivated(liked);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        likeListener = listener;
    }
}
