package com.selreto.player.util;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class MetadataRetriever {
    String TAG = MetadataRetriever.class.getSimpleName();
    String mPath;
    MediaMetadataRetriever mMediaMetadataRetriever;
    boolean isRetriever = false;
    public MetadataRetriever(String path){
        mPath = path;
        // This is a substring match anywhere in the path, in any case. A directory named with
        // "mp4" passes too.
        isRetriever = (mPath.toLowerCase().indexOf("3gp") >= 0 || mPath.toLowerCase().indexOf("mp4") >= 0);// 过滤媒体格式
        if(isRetriever){
            mMediaMetadataRetriever = new MediaMetadataRetriever();
                // Failures are only logged, so construction never throws for an unreadable path.
                try {
                    mMediaMetadataRetriever.setDataSource(mPath);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (RuntimeException e){
                    e.printStackTrace();
                }
        }
    }


    /**
     * Opens its own retriever for the given path and releases it after reading, also when reading
     * throws. The read values do not leave the method.
     */
    public void getMediaMetadataRetriever(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM); //专辑
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);               //标题
            String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);         //类型
            String date = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);                 //日期
            String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);           //码率
            String widthMeta = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); //宽
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高
            String length=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);             //时长 ms
        } finally {
            retriever.release(); //释放
        }

    }

    /**
     * Returns whole seconds. It returns 0 when the path was filtered out or no duration is
     * reported. The duration is all this class reads, so the native retriever is released here,
     * and a MetadataRetriever is read once.
     */
    public int getDuration(){
        int seconds = 0;
        if(isRetriever){
            String duration=mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                mMediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (duration == null){
                return seconds;
            }
            // The metadata duration is in milliseconds and the scaling truncates: "125999" becomes
            // 125. A non-numeric value throws NumberFormatException.
            seconds = (int) (0.001 * Long.valueOf(duration));
            return seconds;
        }
        return seconds;
    }
}
