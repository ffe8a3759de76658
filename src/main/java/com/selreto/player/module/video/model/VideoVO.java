/*
 * Holds a file entry from FileVO plus two video values, a duration and a thumbnail bitmap. These
 * start as 0 and null until the setters or same-package code assign them.
 */
package com.selreto.player.module.video.model;

import android.graphics.Bitmap;

import java.io.File;

public class VideoVO extends FileVO {
    int duration;
    Bitmap thumbnail;

    public VideoVO(File file, String name, boolean isDirectory, long size, long modifyTime) {
        super(file, name, isDirectory, size, modifyTime);
    }

    public int getDuration() {
        return duration;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
