/*
 * Ties one MediaPlayerWrapper, a shared PlayerStatus and any number of control panels together.
 * The constructor makes itself each panel's video and VR observer, fills the panels from the
 * player, installs the player listeners and starts a once-per-second position update. It then
 * toggles the panels, which leaves them hidden. Panel actions such as play, pause, seek, volume
 * and hotspot events drive the player and the status and restart one shared auto-hide timer.
 * destroy must be called to stop both the position loop and any pending hide.
 */
package com.selreto.player.lib.vr;

import android.net.Uri;
import android.os.Handler;
import android.support.annotation.IntRange;
import android.util.Log;

import com.selreto.player.component.video.CardBoardButton;
import com.selreto.player.component.video.PlayButton;
import com.selreto.player.component.video.VideoControlView;
import com.selreto.player.component.video.VolumeButton;
import com.selreto.player.component.vr.VideoControlViewForVR;
import com.selreto.player.module.player.MediaPlayerWrapper;
import com.selreto.player.module.player.interfaces.IVideoPanel;
import com.selreto.player.module.player.model.PlayerStatus;
import com.selreto.player.module.player.model.VrMode;
import com.selreto.player.util.GlobalConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 處理畫面上的所有控制項目的相關動作
 */
public class VideoControlHelper implements IVideoPanel.IVideoObserver, IVideoPanel.IVrObserver, HotSpot.IOnStatusListener{
	String TAG = "VideoControlHelper";
	MediaPlayerWrapper mPlayerWrapper;
	PlayerStatus mPlayerStatus;

	List<IVideoPanel.ISubject> mVideoPanels = new ArrayList<>();
	protected OnBufferingListener mOnBufferingListener;
	public interface OnBufferingListener {
		void onBufferingUpdate(boolean isBuffering);
	}

    /**
     * Outer observer that receives cardboard and VR-mode changes after the panels have been
     * updated.
     */
    protected IVideoPanel.IVrObserver mVideoObserver;

    /**
     * Both flags start true because the constructor's showAndHidePanel call flips them to false,
     * so panels begin hidden.
     */
    boolean isShowingVideoControlBar = true;
	boolean isShowingCardBoardVideoControlBar = true;
    /**
     * Static, so every helper shares one handler, bound to the looper of the thread that first
     * loads the class.
     */
    static Handler hidePanelHandler = new Handler();
	/**
	 * True while a hide is queued, so waitHidePanel knows to cancel the old one before posting
	 * again.
	 */
	boolean isHandlerTask = false;
	Runnable hidePanelRunnable  = new Runnable() {
		@Override
		public void run() {
			hidePanel();
		}
	};

	public VideoControlHelper(IVideoPanel.IVrObserver IVrObserver, MediaPlayerWrapper playerWrapper, PlayerStatus playerStatus, IVideoPanel.ISubject ... videoPanels) {
		mVideoPanels.addAll(Arrays.asList(videoPanels));
		this.mVideoObserver = IVrObserver;
		mPlayerWrapper = playerWrapper;
		mPlayerStatus = playerStatus;
		// handler and runnable are declared at the end, but field initializers run before the
		// constructor body, so they already exist here.
		initPlayer(mPlayerWrapper.getPlayer());
		for (IVideoPanel.ISubject videoPanel : mVideoPanels) {
			videoPanel.setVrObserver(this);
			videoPanel.setVideoObserver(this);
		}
		showAndHidePanel();
		setHotspotListener();
	}

	private void removeHidePanelWait(){
		hidePanelHandler.removeCallbacks(hidePanelRunnable);
		isHandlerTask = false;
	}

    private void setHotspotListener() {
        HotSpot.getInstance().setOnStatusListener(this);
	}

	@Override
	public void complete() {
		// Only pauses the player; the play status and the panels are left as they are.
		mPlayerWrapper.pause();
	}

	public void destroy() {
		// Stops the once-per-second position updates started in initPlayer, and any pending auto-hide.
		handler.removeCallbacks(runnable);
		removeHidePanelWait();
	}

	public void hidePanel() {
		isShowingVideoControlBar =
                isShowingCardBoardVideoControlBar = false;

        for (IVideoPanel.ISubject videoPanel : mVideoPanels) {
            videoPanel.hidePanel();
            removeHidePanelWait();
        }
	}

