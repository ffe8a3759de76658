/*
 * Exercises FileMoveActivity in folder-selection mode over a tree Iqqtv/Trips holding a Day1
 * folder and clip.mp4. The activity is launched through FileMoveActivity.start from a host.
 * Navigation happens by clicking rows in the fragment's RecyclerView, and the tests check the
 * title, the two back controls and the returned result. Row lookup, text reading, file creation
 * and looper idling come from VideoListFragmentTest helpers.
 */
package com.selreto.player.module.fileMove;

import static com.selreto.player.module.video.VideoListFragmentTest.file;
import static com.selreto.player.module.video.VideoListFragmentTest.idle;
import static com.selreto.player.module.video.VideoListFragmentTest.row;
import static com.selreto.player.module.video.VideoListFragmentTest.rowAt;
import static com.selreto.player.module.video.VideoListFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.selreto.player.FreshProcess;
import com.selreto.player.R;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileMoveActivityTest {
    File lib;
    File trips;
    FileMoveActivity activity;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        lib = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Iqqtv");
        trips = new File(lib, "Trips");
        new File(trips, "Day1").mkdirs();
        file(trips, "clip.mp4");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records the intent on the host; the activity is then built from that recorded
        // intent, so the extras set by start are what it reads.
        FileMoveActivity.start(host, lib, FileMoveActivity.TYPE_SELECT_FOLDER);
        activity = Robolectric.buildActivity(FileMoveActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
    }

    @Test
    public void browsesSubfoldersAndSelectsTheFolderShown() {
        // At the root the title is the generic select-folder string. Inside a folder the title is
        // the folder's name, the image back button is visible and the text back button is
        // invisible.
        assertEquals(activity.getString(R.string.titlebar_select_move_folder), title());
        open("Trips");
        assertEquals("Trips", title());
        assertEquals("Day1", text(rowAt(list(), 0), R.id.txt_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtn_back).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_back).getVisibility());
        open("Day1");
        assertEquals("Day1", title());

        // The image back button goes up one level, from Day1 to Trips.
        activity.findViewById(R.id.ibtn_back).performClick();
        idle();
        assertEquals("Trips", title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtn_back).getVisibility());
        // Select returns the folder currently shown, Trips, with RESULT_OK under KEY_SELECT_FILE.
        activity.findViewById(R.id.btn_select).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(trips, shadowOf(activity).getResultIntent().getSerializableExtra(FileMoveActivity.KEY_SELECT_FILE));
    }

    @Test
    public void backGoesUpThenLeaves() {
        open("Trips");
        activity.findViewById(R.id.ibtn_back).performClick();
        idle();
        assertEquals(activity.getString(R.string.titlebar_select_move_folder), title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_back).getVisibility());
        assertEquals("Trips", text(rowAt(list(), 0), R.id.txt_name));
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    String title() {
        return text(activity.findViewById(R.id.toolbar), R.id.txt_title);
    }

    /**
     * Idles first because the fragment swap after navigation is posted. The cast requires the
     * fragment in fg_container to have a RecyclerView as its root view.
     */
    RecyclerView list() {
        idle();
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fg_container).getView();
    }

    void open(String name) {
        row(list(), name).performClick();
        idle();
    }
}
