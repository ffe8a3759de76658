/*
 * Exercises the VR player screen against Robolectric's fake media player. Each test reaches the
 * player as the app does, by calling startVideo from MainActivity and building the player from the
 * intent that call started. setUp registers a 65 s clip under the public Movies folder and
 * captures each created ShadowMediaPlayer, so tests can read its state, volume and position. The
 * tests cover playback controls, naming, completion, mode codes, the auto-hiding bar, results
 * returned to the caller, and gaze input on the cardboard panel, which is driven frame by frame
 * with the Choreographer paused.
 */
package com.selreto.player.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.objects.MDAbsObject3D;
import com.asha.vrlib.objects.MDPlane;
import com.asha.vrlib.objects.MDSemicircle3D;
import com.asha.vrlib.objects.MDStereoSemicircle3D;
import com.asha.vrlib.plugins.MDAbsPlugin;
import com.asha.vrlib.plugins.MDPanelPlugin;
import com.asha.vrlib.plugins.MDPanoramaPlugin;
import com.asha.vrlib.plugins.hotspot.MDAbsView;
import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.Plane2Projection;
import com.asha.vrlib.strategy.projection.SemicircleProjection;
import com.asha.vrlib.strategy.projection.StereoSemicircleProjection;
import com.selreto.player.FreshProcess;
import com.selreto.player.MainActivity;
import com.selreto.player.R;
import com.selreto.player.component.video.PlayButton;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VrPlayerBaseActivityTest {
    /**
     * Clip length in ms, which is 65 s and shows as 01:05 in the total-time label.
     */
    private static final int MS = 65000;
    private String path;
    /**
     * Reassigned by the create listener whenever a MediaPlayer is built, so it always refers to
     * the newest player.
     */
    private ShadowMediaPlayer player;
    private VrPlayerBaseActivity activity;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Iqqtv/clip.mp4").getPath();
        // The MediaInfo gives the fake clip its duration with no preparation delay, so it plays as
        // soon as it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(MS, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    /**
     * MainActivity is built first so that startVideo has a real activity to start from; the intent
     * it started then builds the player.
     */
    private void play(boolean isScheme) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VrPlayerBaseActivity.startVideo(main, Uri.parse(path), isScheme);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        RuntimeEnvironment.setQualifiers("+land"); // the manifest holds the player in landscape
        activity = Robolectric.buildActivity(VrPlayerBaseActivity.class, started).setup().get();
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads the position through the activity's own wrapper, so the test sees what the activity
     * sees.
     */
    private long position() {
        return activity.mMediaPlayerWrapper.getPlayer().getCurrentPosition();
    }

    /**
     * Within the seek bar group, child 0 is the SeekBar, child 1 the elapsed label and child 2 the
     * total label.
     */
    private String time(int child) {
        return ((TextView) ((ViewGroup) view(R.id.seek_bar)).getChildAt(child)).getText().toString();
    }

    private void pickMode(int button) {
        view(R.id.btn_vr_mode_option).performClick();
        view(button).performClick();
    }

    @Test
    public void startVideoPlaysTheFileWithItsControls() {
        play(false);
        assertEquals("clip.mp4", ((TextView) view(R.id.txt_name)).getText().toString());
        // 65000 ms formats as 01:05. After 3 s of idling, the elapsed label reads 00:03.
        assertEquals("01:05", time(2));
        idle(3000);
        assertEquals("00:03", time(1));

        // Pausing freezes the position, so 2 s later both the position and the label are
        // unchanged.
        view(R.id.btn_play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        long paused = position();
        idle(2000);
        assertEquals(paused, position());
        assertEquals("00:03", time(1));

        // The volume button mutes both channels to 0.
        view(R.id.btn_volume).performClick();
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertEquals(0f, player.getRightVolume(), 0f);

        SeekBar bar = (SeekBar) ((ViewGroup) view(R.id.seek_bar)).getChildAt(0);
        // A tap at half the bar's width seeks to about MS/2 within 1 %, which is 32500 ms ± 650.
        int x = bar.getWidth() / 2;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
        idle(0);
        assertEquals(MS / 2, position(), MS / 100);
        // The same play button resumes a paused player.
        view(R.id.btn_play).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void anHttpUrlIsNamedAfterItsLastSegment() {
        // The shown name is the URL's last path segment, without its query.
        path = "http://example.com/v/movie.mp4?token=1";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(MS, 0));
        play(false);
        assertEquals("movie.mp4", ((TextView) view(R.id.txt_name)).getText().toString());
    }

    @Test
    public void aFinishedVideoShowsReplayAndATapPlaysItAgain() {
        play(false);
        // Idling 1 s past the end completes playback, and the button then shows the replay
        // drawable.
        idle(MS + 1000);
        PlayButton button = (PlayButton) view(R.id.btn_play);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());
        assertEquals(R.drawable.btn_replay, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Replay restarts from 0, and 2 s of idling puts the position at exactly 2000.
        button.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(0, position());
        idle(2000);
        assertEquals(2000, position());
    }

    @Test
    public void modesAndCardboardReachTheLibraryAsCodes() {
        play(false);
        // codes[i] is what the library reports after buttons[i] is clicked; a fresh player reports
        // the same code as the 2D button.
        assertEquals(209, activity.mVRLibrary.getProjectionMode());
        int[] buttons = {R.id.btn_2d, R.id.btn_360, R.id.btn_360_lr, R.id.btn_360_tb, R.id.btn_180, R.id.btn_180_lr, R.id.btn_180_tb};
        int[] codes = {209, 201, 212, 213, 214, 215, 216};
        // Going backwards makes every pick change the mode, starting from the default and ending
        // on 2D.
        for (int i = buttons.length - 1; i >= 0; i--) {
            view(R.id.btn_vr_mode_option).performClick();
            assertEquals(View.VISIBLE, view(R.id.vr_mode_option_view).getVisibility());
            view(buttons[i]).performClick();
            assertEquals(codes[i], activity.mVRLibrary.getProjectionMode());
            assertEquals(View.GONE, view(R.id.vr_mode_option_view).getVisibility());
        }
        // Cardboard toggles the display mode between 101 and 102.
        assertEquals(101, activity.mVRLibrary.getDisplayMode());
        view(R.id.btn_cardboard).performClick();
        assertEquals(102, activity.mVRLibrary.getDisplayMode());
        view(R.id.btn_cardboard).performClick();
        assertEquals(101, activity.mVRLibrary.getDisplayMode());
    }

    @Test
    public void aTapTogglesTheBarWhichHidesItselfAfterFiveSeconds() {
        play(false);
        View top = view(R.id.layout_top);
        // The top bar starts hidden, one bar height above the top edge.
        float hidden = -activity.getResources().getDimension(R.dimen.video_bar_height);
        assertEquals(hidden, top.getY(), 0f);
        // A tap on the GL view slides the bar in within 600 ms, and the next tap slides it out.
        view(R.id.gl_view).performClick();
        idle(600);
        assertEquals(0f, top.getY(), 0f);
        view(R.id.gl_view).performClick();
        idle(600);
        assertEquals(hidden, top.getY(), 0f);

        view(R.id.gl_view).performClick();
        // The bar hides about 5 s after it is shown: it is still in place at 4.8 s and gone by 5.6
        // s.
        idle(4800);
        assertEquals(0f, top.getY(), 0f);
        idle(800);
        assertEquals(hidden, top.getY(), 0f);
    }

    @Test
    public void backReturnsOkWithTheSchemeFlag() {
        // Back finishes with RESULT_OK and the scheme flag given at start. Reading go.video.list
        // with a default of true proves that extra is present and false.
        play(true);
        view(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("key.is.scheme", false));
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("key.go.video.list", true));
    }

    @Test
    public void videoListButtonAsksForTheListPage() {
        play(false);
        // The list button finishes with go.video.list set to true.
        view(R.id.btn_video_list).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("key.go.video.list", false));
    }

    /**
     * Mouse-source hover events travel through dispatchGenericMotionEvent, the path that hover
     * listeners use.
     */
    private static void hover(View target, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 1, 0);
        event.setSource(InputDevice.SOURCE_MOUSE);
        target.dispatchGenericMotionEvent(event);
    }

    /**
     * Advances in 16 ms steps, so the paused Choreographer gets a frame on each step.
     */
    private static void frames(long ms) {
        for (long t = 0; t < ms; t += 16) idle(16);
    }

    /**
     * The hotspot's first child is the progress bar that fills during a gaze dwell.
     */
    private static int filled(View hotspot) {
        return ((ProgressBar) ((ViewGroup) hotspot).getChildAt(0)).getProgress();
    }

    /**
     * In cardboard mode the library holds two plugins; the second is the panel whose attached view
     * carries the gaze controls.
     */
    private View panel() {
        List<MDAbsPlugin> plugins = activity.mVRLibrary.getPlugins();
        assertEquals(2, plugins.size());
        return ((MDAbsView) plugins.get(1)).getAttachedView();
    }

    @Test
    public void cardboardPanelActsOnGaze() {
        play(false);
        // frame by frame: the gaze seek bar re-arms its dwell, which never settles with auto-advancing frames
        ShadowChoreographer.setPaused(true);
        view(R.id.btn_cardboard).performClick();
        assertEquals(View.VISIBLE, view(R.id.hotspot_group).getVisibility());
        panel();
        // A tap on the GL view hides the hotspots and drops the panel plugin; the next tap adds a
        // new panel, so panel() is read again.
        view(R.id.gl_view).performClick();
        assertEquals(View.GONE, view(R.id.hotspot_group).getVisibility());
        assertEquals(1, activity.mVRLibrary.getPlugins().size());
        view(R.id.gl_view).performClick();
        View panel = panel();

        hover(panel.findViewById(R.id.btn_play), MotionEvent.ACTION_HOVER_ENTER, 1);
        // After 1 s the dwell is partly filled and playback is unchanged; by 2.5 s the dwell has
        // fired and paused the player.
        frames(1000);
        assertTrue(filled(view(R.id.hotspot_left)) > 0 && filled(view(R.id.hotspot_left)) < 100);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        frames(1500);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

        hover(panel.findViewById(R.id.btn_volume), MotionEvent.ACTION_HOVER_ENTER, 1);
        frames(2500);
        assertEquals(0f, player.getLeftVolume(), 0f);
        hover(panel.findViewById(R.id.btn_180), MotionEvent.ACTION_HOVER_ENTER, 1);
        frames(2500);
        assertEquals(214, activity.mVRLibrary.getProjectionMode());

        View seek = panel.findViewById(R.id.seek_bar);
        // Dwelling a quarter of the way across the seek bar and then leaving it seeks to MS/4,
        // which is 16250 ms.
        hover(seek, MotionEvent.ACTION_HOVER_ENTER, seek.getWidth() / 4f);
        frames(2500);
        hover(seek, MotionEvent.ACTION_HOVER_EXIT, seek.getWidth() / 4f);
        assertEquals(MS / 4, position());

        // Leaving cardboard mode restores mode 101, hides the hotspots and drops the panel,
        // leaving one plugin.
        view(R.id.btn_cardboard).performClick();
        assertEquals(101, activity.mVRLibrary.getDisplayMode());
        assertEquals(View.GONE, view(R.id.hotspot_group).getVisibility());
        assertEquals(1, activity.mVRLibrary.getPlugins().size());
    }

    @Test
    public void aSecondPlayerScreenGetsTheDwell() {
        play(false);
        view(R.id.btn_cardboard).performClick();
        View first = view(R.id.hotspot_left);
        view(R.id.btn_back).performClick();
        play(false);
        ShadowChoreographer.setPaused(true);
        view(R.id.btn_cardboard).performClick();
        hover(panel().findViewById(R.id.btn_play), MotionEvent.ACTION_HOVER_ENTER, 1);
        frames(1000);
        // The first screen's hotspot stays at 0 while the new screen's hotspot fills, so the dwell
        // goes to the newer player screen.
        assertEquals(0, filled(first));
        assertTrue(filled(view(R.id.hotspot_left)) > 0);
        frames(1500);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
    }

    /**
     * Looks up the field on the object's own class only, because getDeclaredField does not search
     * superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void projectModesTurnOnTheProjectsOwnStrategies() throws Exception {
        play(false);
        pickMode(R.id.btn_180);
        AbsProjectionStrategy strategy = activity.mVRLibrary.getProjectionStrategy();
        assertTrue(strategy instanceof SemicircleProjection);
        assertTrue(strategy.getObject3D() instanceof MDSemicircle3D);
        assertTrue(activity.mVRLibrary.getPlugins().get(0) instanceof MDPanoramaPlugin);

        pickMode(R.id.btn_180_lr);
        strategy = activity.mVRLibrary.getProjectionStrategy();
        assertTrue(strategy.getObject3D() instanceof MDStereoSemicircle3D);
        // direction is read by reflection: HORIZONTAL for the left-right button and VERTICAL for
        // the top-bottom one.
        assertEquals(MDDirection.HORIZONTAL, field(strategy, "direction"));
        pickMode(R.id.btn_180_tb);
        strategy = activity.mVRLibrary.getProjectionStrategy();
        assertTrue(strategy.getObject3D() instanceof MDStereoSemicircle3D);
        assertEquals(MDDirection.VERTICAL, field(strategy, "direction"));

        // 2D replaces the panorama plugin with a single panel plugin whose converter mesh has 24
        // indices.
        pickMode(R.id.btn_2d);
        strategy = activity.mVRLibrary.getProjectionStrategy();
        assertTrue(strategy instanceof Plane2Projection);
        assertTrue(strategy.getObject3D() instanceof MDPlane);
        List<MDAbsPlugin> plugins = activity.mVRLibrary.getPlugins();
        assertEquals(1, plugins.size());
        assertTrue(plugins.get(0) instanceof MDPanelPlugin);
        MDAbsObject3D mesh = (MDAbsObject3D) field(plugins.get(0), "mConverterObject3D");
        assertEquals(24, mesh.getNumIndices());
    }
}