	public void initPlayer(final IMediaPlayer player) {
		for (IVideoPanel.ISubject videoPanel : mVideoPanels) {
			videoPanel.setDuration((int) player.getDuration());
			videoPanel.setCurrentDuration((int) player.getCurrentPosition());
			// Any path containing "http" counts as remote and names a panel only if it has none
			// yet; a local path always renames it, e.g. "/videos/clip.mp4" becomes "clip.mp4".
			if (player.getDataSource().indexOf("http")>=0) {
				if (videoPanel.getName().isEmpty()) {
					videoPanel.setName(Uri.parse(player.getDataSource()).getLastPathSegment());
				}
			} else {
				videoPanel.setName(new File(player.getDataSource()).getName());
			}
		}
		player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer player) {
				Log.d(TAG, "播放完畢 onCompletion .... " + player.getCurrentPosition() + " / " + player.getDuration());
				// COMPLETE is what seekTo checks to keep a finished video paused after seeking.
				mPlayerStatus.setPlayStatus(PlayButton.Status.COMPLETE);

				for (IVideoPanel.ISubject videoPanel : mVideoPanels) {
				    videoPanel.onCompletion();
				}
			}
		});
		player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(IMediaPlayer player) {
				Log.d(TAG,"onSeekComplete ... ");
			}
		});
		player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(IMediaPlayer player, int percent) {
				if (mOnBufferingListener!=null)
					mOnBufferingListener.onBufferingUpdate(percent == 0);
			}
		});
		// Starts the position loop; each run reschedules itself until destroy removes it.
		handler.post(runnable);
	}

	public boolean isShowingCardBoardVideoControlBar() {
        return isShowingCardBoardVideoControlBar;
    }

    public boolean isShowingVideoControlBar() {
        return isShowingVideoControlBar;
    }

    @Override
    public void onCardBoard(CardBoardButton.Status status) {
        mVideoObserver.onCardBoard(status);
    }

    @Override
    public void onStart(HotSpot hotspot) {
	    // Hotspot start and stop both count as activity and push the auto-hide back.
	    waitHidePanel();
    }

    @Override
    public void onStop(HotSpot hotspot) {
        waitHidePanel();
    }

    @Override
    public void onVrMode(VrMode status) {
		for (IVideoPanel.ISubject videoPanel : mVideoPanels) {
			videoPanel.setVrModeStatus(status);
		}
		mVideoObserver.onVrMode(status);
    }

	@Override
	public void pause() {
		mPlayerWrapper.pause();
		// The status names the action the button now offers, so a paused player is marked PLAY and
		// a playing one PAUSE.
		mPlayerStatus.setPlayStatus(PlayButton.Status.PLAY);
		for (IVideoPanel.ISubject videoPanel : mVideoPanels) {
			videoPanel.setPlayStatus(PlayButton.Status.PLAY);
		}
		waitHidePanel();
	}

    @Override
    public void replay() {
        waitHidePanel();
    }

    @Override
	public void seekTo(int msec, boolean pauseBeforeSeek) {
		// Seeking while paused cancels the auto-hide so the panel stays up while the user scrubs.
		if (pauseBeforeSeek) {
			mPlayerWrapper.pause();
			mPlayerWrapper.getPlayer().seekTo(msec);
			removeHidePanelWait();
		} else {
			mPlayerWrapper.getPlayer().seekTo(msec);
			// A finished video is seeked and then paused at the new spot; a PAUSE status means it
			// was playing, so it resumes.
			if (mPlayerStatus.getPlayStatus().equals(PlayButton.Status.COMPLETE)) {
				pause();
			} else if (mPlayerStatus.getPlayStatus().equals(PlayButton.Status.PAUSE)) {
				mPlayerWrapper.resume();
			}
			waitHidePanel();
		}
	}

	public void setOnBufferingListener(OnBufferingListener onBufferingListener) {
		mOnBufferingListener = onBufferingListener;
	}

    public void showAndHidePanel() {
		// Both flags flip together here, so they only differ after showAndHidePanel(int) has run.
		isShowingVideoControlBar = !isShowingVideoControlBar;
		isShowingCardBoardVideoControlBar = !isShowingCardBoardVideoControlBar;

		for (IVideoPanel.ISubject videoPanel : mVideoPanels) {
			if (isShowingVideoControlBar) {
				videoPanel.setVrModeStatus(mPlayerStatus.getVrMode());
				videoPanel.showPanel();
				// Called once per panel, but each call cancels the one before, so only one hide
				// stays queued.
				waitHidePanel();
			} else {
				videoPanel.hidePanel();
				removeHidePanelWait();
			}
		}
    }

	public void showAndHidePanel(int videoControlType) {
		switch (videoControlType) {
			// Type 0 toggles the flat bar and forces the cardboard bar off; type 1 toggles the
			// cardboard bar and turns the flat bar on when closing it; any other value changes no
			// flag but still reapplies the panels.
			case 0:
				isShowingVideoControlBar =!isShowingVideoControlBar;
				isShowingCardBoardVideoControlBar = false;
				break;
			case 1:
                if (isShowingCardBoardVideoControlBar) {
                    isShowingCardBoardVideoControlBar = !isShowingCardBoardVideoControlBar;
                    isShowingVideoControlBar = true;
                } else {
                    isShowingCardBoardVideoControlBar = !isShowingCardBoardVideoControlBar;
                }
				break;
		}

		for (IVideoPanel.ISubject videoPanel : mVideoPanels) {
			videoPanel.setVrModeStatus(mPlayerStatus.getVrMode());
			// Panels of neither type only receive the VR mode and are not shown or hidden.
			if (videoPanel instanceof VideoControlView) {
				if (isShowingVideoControlBar) {
					videoPanel.showPanel();
					waitHidePanel();
				} else {
					videoPanel.hidePanel();
					removeHidePanelWait();
				}
			} else if (videoPanel instanceof VideoControlViewForVR) {
				if (isShowingCardBoardVideoControlBar) {
					videoPanel.showPanel();
					waitHidePanel();
				} else {
					// Unlike the flat bar, hiding the VR bar leaves any queued auto-hide in place.
					videoPanel.hidePanel();
				}
			}
		}
	}

	@Override
	public void start() {
		mPlayerWrapper.resume();
		mPlayerStatus.setPlayStatus(PlayButton.Status.PAUSE);
		for (IVideoPanel.ISubject videoPanel : mVideoPanels) {
			videoPanel.setPlayStatus(PlayButton.Status.PAUSE);
		}
		waitHidePanel();
	}

	/**
	 * 設定音量
	 * @param value 0~100
	 */
	@Override
	public void volume(@IntRange(from=0, to=100) int value) {
		// The 0-100 value is scaled to the player's 0.0-1.0 range for both channels, e.g. 50 gives
		// 0.5.
		mPlayerWrapper.getPlayer().setVolume(value / 100f, value / 100f);
		waitHidePanel();
	}

	/**
	 * 設定是否靜音
	 * @param isOn true 開啟聲音, false 靜音
	 */
	@Override
	public void volume(boolean isOn) {
		// Mute maps to 0 and sound maps to 100, on the same scale as volume(int); the player takes 0.0-1.0.
		int value = isOn ? 100 : 0;
		mPlayerWrapper.getPlayer().setVolume(value / 100f, value / 100f);
		for (IVideoPanel.ISubject subject : mVideoPanels) {
			subject.setVolumeStatus(isOn ? VolumeButton.Status.SOUND : VolumeButton.Status.MUTE);
		}
		waitHidePanel();
	}

	/**
	 *	等待5秒隱藏控制項目
	 */
    public void waitHidePanel() {
		// 若還沒隱藏，就先移除 handler task
		if (isHandlerTask)
			removeHidePanelWait();

		// postDelayed returns false if the message can't be queued, which leaves the flag false.
		isHandlerTask = hidePanelHandler.postDelayed(hidePanelRunnable, GlobalConfig.VIDEO_PANEL_HIDE_DURATION);
	}

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			for (IVideoPanel.ISubject videoPanel : mVideoPanels) {
				videoPanel.setCurrentDuration((int) mPlayerWrapper.getPlayer().getCurrentPosition());
			}

			// Reposts itself every 1000 ms, so positions are pushed to the panels as whole
			// milliseconds about once a second.
			handler.postDelayed(this,1000);
		}
	};
}
