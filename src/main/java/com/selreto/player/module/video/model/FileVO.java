package com.selreto.player.module.video.model;

import com.selreto.player.util.DateUtil;

import java.io.File;

/**
 * One entry of the video library: a folder, or a video when it is a VideoVO.
 */
public class FileVO {
    File file;
    String name;
    boolean isDirectory;
    long size;
    long modifyTime;

    public FileVO(File file, String name, boolean isDirectory, long size, long modifyTime) {
        this.file = file;
        this.name = name;
        this.isDirectory = isDirectory;
        this.size = size;
        this.modifyTime = modifyTime;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    /**
     * The modify time as a date, e.g. "2018-05-20".
     */
    public String getDate() {
        return DateUtil.getDate(DateUtil.DateType.YYYYMMDD, modifyTime);
    }

    /**
     * 0 for a folder and 1 for a video; the list sorts by it and uses it as the row's view type.
     */
    public int getType() {
        return isDirectory ? 0 : 1;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }
}
