/*
 * Serializable plain data holder for one comment: counts and rating as ints, text and author
 * fields as strings.
 */
package com.quadanor.market.member;

import java.io.Serializable;

public class CommentInfo implements Serializable {
    public int id;
    public int support;
    public int opposition;
    public int rate;
    public int time;
    public int audited;
    public String content;
    public String face;
    public String nickname;
    public String url;
    public String info;
    public String title;
}
