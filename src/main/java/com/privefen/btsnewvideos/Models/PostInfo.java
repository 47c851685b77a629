/*
 * Mutable value object for a post: title, image, like and comment counts, and post id, exposed
 * both as public fields and through matching getters and setters.
 */
package com.privefen.btsnewvideos.Models;

public class PostInfo {
    public String title,image;
    /**
     * Counts are kept as long; the setters overwrite them directly with no check.
     */
    public long likes,comments;
    public String postId;

    public String getImage() {
        return image;
    }

    /**
     * Argument order is title, image, likes, comments, postId; swapping the two longs still
     * compiles.
     */
    public PostInfo(String title, String image, long likes, long comments,String postId) {
        this.title = title;
        this.image = image;
        this.likes = likes;
        this.comments = comments;
        this.postId = postId;
    }

    public String getTitle() {
        return title;
    }

    public long getLikes() {
        return likes;
    }

    public long getComments() {
        return comments;
    }

    public String getPostId() {
        return postId;
    }

    public void setComments(long comments) {
        this.comments = comments;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
