// Stand-in for the com.like LikeButton library: like/unlike callbacks.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
