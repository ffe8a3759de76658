package com.selreto.player.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.asha.vrlib.MDVRLibrary;
import com.selreto.player.R;
import com.selreto.player.component.video.CardBoardButton;
import com.selreto.player.component.video.PlayButton;
import com.selreto.player.component.video.VideoControlView;
import com.selreto.player.component.vr.HotSpot;
import com.selreto.player.component.vr.VideoControlViewForVR;
import com.selreto.player.lib.vr.VideoControlHelper;
import com.selreto.player.module.player.MediaPlayerWrapper;
import com.selreto.player.module.player.interfaces.IVideoPanel;
import com.selreto.player.module.player.model.PlayerStatus;
import com.selreto.player.module.player.model.VrMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The VR player screen: plays a local path or an http URL through MediaPlayerWrapper and shows it
 * through the VR library, with the control bar over it and, in cardboard mode, the in-scene panel.
 * The controls are wired once the player is prepared.
 */
public class VrPlayerBaseActivity extends BaseActivity implements IVideoPanel.IVrObserver {
    public static final int REQUEST_CODE = 10002;
    public static final String KEY_IS_SCHEME = "key.is.scheme";
    public static final String KEY_GO_VIDEO_LIST = "key.go.video.list";

    boolean mIsScheme = false;
    PlayerStatus mPlayerStatus = new PlayerStatus.Builder().build();
    MediaPlayerWrapper mMediaPlayerWrapper;
    MDVRLibrary mVRLibrary;
    VideoControlHelper mVideoControlHelper;

    VideoControlView mVideoControlView;
    View mHotSpotGroup;
    ProgressBar mProgressBar;

    public static void startVideo(Activity activity, Uri uri) {
        startVideo(activity, uri, false);
    }

    /**
     * isScheme is returned unchanged with the result, so a screen opened from a link can close.
     */
    public static void startVideo(Activity activity, Uri uri, boolean isScheme) {
        Intent intent = new Intent(activity, VrPlayerBaseActivity.class);
        intent.setData(uri);
        intent.putExtra(KEY_IS_SCHEME, isScheme);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_player);
        mIsScheme = getIntent().getBooleanExtra(KEY_IS_SCHEME, false);

        mVideoControlView = (VideoControlView) findViewById(R.id.video_control_view);
        mHotSpotGroup = findViewById(R.id.hotspot_group);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mVideoControlView.setOnBackListener(v -> onBackPressed());
        mVideoControlView.setOnVideoListListener(v -> finishWithResult(true));

        mMediaPlayerWrapper = new MediaPlayerWrapper();
        mMediaPlayerWrapper.setPreparedListener(player -> onPlayerPrepared());
        mVRLibrary = MDVRLibrary.with(this)
                .displayMode(mPlayerStatus.getDisplayMode())
                .projectionMode(mPlayerStatus.getProjectionMode())
                .asVideo(surface -> mMediaPlayerWrapper.setSurface(surface))
                .listenGesture(() -> onVideoClick())
                .build((GLSurfaceView) findViewById(R.id.gl_view));

        // The Uri is the path or URL as the caller gave it.
        mMediaPlayerWrapper.openRemoteFile(getIntent().getData().toString());
    }

    void onPlayerPrepared() {
        mProgressBar.setVisibility(View.GONE);
        List<HotSpot> hotSpots = Arrays.asList((HotSpot) findViewById(R.id.hotspot_left), (HotSpot) findViewById(R.id.hotspot_right));
        VideoControlViewForVR videoControlViewForVR = new VideoControlViewForVR(this, mVRLibrary, new ArrayList<>(), hotSpots, mHotSpotGroup);
        mVideoControlHelper = new VideoControlHelper(this, mMediaPlayerWrapper, mPlayerStatus, mVideoControlView, videoControlViewForVR);
        mVideoControlHelper.setOnBufferingListener(isBuffering -> mProgressBar.setVisibility(isBuffering ? View.VISIBLE : View.GONE));
    }

    /**
     * A tap toggles the control bar in full screen and the in-scene panel in cardboard mode.
     */
    void onVideoClick() {
        if (mVideoControlHelper != null)
            mVideoControlHelper.showAndHidePanel(mPlayerStatus.getCardBoardStatus().equals(CardBoardButton.Status.CARDBOARD) ? 1 : 0);
    }

    @Override
    public void onVrMode(VrMode mode) {
        mPlayerStatus.setVrMode(mode);
        mVRLibrary.switchProjectionMode(this, mPlayerStatus.getProjectionMode());
    }

    /**
     * Cardboard shows the in-scene panel and full screen hides it; type 1 toggles it.
     */
    @Override
    public void onCardBoard(CardBoardButton.Status status) {
        mPlayerStatus.setCardBoardStatus(status);
        mVRLibrary.switchDisplayMode(this, mPlayerStatus.getDisplayMode());
        if (mVideoControlHelper.isShowingCardBoardVideoControlBar() != status.equals(CardBoardButton.Status.CARDBOARD))
            mVideoControlHelper.showAndHidePanel(1);
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    /**
     * Every way out returns RESULT_OK with the scheme flag; the video list button also asks the
     * caller for the list page.
     */
    void finishWithResult(boolean goVideoList) {
        Intent result = new Intent();
        result.putExtra(KEY_IS_SCHEME, mIsScheme);
        result.putExtra(KEY_GO_VIDEO_LIST, goVideoList);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVRLibrary.onResume(this);
        // PAUSE on the button means the video was playing; a video the user paused stays paused.
        if (mPlayerStatus.getPlayStatus().equals(PlayButton.Status.PAUSE))
            mMediaPlayerWrapper.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVRLibrary.onPause(this);
        mMediaPlayerWrapper.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoControlHelper != null)
            mVideoControlHelper.destroy();
        mVRLibrary.onDestroy();
        mMediaPlayerWrapper.destroy();
    }

    @Override
    protected View setSystemUiVisibilityMode() {
        View decorView = getWindow().getDecorView();
        // Lays the video out behind the system bars; immersive sticky lets swiped-in bars hide again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        return decorView;
    }
}
