/*
 * Exercises the list tab of VideoActivity, which shows folders and videos from an Iqqtv folder
 * under the public Movies directory. The tests cover row order, thumbnails and duration text,
 * opening rows, the per-row delete, move and rename menu, adding folders, and the warnings for
 * clashing or invalid names and failed moves. Each test writes files first, then launch opens the
 * activity on page 1 and returns the list. The helpers drain the main looper, lay the list out so
 * rows exist as child views, find rows by their name text, click menu options by label and answer
 * dialogs found by tag. activity is set only by launch, so helpers taking it need launch first.
 */
package com.selreto.player.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.selreto.player.Await;
import com.selreto.player.FreshProcess;
import com.selreto.player.R;
import com.selreto.player.base.VrPlayerBaseActivity;
import com.selreto.player.component.dialog.DialogFactory;
import com.selreto.player.lib.bitmap.AsyncDrawable;
import com.selreto.player.module.download.DownloadHelper;
import com.selreto.player.module.fileMove.FileMoveActivity;
import com.selreto.player.module.fileMove.FileSelectActivity;
import com.selreto.player.util.FileUtil;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
    File lib;
    VideoActivity activity;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        lib = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Iqqtv");
        lib.mkdirs();
    }

    @Test
    public void listsFoldersFirstWithThumbnailsAndOpensRows() throws Exception {
        // Four entries are written, but three rows are expected below: loading.mp4, whose URL is
        // handed to DownloadHelper as a download, is the one left out, and the Trips folder comes
        // first.
        new File(lib, "Trips").mkdir();
        // covered.mp4 carries a 40 by 30 cover written into the file itself, and its thumbnail is
        // expected at exactly that size.
        FileUtil.writeDataToFile(file(lib, "covered.mp4"), "Covered", cover(40, 30));
        File plain = file(lib, "PLAIN.MP4");
        // Calendar months count from zero, so month 4 shows as 05 in the date text asserted below.
        plain.setLastModified(new GregorianCalendar(2018, 4, 20, 12, 0).getTimeInMillis());
        DataSource source = DataSource.toDataSource(plain.getPath());
        // 90,125,000 ms is 90,125 s, or 25 h 2 min 5 s, which is the 25:02:05 asserted below.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "90125000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // The frame is registered at 45,062,500,000 µs, half of that duration in microseconds; the
        // PLAIN.MP4 thumbnail is expected from it, 66 pixels wide, so scaled down from the 320 by
        // 240 frame.
        ShadowMediaMetadataRetriever.addFrame(source, 45_062_500_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        file(lib, "loading.mp4");
        DownloadHelper.getInstance(RuntimeEnvironment.getApplication()).add("http://localhost/loading.mp4");

        RecyclerView list = launch();
        // Thumbnails and durations load in the background, so the test waits until both videos
        // show an image and the duration text has arrived.
        Await.until("thumbnails and durations", () -> thumbnail(list, "covered.mp4") != null
                && thumbnail(list, "PLAIN.MP4") != null && text(row(list, "PLAIN.MP4"), R.id.txt_info).startsWith("25:02:05"));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Trips", text(rowAt(list, 0), R.id.txt_name));
        assertEquals(40, thumbnail(list, "covered.mp4").getWidth());
        assertEquals(30, thumbnail(list, "covered.mp4").getHeight());
        assertEquals(66, thumbnail(list, "PLAIN.MP4").getWidth());
        assertEquals("2018-05-20", text(row(list, "PLAIN.MP4"), R.id.txt_date));
        // file() writes 2048 bytes, shown as 2.0K after the duration.
        assertEquals("25:02:05 / 2.0K", text(row(list, "PLAIN.MP4"), R.id.txt_info));

        // Clicking a video starts the player for result with the file path as data; clicking a
        // folder opens FileSelectActivity on that folder.
        row(list, "PLAIN.MP4").performClick();
        IntentForResult play = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VrPlayerBaseActivity.REQUEST_CODE, play.requestCode);
        assertEquals(VrPlayerBaseActivity.class.getName(), play.intent.getComponent().getClassName());
        assertEquals(plain.getPath(), play.intent.getData().toString());
        row(list, "Trips").performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileSelectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(lib, "Trips"), open.getSerializableExtra(FileMoveActivity.KEY_BUNDLE_FOLDER));
    }

    @Test
    public void itemMenuDeletesMovesAndRenames() throws Exception {
        File trips = new File(lib, "Trips");
        file(trips, "day.mp4");
        File old = new File(lib, "Old");
        file(old, "inside.mp4");
        file(lib, "clip.mp4");
        file(lib, "rawclip");
        // Rows at launch are Trips, Old, clip.mp4 and rawclip; deleting Old must leave 3.
        RecyclerView list = launch();

        menu(activity, list, "Old", "Delete");
        DialogFragment confirm = dialog(activity, "WarningDialog");
        assertEquals(activity.getString(R.string.dialog_title_delete_folder), title(confirm));
        button(confirm, DialogInterface.BUTTON_POSITIVE);
        assertFalse(old.exists());
        assertEquals(3, rows(list));

        // Renaming keeps the extension: clip.mp4 given holiday becomes holiday.mp4, while rawclip,
        // which has none, becomes plain clip.
        menu(activity, list, "clip.mp4", "Rename");
        type(dialog(activity, "InputTextDialog"), "holiday");
        assertTrue(new File(lib, "holiday.mp4").exists());
        // row throws if holiday.mp4 is not listed, so this checks that the list was refreshed.
        row(list, "holiday.mp4");
        menu(activity, list, "rawclip", "Rename");
        type(dialog(activity, "InputTextDialog"), "clip");
        assertTrue(new File(lib, "clip").exists());

        // Move opens FileMoveActivity on the current folder; the result picks Trips, and once the
        // looper drains the file is there and 2 rows remain.
        menu(activity, list, "holiday.mp4", "Move");
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FileMoveActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(lib, pick.intent.getSerializableExtra(FileMoveActivity.KEY_BUNDLE_FOLDER));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(FileMoveActivity.KEY_SELECT_FILE, trips));
        idle();
        assertTrue(new File(trips, "holiday.mp4").exists());
        assertEquals(2, rows(list));
    }

    @Test
    public void recycledRowsLoadTheirOwnThumbnailAndInfo() throws Exception {
        // The loads wait until the delete has rebound each video to the row of the one before it.
        List<Runnable> held = new ArrayList<>();
        // Background work of AsyncTasks is collected in held instead of running, so the test
        // decides when each load completes.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        for (int i = 1; i <= 3; i++) {
            File video = file(lib, "v" + i + ".mp4");
            // Video i gets a cover 10·i pixels wide and a duration of i seconds, written as i000
            // ms: v2 expects width 20 and info text starting 00:02.
            FileUtil.writeDataToFile(video, "v" + i, cover(10 * i, 10));
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, i + "000");
        }
        RecyclerView list = launch();
        String first = text(rowAt(list, 0), R.id.txt_name);
        // The last row's loads finish first, so one row is rebound to a video already cached.
        held.remove(held.size() - 1).run();
        held.remove(held.size() - 1).run();
        menu(activity, list, first, "Delete");
        button(dialog(activity, "WarningDialog"), DialogInterface.BUTTON_POSITIVE);
        // Forces a layout so the rows are rebound after the delete before the remaining loads run
        // in queue order.
        rowAt(list, 0);
        while (!held.isEmpty()) held.remove(0).run();
        for (int i = 1; i <= 3; i++) {
            String name = "v" + i + ".mp4";
            if (name.equals(first)) continue;
            assertTrue(name, text(row(list, name), R.id.txt_info).startsWith("00:0" + i + " / "));
            Bitmap cover = thumbnail(list, name);
            // A missing thumbnail counts as width 0, so a row left without its image fails with
            // the expected width in the message.
            assertEquals(name, 10 * i, cover == null ? 0 : cover.getWidth());
        }
    }

    @Test
    public void failedRenameWarnsAndKeepsTheRow() throws Exception {
        File clip = file(lib, "clip.mp4");
        RecyclerView list = launch();
        // The file is removed behind the list's back, so the rename fails; the warning is
        // dismissed and the stale row stays.
        assertTrue(clip.delete());
        menu(activity, list, "clip.mp4", "Rename");
        type(dialog(activity, "InputTextDialog"), "holiday");
        warning(activity, R.string.dialog_title_file_rename_fail);
        row(list, "clip.mp4");
    }

    @Test
    public void addFolderOnListTabReloadsTheList() throws Exception {
        RecyclerView list = launch();
        activity.findViewById(R.id.btn_add).performClick();
        DialogFragment input = dialog(activity, "InputTextDialog");
        assertEquals(activity.getString(R.string.dialog_title_add_folder), title(input));
        type(input, "Trips");
        assertTrue(new File(lib, "Trips").isDirectory());
        assertEquals("Trips", text(row(list, "Trips"), R.id.txt_name));
    }

    @Test
    public void nameClashesAndInvalidNamesShowWarnings() throws Exception {
        file(new File(lib, "Trips"), "clip.mp4");
        file(lib, "clip.mp4");
        file(lib, "other.mp4");
        RecyclerView list = launch();

        // Trips already exists, and a.b is rejected by the name check because of its dot.
        activity.findViewById(R.id.btn_add).performClick();
        type(dialog(activity, "InputTextDialog"), "Trips");
        warning(activity, R.string.dialog_title_file_name_repeat);
        activity.findViewById(R.id.btn_add).performClick();
        type(dialog(activity, "InputTextDialog"), "a.b");
        warning(activity, R.string.dialog_title_file_name_fail);

        // Renaming other.mp4 to clip clashes with clip.mp4 once the extension is kept, and a blank
        // name fails; either way the file keeps its name.
        menu(activity, list, "other.mp4", "Rename");
        type(dialog(activity, "InputTextDialog"), "clip");
        warning(activity, R.string.dialog_title_file_name_repeat);
        menu(activity, list, "other.mp4", "Rename");
        type(dialog(activity, "InputTextDialog"), " ");
        warning(activity, R.string.dialog_title_file_name_fail);
        assertTrue(new File(lib, "other.mp4").exists());

        // Moving clip.mp4 into Trips, which already holds a clip.mp4, must fail and leave the
        // original in place.
        menu(activity, list, "clip.mp4", "Move");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(FileMoveActivity.KEY_SELECT_FILE, new File(lib, "Trips")));
        warning(activity, R.string.msg_error_move_fail);
        assertTrue(new File(lib, "clip.mp4").exists());
    }

    /**
     * Opens VideoActivity with page extra 1, which shows the list tab, drains the looper and
     * returns that tab's root view; the cast holds only because that root is the RecyclerView
     * itself.
     */
    RecyclerView launch() {
        activity = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("page", 1)).setup().get();
        idle();
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoListFragment) return (RecyclerView) f.getView();
        }
        throw new AssertionError("no list tab");
    }

    /**
     * Creates the folder if needed and fills the file with 2048 zero bytes, replacing any content;
     * that size is the 2.0K in the info text.
     */
    public static File file(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Encodes an all-black JPEG of the given size as Base64 with the DEFAULT flags, used as the
     * cover string passed to FileUtil.writeDataToFile.
     */
    static String cover(int width, int height) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        return Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT);
    }

    public static int rows(RecyclerView list) {
        idle();
        return list.getAdapter().getItemCount();
    }

    /**
     * A RecyclerView creates row views only during layout, so the list is measured and laid out at
     * 1080 by 1920; getChildAt then gives null past the last laid-out row, which ends the search
     * in row, so rows below that height are never found.
     */
    public static View rowAt(RecyclerView list, int index) {
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index);
    }

    /**
     * Each step calls rowAt again, so the list is laid out before every child is read; throws when
     * no row's name text matches.
     */
    public static View row(RecyclerView list, String name) {
        for (int i = 0; rowAt(list, i) != null; i++) {
            if (name.equals(text(list.getChildAt(i), R.id.txt_name))) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Gives null while the image view holds an AsyncDrawable or no bitmap, so callers can poll
     * until the real thumbnail arrives.
     */
    static Bitmap thumbnail(RecyclerView list, String name) {
        Drawable drawable = ((ImageView) row(list, name).findViewById(R.id.imageView)).getDrawable();
        return drawable instanceof BitmapDrawable && !(drawable instanceof AsyncDrawable)
                ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Opens the row's more menu, lays out the ListSelectDialog options so they exist as views and
     * clicks each whose displayed text equals option; a label matching none clicks nothing.
     */
    public static void menu(Activity activity, RecyclerView list, String name, String option) {
        row(list, name).findViewById(R.id.btn_more).performClick();
        RecyclerView options = dialog(activity, "ListSelectDialog").getDialog().findViewById(R.id.recyclerView);
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1000);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (option.equals(((TextView) options.getChildAt(i)).getText().toString())) options.getChildAt(i).performClick();
        }
        idle();
    }

    /**
     * Pending transactions are executed and the looper drained before the lookup; null when no
     * dialog has that tag.
     */
    public static DialogFragment dialog(Activity activity, String tag) {
        activity.getFragmentManager().executePendingTransactions();
        idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    public static String title(DialogFragment dialog) {
        return dialog.getArguments().getString(DialogFactory.BUNDLE_KEY_TITLE);
    }

    /**
     * Checks the WarningDialog's title, then dismisses it with the positive button so a later
     * warning check cannot find this one.
     */
    public static void warning(Activity activity, int title) {
        assertEquals(activity.getString(title), title(dialog(activity, "WarningDialog")));
        button(dialog(activity, "WarningDialog"), DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Drains the looper after the click so the dialog's action and any reload finish before the
     * next assertion.
     */
    public static void button(DialogFragment dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        idle();
    }

    public static void type(DialogFragment dialog, String text) {
        ((EditText) dialog.getDialog().findViewById(R.id.edit_text)).setText(text);
        button(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
