/*
 * A control overlay for a video player, with a top bar (back button, title, VR-mode option toggle
 * and video-list button) and a bottom bar (seek bar, play, volume and cardboard buttons). Changes
 * from the buttons and the mode option view are recorded in videoStatus and passed on to two
 * observers: mVideoObserver gets playback, volume and seek commands, and mObserver gets VR mode
 * and cardboard changes. The player pushes the title, durations, buffering and statuses back in
 * through the ISubject methods. showPanel and hidePanel slide the bars in and out by animating
 * their Y positions.
 */
package com.selreto.player.component.video;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selreto.player.R;
import com.selreto.player.module.player.interfaces.IVideoPanel;
import com.selreto.player.module.player.interfaces.IVrMode;
import com.selreto.player.module.player.model.VrMode;
import com.selreto.player.util.Screen;

public class VideoControlView extends RelativeLayout implements IVideoPanel.ISubject {

    /**
     * Fade length in milliseconds for showing or hiding the VR mode option view.
     */
    private static final int VR_OPTION_VIEW_ANIM_DURATION = 150;
    /**
     * Slide length in milliseconds for both bars in showPanel and hidePanel.
     */
    private static final int PANEL_ANIM_DURATION = 500;

    String TAG = getClass().getName();

    /**
     * Height of each bar. The top bar is hidden at Y = -barHeight and the bottom bar is shown at Y
     * = screen width minus barHeight.
     */
    float barHeight = 0f;
    IVideoPanel.IVrObserver mObserver = null;
    IVideoPanel.IVideoObserver mVideoObserver = null;
    /**
     * The last statuses reported by the buttons and the mode option view, written by the status
     * callbacks. Fields stay null until the first change arrives.
     */
    class VideoStatus {
        PlayButton.Status playStatus;
        VolumeButton.Status volumeStatus;
        CardBoardButton.Status cardBoardStatus;
        VrMode vrMode;

        @Override
        public String toString() {
            return "PlayerStatus{" +
                    "playStatus=" + playStatus +
                    ", volumeStatus=" + volumeStatus +
                    ", cardBoardStatus=" + cardBoardStatus +
                    ", vrMode=" + vrMode +
                    '}';
        }
    }

    VideoStatus videoStatus = new VideoStatus();

    View topBar;
    ImageButton btnBack;
    TextView txtName;

    Button btnVrModeOption;
    Button btnVideoList;
    VrModeOptionView vrModeOptionView;

    View bottomBar;
    VideoSeekBar videoSeekBar;
    PlayButton btnPlay;
    VolumeButton btnVolume;
    CardBoardButton btnCardBoard;

    OnClickListener onVideoListListener;
    OnClickListener onBackListener;

