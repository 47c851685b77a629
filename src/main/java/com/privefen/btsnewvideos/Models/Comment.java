/*
 * Data holder for one comment with its text, time and the author's uid, name and email.
 */
package com.privefen.btsnewvideos.Models;

public class Comment {

    public String commentId;
    public String post_by_uid;

    public String comment;

    public String post_by_name;
    public String post_by_email;
    public String post_time;

}
