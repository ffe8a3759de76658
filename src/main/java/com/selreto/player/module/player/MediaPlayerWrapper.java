package com.selreto.player.module.player;

import android.util.Log;
import android.view.Surface;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Holds the player of the VR screen: opens a local path or an http URL, starts it once prepared,
 * and pauses, resumes and releases it. Pause and resume do nothing until it is prepared.
 */
public class MediaPlayerWrapper implements IMediaPlayer.OnPreparedListener {
    String TAG = "MediaPlayerWrapper";

    IMediaPlayer mPlayer = new IjkMediaPlayer();
    IMediaPlayer.OnPreparedListener mPreparedListener;
    boolean isPrepared = false;

    public MediaPlayerWrapper() {
        mPlayer.setOnPreparedListener(this);
    }

    public IMediaPlayer getPlayer() {
        return mPlayer;
    }

    public void setPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    /**
     * Prepares asynchronously; playback starts in onPrepared.
     */
    public void openRemoteFile(String url) {
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "openRemoteFile " + url, e);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        isPrepared = true;
        player.start();
        if (mPreparedListener != null)
            mPreparedListener.onPrepared(player);
    }

    public void pause() {
        if (isPrepared)
            mPlayer.pause();
    }

    public void resume() {
        if (isPrepared)
            mPlayer.start();
    }

    public void destroy() {
        isPrepared = false;
        mPlayer.release();
    }
}
