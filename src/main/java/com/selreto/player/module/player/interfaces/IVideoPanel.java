/*
 * Defines the contract between a video control panel and the player around it. The panel side,
 * ISubject, receives state pushed from the player: name, duration, buffering, current position and
 * the volume, play and VR mode statuses. It also holds two observers that it calls back:
 * IVideoObserver for playback, seek and volume actions, and IVrObserver for viewing-mode changes.
 */
package com.selreto.player.module.player.interfaces;

import android.support.annotation.IntRange;

import com.selreto.player.component.video.CardBoardButton;
import com.selreto.player.component.video.PlayButton;
import com.selreto.player.component.video.VolumeButton;
import com.selreto.player.module.player.model.VrMode;

public interface IVideoPanel {


  interface ISubject {

    void setVideoObserver(IVideoObserver observer);
    void setVrObserver(IVrObserver observer);

    void showPanel();

    void hidePanel();
    void setName(String name);
    String getName();
    void setDuration(int duration);
    void setBuffering(int persent);

    void setCurrentDuration(int duration);
    void setVolumeStatus(VolumeButton.Status status);
    void setPlayStatus(PlayButton.Status status);
    void setVrModeStatus(VrMode mode);

    void fullScreen();
    void cardboard();

    void onCompletion();
  }

  interface IVideoObserver {
    /**
     * Takes a volume level, which the annotation limits to 0 to 100; the boolean overload only
     * switches sound on or off.
     */
    void volume(@IntRange(from = 0, to = 100) int persent);

    void volume(boolean isOn);

    void start();

    void pause();

    void complete();

    void replay();

    /**
     * Position is given in milliseconds, with isStart as a flag on the seek.
     */
    void seekTo(int persent,boolean isStart);


  }
  interface IVrObserver {
    void onCardBoard(CardBoardButton.Status status);
    void onVrMode(VrMode mode);
  }
}
