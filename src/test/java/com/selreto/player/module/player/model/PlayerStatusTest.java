package com.selreto.player.module.player.model;

import static org.junit.Assert.assertEquals;

import com.selreto.player.component.video.CardBoardButton;
import com.selreto.player.component.video.PlayButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerStatusTest {

    @Test
    public void everyVrModeHasItsProjectionCode() {
        PlayerStatus status = new PlayerStatus.Builder().build();
        VrMode[] modes = {VrMode.MODE_2D, VrMode.MODE_360, VrMode.MODE_360_LR, VrMode.MODE_360_TB,
                VrMode.MODE_180, VrMode.MODE_180_LR, VrMode.MODE_180_TB};
        int[] codes = {209, 201, 212, 213, 214, 215, 216};
        assertEquals(VrMode.values().length, modes.length);
        for (int i = 0; i < modes.length; i++) {
            status.setVrMode(modes[i]);
            assertEquals(modes[i].name(), codes[i], status.getProjectionMode());
        }
    }

    @Test
    public void builderStartsPlayingFullScreenIn2DAndCardboardGivesDisplay102() {
        PlayerStatus status = new PlayerStatus.Builder().build();
        assertEquals(PlayButton.Status.PAUSE, status.getPlayStatus());
        assertEquals(VrMode.MODE_2D, status.getVrMode());
        assertEquals(209, status.getProjectionMode());
        assertEquals(CardBoardButton.Status.FULL_SCREEN, status.getCardBoardStatus());
        assertEquals(101, status.getDisplayMode());
        status.setCardBoardStatus(CardBoardButton.Status.CARDBOARD);
        assertEquals(102, status.getDisplayMode());
        status.setCardBoardStatus(CardBoardButton.Status.FULL_SCREEN);
        assertEquals(101, status.getDisplayMode());
    }
}
