/*
 * Drives FileSelectActivity opened directly on Trips in TYPE_SELECT_FILE mode, where Trips holds
 * clip.mp4 and a Day1 folder with inside.mp4. The tests check listing, launching playback, adding
 * a folder, the item menu's delete, rename and move, and the warnings for name clashes and bad
 * names. Dialogs are found by fragment tag and filled in through VideoListFragmentTest helpers. A
 * move is completed by feeding a FileMoveActivity result back with receiveResult instead of
 * running that activity.
 */
package com.selreto.player.module.fileMove;

import static com.selreto.player.module.video.VideoListFragmentTest.button;
import static com.selreto.player.module.video.VideoListFragmentTest.dialog;
import static com.selreto.player.module.video.VideoListFragmentTest.file;
import static com.selreto.player.module.video.VideoListFragmentTest.idle;
import static com.selreto.player.module.video.VideoListFragmentTest.menu;
import static com.selreto.player.module.video.VideoListFragmentTest.row;
import static com.selreto.player.module.video.VideoListFragmentTest.rowAt;
import static com.selreto.player.module.video.VideoListFragmentTest.text;
import static com.selreto.player.module.video.VideoListFragmentTest.title;
import static com.selreto.player.module.video.VideoListFragmentTest.type;
import static com.selreto.player.module.video.VideoListFragmentTest.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import com.selreto.player.FreshProcess;
import com.selreto.player.R;
import com.selreto.player.base.VrPlayerBaseActivity;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class FileSelectActivityTest {
    File lib;
    File trips;
    File clip;
    FileSelectActivity activity;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        lib = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Iqqtv");
        trips = new File(lib, "Trips");
        clip = file(trips, "clip.mp4");
        // Putting inside.mp4 in Day1 makes Day1 a non-empty folder, so the delete test shows that
        // a folder with content is removed.
        file(new File(trips, "Day1"), "inside.mp4");
        // The folder and type extras are set by hand here, bypassing FileMoveActivity.start.
        activity = Robolectric.buildActivity(FileSelectActivity.class, new Intent()
                .putExtra(FileMoveActivity.KEY_BUNDLE_FOLDER, trips)
                .putExtra(FileMoveActivity.KEY_BUNDLE_TYPE, FileMoveActivity.TYPE_SELECT_FILE)).setup().get();
        idle();
    }

    @Test
    public void listsFolderPlaysFileAndAddsFolder() {
        assertEquals("Trips", text(activity.findViewById(R.id.toolbar), R.id.txt_title));
        // Two entries, Day1 and clip.mp4, with the folder at row 0.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Day1", text(rowAt(list(), 0), R.id.txt_name));

        // Clicking a file starts VrPlayerBaseActivity for a result, with REQUEST_CODE as the
        // request code and the file's path as the intent data.
        row(list(), "clip.mp4").performClick();
        IntentForResult play = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VrPlayerBaseActivity.REQUEST_CODE, play.requestCode);
        assertEquals(VrPlayerBaseActivity.class.getName(), play.intent.getComponent().getClassName());
        assertEquals(clip.getPath(), play.intent.getData().toString());

        activity.findViewById(R.id.ibtn_add).performClick();
        assertEquals(activity.getString(R.string.dialog_title_add_folder), title(dialog(activity, "InputTextDialog")));
        // Typing a name into the add-folder dialog creates the directory at once; the row lookup
        // then finds it in the refreshed list.
        type(dialog(activity, "InputTextDialog"), "Night");
        assertTrue(new File(trips, "Night").isDirectory());
        row(list(), "Night");
    }

    @Test
    public void itemMenuDeletesRenamesAndMoves() {
        // Delete asks for confirmation in a WarningDialog with the delete-folder title, and only
        // the positive button removes Day1.
        menu(activity, list(), "Day1", "Delete");
        assertEquals(activity.getString(R.string.dialog_title_delete_folder), title(dialog(activity, "WarningDialog")));
        button(dialog(activity, "WarningDialog"), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(trips, "Day1").exists());

        menu(activity, list(), "clip.mp4", "Rename");
        // Rename keeps the extension: typing "trip" turns clip.mp4 into trip.mp4.
        type(dialog(activity, "InputTextDialog"), "trip");
        assertTrue(new File(trips, "trip.mp4").exists());

        // Move opens FileMoveActivity on lib, the parent of Trips. Returning lib as the choice
        // moves the file there and leaves Trips with zero rows, because Day1 was already deleted.
        menu(activity, list(), "trip.mp4", "Move");
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FileMoveActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(lib, pick.intent.getSerializableExtra(FileMoveActivity.KEY_BUNDLE_FOLDER));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(FileMoveActivity.KEY_SELECT_FILE, lib));
        assertTrue(new File(lib, "trip.mp4").exists());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void nameClashesAndInvalidNamesShowWarnings() throws Exception {
        // A clip.mp4 in lib makes the later move of Trips/clip.mp4 into lib clash. other.mp4 is
        // the file renamed below.
        file(lib, "clip.mp4");
        file(trips, "other.mp4");
        activity.findViewById(R.id.ibtn_add).performClick();
        // Adding a folder named after the existing Day1 gives the repeat warning. The full-width
        // parenthesised name gives the invalid-name warning.
        type(dialog(activity, "InputTextDialog"), "Day1");
        warning(activity, R.string.dialog_title_file_name_repeat);
        activity.findViewById(R.id.ibtn_add).performClick();
        type(dialog(activity, "InputTextDialog"), "Day（1）");
        warning(activity, R.string.dialog_title_file_name_fail);

        menu(activity, list(), "other.mp4", "Rename");
        // Renaming to "clip" clashes with clip.mp4 once the extension is added, and "a/b" is
        // rejected; neither attempt touches other.mp4.
        type(dialog(activity, "InputTextDialog"), "clip");
        warning(activity, R.string.dialog_title_file_name_repeat);
        menu(activity, list(), "other.mp4", "Rename");
        type(dialog(activity, "InputTextDialog"), "a/b");
        warning(activity, R.string.dialog_title_file_name_fail);
        assertTrue(new File(trips, "other.mp4").exists());

        // Moving into a folder that already holds clip.mp4 shows the move-failure warning and
        // leaves the source in place.
        menu(activity, list(), "clip.mp4", "Move");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(FileMoveActivity.KEY_SELECT_FILE, lib));
        warning(activity, R.string.msg_error_move_fail);
        assertTrue(clip.exists());
    }

    /**
     * Idles first so any posted list refresh has been applied before the view is read.
     */
    RecyclerView list() {
        idle();
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fg_container).getView();
    }
}