    public VideoControlView(Context context) {
        super(context);
        init();
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode())
            return;
        // This has to be read before the bars are positioned below, because the hidden top
        // position depends on it.
        barHeight = getResources().getDimension(R.dimen.video_bar_height);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_control_bar, this, true);

        topBar = findViewById(R.id.layout_top);
        bottomBar = findViewById(R.id.layout_bottom);

        txtName = (TextView) findViewById(R.id.txt_name);
        btnBack = (ImageButton) findViewById(R.id.btn_back);

        vrModeOptionView = (VrModeOptionView) findViewById(R.id.vr_mode_option_view);
        btnVrModeOption = (Button) findViewById(R.id.btn_vr_mode_option);
        btnVideoList = (Button) findViewById(R.id.btn_video_list);

        videoSeekBar = (VideoSeekBar) findViewById(R.id.seek_bar);
        btnPlay = (PlayButton) findViewById(R.id.btn_play);
        btnVolume = (VolumeButton) findViewById(R.id.btn_volume);
        btnCardBoard = (CardBoardButton) findViewById(R.id.btn_cardboard);

        // The screen's width is used as the vertical limit, so the bottom bar starts just past
        // that edge. For example, with a width of 1080 and barHeight 120, showPanel later moves it
        // up to Y = 960.
        bottomBar.setY(Screen.getInstance().Width);
        topBar.setY(-barHeight);

        btnVrModeOption.setOnClickListener(new VideoControlVrModeOptionClickListener(this));
        btnVideoList.setOnClickListener(new VideoControlVideoListClickListener(this));
        btnBack.setOnClickListener(new VideoControlBackClickListener(this));

        // These listeners are attached after each button's constructor has already set its initial
        // status, so that initial status does not reach this view.
        btnPlay.setOnPlayListener(new VideoControlPlayListener(this));
        btnVolume.setOnVolumeListener(new VideoControlVolumeListener(this));
        btnCardBoard.setOnCardBoardListener(new VideoControlCardBoardListener(this));

        // When a VR mode is chosen, it is recorded, forwarded to the VR observer, and the option
        // view is closed if it is open.
        vrModeOptionView.setObserver(new IVrMode.IObserver() {
            @Override
            public void onVrModeListener(VrMode vrMode) {
                videoStatus.vrMode = vrMode;

                if(mObserver != null)
                    mObserver.onVrMode(vrMode);

                if(vrModeOptionView.getVisibility() == View.VISIBLE) {
                    showHideModeOptionView();
                }
            }
        });

        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // True while the user is dragging the thumb, so seeks during a drag reach the observer
            // marked as tracking.
            boolean isTrack = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user-driven changes are forwarded, so progress set by setCurrentDuration
                // does not echo back as a seek.
                if (mVideoObserver != null && fromUser)
                    mVideoObserver.seekTo(progress, isTrack);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTrack = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final position is sent once more with isTrack false to mark the end of the
                // drag. mVideoObserver must be set by this point.
                isTrack = false;
                mVideoObserver.seekTo(seekBar.getProgress(), isTrack);
            }
        });

    }

    private void showHideModeOptionView() {
        Fade fade = new Fade();
        fade.addTarget(vrModeOptionView).setDuration(VR_OPTION_VIEW_ANIM_DURATION);
        // The delayed transition has to begin before the visibility change below so the change is
        // captured and faded. The fade targets only the option view.
        TransitionManager.beginDelayedTransition(this, fade);

        if (vrModeOptionView.getVisibility() == View.VISIBLE)
            vrModeOptionView.setVisibility(View.GONE);
        else
            vrModeOptionView.setVisibility(View.VISIBLE);
    }

    /**
     * cardboard and fullScreen send the same callback. The stored cardBoardStatus is what tells
     * the observer which mode was picked.
     */
    @Override
    public void cardboard() {
        if (mObserver != null)
            mObserver.onCardBoard(videoStatus.cardBoardStatus);
    }

    @Override
    public void fullScreen() {
        if (mObserver != null)
            mObserver.onCardBoard(videoStatus.cardBoardStatus);
    }

    @Override
    public String getName() {
        return txtName.getText().toString();
    }

    @Override
    public void hidePanel() {
        // Both bars animate from where they are now, so a hide that starts partway through a show
        // continues from the current position.
        ValueAnimator va = ValueAnimator.ofFloat(topBar.getY(), -barHeight);
        int mDuration = PANEL_ANIM_DURATION;
        va.addUpdateListener(new VideoControlTopBarHideListener(this));

        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        va.setDuration(mDuration);
        va.start();

        ValueAnimator va1 = ValueAnimator.ofFloat(bottomBar.getY(), Screen.getInstance().Width);
        va1.addUpdateListener(new VideoControlBottomBarHideListener(this));
        va1.setDuration(mDuration);
        va1.start();

        // Closes an open mode option view along with the bars. showPanel does not reopen it.
        if(vrModeOptionView.getVisibility() == VISIBLE)
            showHideModeOptionView();
    }

    void onVrModeOptionClick(View view) {
        showHideModeOptionView();
    }

    void onVideoListClick(View view) {
        if (onVideoListListener != null)
            onVideoListListener.onClick(btnVideoList);
    }

    void onBackClick(View view) {
        if (onBackListener != null)
            onBackListener.onClick(btnBack);
    }

    /**
     * Each status names the icon now shown, so PLAY (play icon) pauses the video and PAUSE starts
     * it. mVideoObserver must be set before any play status change arrives.
     */
    void onPlayStatusChanged(PlayButton.Status status) {
        videoStatus.playStatus = status;
        switch (status) {
            case PLAY:
                mVideoObserver.pause();
                break;
            case PAUSE:
                mVideoObserver.start();
                break;
            case REPLAY:
                mVideoObserver.replay();
                break;
            case COMPLETE:
                mVideoObserver.complete();
                break;
        }
    }

    /**
     * MUTE turns sound off with volume(false) and SOUND turns it back on with volume(true).
     */
    void onVolumeStatusChanged(VolumeButton.Status status) {
        videoStatus.volumeStatus = status;
        switch (status) {
            case MUTE:
                mVideoObserver.volume(false);
                break;
            case SOUND:
                mVideoObserver.volume(true);
                break;
        }
    }

    void onCardBoardStatusChanged(CardBoardButton.Status status) {
        videoStatus.cardBoardStatus = status;
        switch (status) {
            case CARDBOARD:
                cardboard();
                break;
            case FULL_SCREEN:
                fullScreen();
                break;
        }
    }

    /**
     * Each of these four methods copies an animator's current float value into one bar's Y
     * position.
     */
    void updateTopBarOnHide(ValueAnimator animation) {
        topBar.setY((Float) animation.getAnimatedValue());
    }

    void updateBottomBarOnHide(ValueAnimator animation) {
        bottomBar.setY((Float) animation.getAnimatedValue());
    }

    void updateTopBarOnShow(ValueAnimator animation) {
        topBar.setY((Float) animation.getAnimatedValue());
    }

    void updateBottomBarOnShow(ValueAnimator animation) {
        bottomBar.setY((Float) animation.getAnimatedValue());
    }

    @Override
    public void onCompletion() {
        // After this, a toggle of the play button moves from COMPLETE to PAUSE, which starts
        // playback again.
        btnPlay.setPlayStatus(PlayButton.Status.COMPLETE);
    }

    @Override
    public void setBuffering(int position) {
        videoSeekBar.setBuffering(position);
    }

    @Override
    public void setCurrentDuration(int duration) {
        videoSeekBar.setCurrentDuration(duration);
    }

    @Override
    public void setDuration(int duration) {
        videoSeekBar.setDuration(duration);
    }

    @Override
    public void setName(String name) {
        txtName.setText(name);
    }

    public void setOnBackListener(OnClickListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void setOnVideoListListener(OnClickListener onVideoListListener) {
        this.onVideoListListener = onVideoListListener;
    }

    @Override
    public void setPlayStatus(PlayButton.Status status) {
        // Skips statuses the button already has. getPlayStatus is non-null here because the
        // button's init set PAUSE.
        if(!btnPlay.getPlayStatus().equals(status))
            btnPlay.setPlayStatus(status);
    }

    @Override
    public void setVideoObserver(IVideoPanel.IVideoObserver observer) {
        this.mVideoObserver = observer;
    }

    @Override
    public void setVolumeStatus(VolumeButton.Status status) {
        // Same check as setPlayStatus, for the volume button.
        if(!btnVolume.getVolumeStatus().equals(status))
            btnVolume.setVolumeStatus(status);
    }

    @Override
    public void setVrModeStatus(VrMode status) {
        vrModeOptionView.setStatus(status);
    }

    @Override
    public void setVrObserver(IVideoPanel.IVrObserver observer) {
        this.mObserver = observer;
    }

    @Override
    public void showPanel() {
        // The top bar slides to Y = 0 and the bottom bar to screen width minus barHeight, both
        // over PANEL_ANIM_DURATION.
        ValueAnimator va = ValueAnimator.ofFloat(topBar.getY(), 0);
        int mDuration = PANEL_ANIM_DURATION;
        va.addUpdateListener(new VideoControlTopBarShowListener(this));
        va.setDuration(mDuration);
        va.start();

        ValueAnimator va1 = ValueAnimator.ofFloat(bottomBar.getY(), Screen.getInstance().Width - barHeight);
        va1.addUpdateListener(new VideoControlBottomBarShowListener(this));
        va1.setDuration(mDuration);
        va1.start();
    }
}
