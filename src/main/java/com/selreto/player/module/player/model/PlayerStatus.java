/*
 * Holds the player's control state (play, volume, cardboard and VR mode) and turns the cardboard
 * and VR mode enums into the integer codes handed to the player. Instances come from Builder.build
 * with fixed defaults, and the setters change the fields in place. volumeStatus has no setter, so
 * it keeps its constructor value.
 */
package com.selreto.player.module.player.model;

import com.selreto.player.component.video.CardBoardButton;
import com.selreto.player.component.video.PlayButton;
import com.selreto.player.component.video.VolumeButton;

public class PlayerStatus {

  PlayButton.Status playStatus;
  VolumeButton.Status volumeStatus;
  CardBoardButton.Status cardBoardStatus;

  VrMode vrMode;


  public PlayerStatus(PlayButton.Status playStatus, VolumeButton.Status volumeStatus, CardBoardButton.Status cardBoardStatus, VrMode vrMode) {
    this.playStatus = playStatus;
    this.volumeStatus = volumeStatus;
    this.cardBoardStatus = cardBoardStatus;
    this.vrMode = vrMode;

  }

  public CardBoardButton.Status getCardBoardStatus() {
    return cardBoardStatus;
  }

  // Display mode code handed to the player
  public int getDisplayMode() {
    // cardBoardStatus must not be null, because a switch on a null enum throws
    // NullPointerException. Any status other than the two listed falls back to 101, the same code
    // as FULL_SCREEN.
    switch (cardBoardStatus) {
      case FULL_SCREEN:
        return 101;
      case CARDBOARD:
        return 102;
    }
    return 101;
  }

  public PlayButton.Status getPlayStatus() {
    return playStatus;
  }

  // Projection mode code handed to the player
  public int getProjectionMode() {

    // The same null rule applies to vrMode. Each current VrMode value has a case, so the return
    // after the switch is reached only by a value not listed here, and it gives 209, the MODE_2D
    // code.
    switch (vrMode) {
      case MODE_360:
        return 201;
      case MODE_2D:
        return   209;
      case MODE_360_LR:
        return   212;
      case MODE_360_TB:
        return   213;
      case MODE_180:
        return   214;
      case MODE_180_LR:
        return   215;
      case MODE_180_TB:
       return   216;
    }

    return 209;

  }

  public VrMode getVrMode() {
    return vrMode;
  }

  public void setCardBoardStatus(CardBoardButton.Status cardBoardStatus) {
    this.cardBoardStatus = cardBoardStatus;
  }


  public void setPlayStatus(PlayButton.Status playStatus) {
    this.playStatus = playStatus;
  }

  public void setVrMode(VrMode vrMode) {
    this.vrMode = vrMode;
  }

  @Override
  public String toString() {
    return "PlayerStatus{" +
            "playStatus=" + playStatus +
            ", volumeStatus=" + volumeStatus +
            ", cardBoardStatus=" + cardBoardStatus +
            ", vrMode=" + vrMode +
            '}';
  }

  public static class Builder {
    PlayerStatus playerStatus;

    /**
     * Each call returns a new status with fixed values: paused, sound on, full screen and 2D. With
     * these values getDisplayMode gives 101 and getProjectionMode gives 209.
     */
    public PlayerStatus build() {
      return new PlayerStatus(PlayButton.Status.PAUSE, VolumeButton.Status.SOUND, CardBoardButton.Status.FULL_SCREEN, VrMode.MODE_2D);
    }
  }


}
