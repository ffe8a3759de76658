/*
 * Holds one download's record (URL, file name, date, sizes, status and speed) and passes it
 * between Android components as a Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so both must change together or later values land in the wrong
 * fields. Fields are package-private, so code in the same package can set ones, like key, that
 * have no public setter.
 */
package com.selreto.player.module.download.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadVO implements Parcelable {

    long id;
    String key;
    String dUrl;
    String fName;
    String fDate;
    long fSize;
    long fDownloadSize;
    int status = 0;
    /**
     * Starts as an empty string rather than null, so getDownloadSpeed on a fresh record returns
     * "".
     */
    String downloadSpeed = "";
    long downloadUpdateLastTime = 0;

    public static final Creator<DownloadVO> CREATOR = new Creator<DownloadVO>() {
        @Override
        public DownloadVO createFromParcel(Parcel in) {
            return new DownloadVO(in);
        }

        @Override
        public DownloadVO[] newArray(int size) {
            return new DownloadVO[size];
        }
    };

    public DownloadVO() {

    }

    /**
     * Size, name and status keep their defaults here and are filled in later through the setters.
     * The key goes through setKey, so a null key becomes an empty string.
     */
    public DownloadVO(long id, String dUrl, String fDate, String key) {
        this.id = id;
        this.dUrl = dUrl;
        this.fDate = fDate;
        setKey(key);
    }

    protected DownloadVO(Parcel in) {
        id = in.readLong();
        key = in.readString();
        dUrl = in.readString();
        fName = in.readString();
        fDate = in.readString();
        fSize = in.readLong();
        fDownloadSize = in.readLong();
        status = in.readInt();
        downloadSpeed = in.readString();
        downloadUpdateLastTime = in.readLong();
    }

    /**
     * Only this constructor path uses it, so getKey never returns null for records built that way.
     * A record from the empty constructor still has a null key until same-package code sets it.
     */
    private void setKey(String key) {
        if (key == null) {
            key = "";
        }

        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDate() {
        return this.fDate;
    }

    public long getDownloadSize() {
        return this.fDownloadSize;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public long getDownloadUpdateLastTime() {
        return downloadUpdateLastTime;
    }

    public String getDownloadUrl() {
        return this.dUrl;
    }

    public long getID() {
        return this.id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return this.fName;
    }

    public long getSize() {
        return this.fSize;
    }

    public int getStatus() {
        return this.status;
    }

    public void setDownloadSize(long downloadSize) {
        fDownloadSize = downloadSize;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setDownloadUpdateLastTime(long downloadUpdateLastTime) {
        this.downloadUpdateLastTime = downloadUpdateLastTime;
    }

    public void setName(String name) {
        fName = name;
    }

    public void setSize(long size) {
        fSize = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Leaves out key, downloadSpeed and downloadUpdateLastTime.
        return "DownloadVO{" +
                "id=" + id +
                ", dUrl='" + dUrl + '\'' +
                ", fName='" + fName + '\'' +
                ", fDate='" + fDate + '\'' +
                ", fSize=" + fSize +
                ", fDownloadSize=" + fDownloadSize +
                ", status=" + status +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(key);
        dest.writeString(dUrl);
        dest.writeString(fName);
        dest.writeString(fDate);
        dest.writeLong(fSize);
        dest.writeLong(fDownloadSize);
        dest.writeInt(status);
        dest.writeString(downloadSpeed);
        dest.writeLong(downloadUpdateLastTime);
    }
}
