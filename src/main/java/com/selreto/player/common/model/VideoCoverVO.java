package com.selreto.player.common.model;

/**
 * The "data" object of a video's info JSON: the title names the downloaded file and img is the
 * cover image URL.
 */
public class VideoCoverVO {
    String title;
    String img;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
