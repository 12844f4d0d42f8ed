// Stand-in for LikeButton's listener (com.like.OnLikeListener), a like-button library no registry serves.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
