// Stand-in for the native player library's player (not served here): hands every call on to android.media.MediaPlayer;
// like the native player, a start after the end plays from the beginning, even when paused there.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private String mDataSource;
    private OnCompletionListener mOnCompletionListener;
    private boolean isCompleted = false;

    public IjkMediaPlayer() {
        // MediaPlayer's completion callback is taken once here, so setOnCompletionListener only
        // stores the app's listener, and onCompletion sets the flag before calling it.
        mMediaPlayer.setOnCompletionListener(mp -> onCompletion());
    }

    private void onCompletion() {
        isCompleted = true;
        if (mOnCompletionListener != null)
            mOnCompletionListener.onCompletion(this);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mMediaPlayer.setDataSource(path);
        mDataSource = path;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() {
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void start() {
        isCompleted = false;
        mMediaPlayer.start();
    }

    @Override
    public void pause() {
        // A finished player stays finished, and MediaPlayer starts that one from the beginning.
        if (!isCompleted)
            mMediaPlayer.pause();
    }

    @Override
    public void seekTo(long msec) {
        isCompleted = false;
        mMediaPlayer.seekTo((int) msec);
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        mMediaPlayer.setOnPreparedListener(mp -> listener.onPrepared(this));
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mMediaPlayer.setOnSeekCompleteListener(mp -> listener.onSeekComplete(this));
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(this, percent));
    }
}
