/*
 * Drives VideoControlHelper against a Robolectric shadow media player playing a 20-second clip, a
 * VR library on a GL surface, a flat control bar and a VR control panel, then checks which panel
 * is up after toggles, waits and seeks. setUp registers the clip with ShadowMediaPlayer, captures
 * the player's shadow when it is created, and opens the file through the wrapper before it builds
 * the views and the helper, so each test starts with a prepared player. Time moves only when the
 * main looper is idled, so hide delays and playback position advance exactly by the idle calls.
 */
package com.selreto.player.lib.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.plugins.hotspot.MDAbsView;
import com.selreto.player.FreshProcess;
import com.selreto.player.R;
import com.selreto.player.component.video.CardBoardButton;
import com.selreto.player.component.video.PlayButton;
import com.selreto.player.component.video.VideoControlView;
import com.selreto.player.component.vr.HotSpot;
import com.selreto.player.component.vr.VideoControlViewForVR;
import com.selreto.player.module.player.MediaPlayerWrapper;
import com.selreto.player.module.player.interfaces.IVideoPanel;
import com.selreto.player.module.player.model.PlayerStatus;
import com.selreto.player.module.player.model.VrMode;
import com.selreto.player.util.Screen;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoControlHelperTest {
    /**
     * Clip length in milliseconds handed to ShadowMediaPlayer; the completion test idles to 21000
     * ms to play past the end.
     */
    private static final int MS = 20000;
    private ShadowMediaPlayer player;
    private MediaPlayerWrapper wrapper;
    private MDVRLibrary library;
    private View group;
    private VideoControlView bar;
    private VideoControlHelper helper;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        String path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4").getPath();
        // MediaInfo takes the duration and then a preparation delay of 0, so the single idle(0)
        // after opening is enough to finish preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(MS, 0));
        // Keeps the shadow of whichever MediaPlayer the wrapper creates, so tests can read its
        // state and volume; it has to be registered before openRemoteFile.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screen.init(activity);
        wrapper = new MediaPlayerWrapper();
        wrapper.openRemoteFile(path);
        idle(0);
        library = MDVRLibrary.with(activity).build(new GLSurfaceView(activity));
        group = new FrameLayout(activity);
        bar = new VideoControlView(activity);
        VideoControlViewForVR panel = new VideoControlViewForVR(activity, library, new ArrayList<>(),
                Collections.singletonList(new HotSpot(activity)), group);
        // The callbacks do nothing because the tests judge the result only from the views and the
        // VR plugins.
        IVideoPanel.IVrObserver observer = new IVideoPanel.IVrObserver() {
            public void onCardBoard(CardBoardButton.Status status) {
            }

            public void onVrMode(VrMode mode) {
            }
        };
        helper = new VideoControlHelper(observer, wrapper, new PlayerStatus.Builder().build(), bar, panel);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Idles 600 ms first so the top layout's slide has settled, and counts the bar as shown when
     * layout_top sits at y == 0. Each call also adds 600 ms to the hide timer.
     */
    private boolean barShown() {
        idle(600);
        return bar.findViewById(R.id.layout_top).getY() == 0;
    }

    /**
     * Treats the VR panel as shown when an MDAbsView plugin is attached to the library, and
     * asserts that the container's visibility agrees, so the two cannot drift apart unnoticed.
     */
    private boolean cardboardShown() {
        boolean plugged = library.getPlugins().stream().anyMatch(plugin -> plugin instanceof MDAbsView);
        assertEquals(plugged, group.getVisibility() == View.VISIBLE);
        return plugged;
    }

    @Test
    public void showAndHidePanelTogglesBothPanels() {
        assertFalse(barShown());
        assertFalse(cardboardShown());
        helper.showAndHidePanel();
        assertTrue(barShown());
        assertTrue(cardboardShown());
        helper.showAndHidePanel();
        assertFalse(barShown());
        assertFalse(cardboardShown());
    }

    @Test
    public void typedTogglesKeepOnePanelUp() {
        helper.showAndHidePanel();
        helper.showAndHidePanel(0);
        assertFalse(barShown());
        assertFalse(cardboardShown());
        helper.showAndHidePanel(0);
        assertTrue(barShown());
        assertFalse(cardboardShown());

        helper.hidePanel();
        helper.showAndHidePanel(1);
        assertFalse(barShown());
        assertTrue(cardboardShown());
        helper.showAndHidePanel(1);
        assertTrue(barShown());
        assertFalse(cardboardShown());
    }

    @Test
    public void waitHidePanelRestartsTheFiveSecondWait() {
        helper.showAndHidePanel(0);
        idle(4000);
        helper.waitHidePanel();
        idle(4000);
        assertTrue(barShown());
        idle(1000);
        assertFalse(barShown());
    }

    @Test
    public void seekWithPauseHoldsThePanelAndAPlainSeekPlaysOn() {
        helper.showAndHidePanel(0);
        helper.seekTo(5000, true);
        idle(0);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(5000, wrapper.getPlayer().getCurrentPosition());
        idle(6000);
        assertTrue(barShown());
        assertEquals(5000, wrapper.getPlayer().getCurrentPosition());

        helper.seekTo(8000, false);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        idle(1000);
        assertEquals(9000, wrapper.getPlayer().getCurrentPosition());
    }

    @Test
    public void seekAfterCompletionGoesToPaused() {
        idle(MS + 1000);
        assertEquals(PlayButton.Status.COMPLETE, ((PlayButton) bar.findViewById(R.id.btn_play)).getPlayStatus());
        helper.seekTo(3000, false);
        idle(0);
        assertEquals(PlayButton.Status.PLAY, ((PlayButton) bar.findViewById(R.id.btn_play)).getPlayStatus());
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        idle(2000);
        assertEquals(3000, wrapper.getPlayer().getCurrentPosition());
    }

    @Test
    public void unmuteGivesFullGain() {
        // Unmuting sets the left channel to a gain of 1.
        helper.volume(true);
        assertEquals(1f, player.getLeftVolume(), 0f);
    }
}
