/*
 * Drives VideoActivity under Robolectric: its title bar, downloading and finished tabs, storage
 * bar, add-button dialogs and the result it returns on back. It also checks how a link in its
 * intent turns into one DownloadManager request, and what happens on recreation and teardown.
 * Dialogs are found by tag after flushing pending fragment transactions and the main looper. Tab
 * pages are found by class among the support fragments, and the lookup gives null while a page is
 * absent. setUp captures the expected storage text and then builds a fresh activity for each test;
 * some tests build further activities of their own.
 */
package com.selreto.player.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.selreto.player.FreshProcess;
import com.selreto.player.R;
import com.selreto.player.component.dialog.DialogFactory;
import com.selreto.player.module.download.DownloadHelper;
import com.selreto.player.util.ConvertUtil;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * Storage text computed before the activity exists; used space can shift while it is built, so
     * the bar check accepts either this value or one computed afterwards.
     */
    private String barBefore;
    private VideoActivity activity;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        barBefore = storageBar();
        activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
    }

    /**
     * DialogFragment.show commits its transaction later, so pending transactions are executed and
     * the looper drained before the lookup; the result is null when no dialog has that tag, which
     * the add-button test uses to prove dismissal.
     */
    static DialogFragment dialog(Activity activity, String tag) {
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    static String title(DialogFragment dialog) {
        return dialog.getArguments().getString(DialogFactory.BUNDLE_KEY_TITLE);
    }

    /**
     * Returns the first support fragment of the given class, or null; the link test polls this
     * until the download page appears.
     */
    static <T extends Fragment> T page(VideoActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Rebuilds the expected bar text: the label, a space, then used space (total minus usable) and
     * total, both formatted by ConvertUtil and joined by a slash.
     */
    private static String storageBar() {
        File storage = Environment.getExternalStorageDirectory();
        return RuntimeEnvironment.getApplication().getString(R.string.msg_device_use_space) + " "
                + ConvertUtil.byteConversionGBMBKB(storage.getTotalSpace() - storage.getUsableSpace()) + "/"
                + ConvertUtil.byteConversionGBMBKB(storage.getTotalSpace());
    }

    @Test
    public void showsTitleTabsAndStorageBarAndBackReturnsOk() {
        assertEquals(activity.getString(R.string.titlebar_download_list), ((TextView) activity.findViewById(R.id.txt_title)).getText());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(activity.getString(R.string.section_download_ing), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.section_download_finish), tabs.getTabAt(1).getText());
        String bar = ((TextView) ((ViewGroup) activity.findViewById(R.id.cus_msg_progressbar)).getChildAt(1)).getText().toString();
        assertTrue(bar, bar.equals(barBefore) || bar.equals(storageBar()));

        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default of true means this passes only if the extra is present and false.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra(VideoActivity.KEY_IS_SCHEME, true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addButtonAsksForUrlOnDownloadTab() {
        // With no page extra the activity opens on the download tab, so add asks for a download
        // URL.
        activity.findViewById(R.id.btn_add).performClick();
        DialogFragment url = dialog(activity, "InputTextDialog");
        assertEquals(activity.getString(R.string.dialog_title_ipt_download_url), title(url));
        ((AlertDialog) url.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(dialog(activity, "InputTextDialog"));
    }

    @Test
    public void linkIsAddedAsDownload100msAfterLayoutAndBackReportsScheme() {
        // With the choreographer paused, frames run only as idleFor advances the main looper
        // clock, which lets the test count milliseconds from the first layout.
        ShadowChoreographer.setPaused(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://localhost/v/linked.mp4";
        VideoActivity.start(host, Uri.parse(url), true);
        // start launches for result from the host; the recorded intent is replayed into a new
        // VideoActivity.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        VideoActivity linked = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        // Advances one millisecond at a time, at most 1000 steps, until the download page exists,
        // so the timing below starts from that point.
        for (int i = 0; i < 1000 && page(linked, DownloadFragment.class) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        DownloadManager dm = linked.getSystemService(DownloadManager.class);
        // After 99 ms nothing is enqueued yet; one more millisecond, 100 ms in all, yields exactly
        // one request for the linked URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals(0, shadowOf(dm).getRequestCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(url, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

        linked.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(linked).getResultCode());
        // Here the default is false, so the extra must be present and true after a link launch.
        assertTrue(shadowOf(linked).getResultIntent().getBooleanExtra(VideoActivity.KEY_IS_SCHEME, false));
    }

    @Test
    public void recreatedLinkPageAddsNoSecondTaskAndFindsItsFragments() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).setData(Uri.parse("http://localhost/v/linked.mp4"));
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        DownloadManager dm = activity.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(dm).getRequestCount());

        // recreate destroys and rebuilds the activity with its saved state; the count staying at 1
        // shows the link is not enqueued again, while the download list still holds that one task.
        VideoActivity recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(1, ((RecyclerView) page(recreated, DownloadFragment.class).getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // A URL typed into the recreated activity's dialog must reach its own download page,
        // raising the count to 2.
        recreated.findViewById(R.id.btn_add).performClick();
        AlertDialog input = (AlertDialog) dialog(recreated, "InputTextDialog").getDialog();
        ((EditText) input.findViewById(R.id.edit_text)).setText("http://localhost/v/typed.mp4");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(dm).getRequestCount());
    }

    @Test
    public void leftScreenStopsObservingDownloads() throws Exception {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        // Reads DownloadHelper's private observers list by reflection; the list is fetched once,
        // so the second check relies on that same list being changed in place.
        Field observers = DownloadHelper.class.getDeclaredField("observers");
        observers.setAccessible(true);
        List<?> list = (List<?>) observers.get(DownloadHelper.getInstance(activity));
        assertTrue(list.contains(controller.get().DownloadObserver));
        controller.pause().stop().destroy();
        assertFalse(list.contains(controller.get().DownloadObserver));
    }

    @Test
    public void taskCountChangeReloadsListTab() throws Exception {
        RecyclerView list = page(activity, VideoListFragment.class).getView().findViewById(R.id.recyclerView);
        File library = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Iqqtv");
        // old.mp4 is created after the list was loaded, and the count stays 0: a new file alone
        // does not refresh the list.
        assertTrue(new File(library, "old.mp4").createNewFile());
        assertEquals(0, list.getAdapter().getItemCount());

        // Adding a download changes the task count, which reloads the list and picks up old.mp4.
        page(activity, DownloadFragment.class).addUrl("http://localhost/v/movie.mp4");
        assertEquals(1, list.getAdapter().getItemCount());

        assertTrue(new File(library, "new.mp4").createNewFile());
        // A change notice on the downloads URI with new.mp4 on disk leaves the count at 1, since
        // the task count has not changed.
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
