/*
 * Tests the download page of VideoActivity against Robolectric's ShadowDownloadManager and, where
 * names or covers come from an info lookup, a local JDK HttpServer. Covered are URL validation,
 * naming, cover saving, row rendering from progress, completion handling, watching for changes
 * across the lifecycle, and the row menu. Progress is faked by editing a shadow request and
 * notifying the downloads content URI, which the page watches. Work that finishes off the main
 * thread is waited for with Await.until instead of fixed idles.
 */
package com.selreto.player.module.video;

import static com.selreto.player.module.video.VideoActivityTest.dialog;
import static com.selreto.player.module.video.VideoActivityTest.page;
import static com.selreto.player.module.video.VideoActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.selreto.player.Await;
import com.selreto.player.FreshProcess;
import com.selreto.player.R;
import com.selreto.player.component.dialog.DialogFactory;
import com.selreto.player.module.download.DownloadHelper;
import com.selreto.player.module.download.model.DBModel;
import com.selreto.player.module.download.model.DownloadVO;
import com.selreto.player.util.ConvertUtil;
import com.selreto.player.util.DownloadImgUtil;
import com.selreto.player.util.FileUtil;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {
    private static final String URL = "http://localhost/v/movie.mp4";
    /**
     * The URI whose change notices the page reacts to; notifying it stands in for DownloadManager
     * reporting progress.
     */
    private static final Uri DOWNLOADS = Uri.parse("content://downloads/my_downloads");
    /**
     * Downloads land here, as the destination assertions show.
     */
    private final File library = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Iqqtv");
    private ActivityController<VideoActivity> controller;
    private VideoActivity activity;
    private DownloadManager dm;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        controller = Robolectric.buildActivity(VideoActivity.class).setup();
        activity = controller.get();
        dm = activity.getSystemService(DownloadManager.class);
    }

    @After
    public void tearDown() {
        // Only some tests create a server; stop(0) closes it without a grace period.
        if (server != null) server.stop(0);
    }

    /**
     * Encodes an all-black 8x8 image, a small valid JPEG used wherever cover bytes are needed.
     */
    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Every request to the path gets status 200 with the fixed body and its exact length.
     */
    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /**
     * Ids follow enqueue order and are not reused: after a retry the new request is 1 even though
     * only one request remains.
     */
    private ShadowDownloadManager.ShadowRequest request(long id) {
        return shadowOf(shadowOf(dm).getRequest(id));
    }

    private RecyclerView list() {
        return page(activity, DownloadFragment.class).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Idles first so the adapter has bound the rows; an unbound position gives no holder.
     */
    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView cell(int position, int id) {
        return row(position).findViewById(id);
    }

    /**
     * Sleeps just over 500 ms so this notice falls outside the 500 ms window after the previous
     * one before the change is sent and handled.
     */
    private void notifyDownloads() throws Exception {
        Thread.sleep(510);
        activity.getContentResolver().notifyChange(DOWNLOADS, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches options by the text1 label and clicks each match; only laid-out children are
     * searched.
     */
    private void pickOption(String name) {
        RecyclerView options = dialog(activity, "ListSelectDialog").getDialog().findViewById(R.id.recyclerView);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i).findViewById(android.R.id.text1)).getText().equals(name)) {
                options.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void urlWithInfoIsNamedAfterTitleAndGetsItsCoverOrWithoutDataAfterUrl() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        String base = "http://localhost:" + server.getAddress().getPort();
        serve("/info", ("{\"data\":{\"title\":\"Night ride\",\"img\":\"" + base + "/cover.jpg\"}}").getBytes(StandardCharsets.UTF_8));
        serve("/cover.jpg", jpeg());
        serve("/bare", "{}".getBytes(StandardCharsets.UTF_8));
        server.start();
        library.mkdirs();
        assertTrue(new File(library, "Night ride.mp4").createNewFile());

        activity.findViewById(R.id.btn_add).performClick();
        AlertDialog input = (AlertDialog) dialog(activity, "InputTextDialog").getDialog();
        ((EditText) input.findViewById(R.id.edit_text)).setText(base + "/v/clip.mp4?info=" + Uri.encode(base + "/info"));
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The info lookup runs off the main thread, so the request appears only later.
        Await.until("the task", () -> shadowOf(dm).getRequestCount() == 1);
        assertEquals(new File(library, "Night ride-1.mp4").getPath(), request(0).getDestination().getPath());
        assertEquals("Night ride-1.mp4", cell(0, R.id.txt_name).getText().toString());
        File cover = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), request(0).getDescription().toString());
        Await.until("the cover", () -> cover.length() > 0);

        page(activity, DownloadFragment.class).addUrl(base + "/v/plain.mp4?info=" + Uri.encode(base + "/bare"));
        Await.until("the second task", () -> shadowOf(dm).getRequestCount() == 2);
        assertEquals(new File(library, "plain.mp4").getPath(), request(1).getDestination().getPath());
    }

    @Test
    public void emptyOrNonHttpUrlShowsLinkErrorAndAddsNothing() {
        // A blank URL and an ftp URL each raise the link-error warning, and the URL is used as the
        // assertion message to tell which one failed. No request is enqueued.
        for (String url : new String[]{" ", "ftp://localhost/v/a.mp4"}) {
            page(activity, DownloadFragment.class).addUrl(url);
            DialogFragment warning = dialog(activity, "WarningDialog");
            assertEquals(url, activity.getString(R.string.dialog_title_download_url_fail), title(warning));
            warning.dismiss();
        }
        assertEquals(0, shadowOf(dm).getRequestCount());
    }

    @Test
    public void httpsUrlIsAdded() {
        // With no info parameter, an https URL is enqueued straight away without waiting.
        page(activity, DownloadFragment.class).addUrl("https://localhost/v/a.mp4");
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void infoAnsweringAfterTheScreenClosedStillAddsTask() throws Exception {
        // Bound but not yet serving: the lookup is answered only after the activity is gone.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        String base = "http://localhost:" + server.getAddress().getPort();
        serve("/info", ("{\"data\":{\"title\":\"Late\",\"img\":\"" + base + "/cover.jpg\"}}").getBytes(StandardCharsets.UTF_8));
        page(activity, DownloadFragment.class).addUrl(base + "/v/a.mp4?info=" + Uri.encode(base + "/info"));
        controller.pause().stop().destroy();
        server.start();
        Await.until("the task", () -> shadowOf(dm).getRequestCount() == 1);
    }

    @Test
    public void coverIsSavedToFileUri() throws Exception {
        File source = new File(activity.getCacheDir(), "source.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(jpeg());
        }
        File cover = new File(activity.getCacheDir(), "cover");
        DownloadImgUtil.downloadImg(activity, Uri.fromFile(source), Uri.fromFile(cover));
        Await.until("the cover", () -> cover.length() > 0);
    }

    @Test
    public void plainUrlKeepsItsNameAndSurvivesRestart() throws Exception {
        page(activity, DownloadFragment.class).addUrl(URL);
        assertEquals(new File(library, "movie.mp4").getPath(), request(0).getDestination().getPath());

        FreshProcess.reset();
        activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        assertEquals("movie.mp4", cell(0, R.id.txt_name).getText().toString());
    }

    @Test
    public void hintShowsWithoutTasksAndOpensUrlDialog() {
        View hint = page(activity, DownloadFragment.class).getView().findViewById(R.id.txt_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(View.GONE, list().getVisibility());
        hint.performClick();
        assertEquals(activity.getString(R.string.dialog_title_ipt_download_url), title(dialog(activity, "InputTextDialog")));
    }

    @Test
    public void progressUpdatesRowAndCompletionTagsFileAndDropsTask() throws Exception {
        // The shadow hands back the destination unencoded as the local URI: "%23" gives the URI that
        // DownloadManager reports for a title "Vlog #12" (the file is "Vlog #12.mp4"). The key
        // "Pictures" is in the cover folder's path too.
        DownloadHelper.getInstance(activity).add(URL, "Vlog %2312", "Pictures");
        request(0).setTotalSize(2 << 20);
        request(0).setBytesSoFar(1 << 19);
        request(0).setStatus(DownloadManager.STATUS_RUNNING);
        notifyDownloads();
        assertEquals("Vlog %2312.mp4", cell(0, R.id.txt_name).getText().toString());
        assertEquals("2.0M", cell(0, R.id.txt_size).getText().toString());
        assertEquals("25%", cell(0, R.id.txt_progress).getText().toString());
        assertTrue(cell(0, R.id.txt_speed).getText().toString().matches("[\\d.,]+ (B|KB|MB)/s"));
        assertTrue(cell(0, R.id.txt_date).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Starts DBModel before getInstance is used to read the stored progress.
        DBModel.start(activity);
        assertEquals(1 << 19, DBModel.getInstance().getDB().getObject("0", DownloadVO.class).getDownloadSize());

        // Writes 4096 bytes at the destination as the finished video, so completion has a file to
        // tag.
        File video = new File(request(0).getDestination().getPath());
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The cover file takes the name "Pictures", the third argument given to add.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "Pictures"))) {
            out.write(jpeg());
        }
        request(0).setBytesSoFar(2 << 20);
        notifyDownloads();
        // The success notice comes within 500 ms of the last progress notice.
        request(0).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.getContentResolver().notifyChange(DOWNLOADS, null);

        // On success the task leaves both the list and the manager. The video ends with a JSON
        // trailer holding its title and a cover name, and the cover is renamed to 32 lowercase hex
        // characters and recorded in the database.
        Await.until("the task to leave the list", () -> list().getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(0, shadowOf(dm).getRequestCount());
        Map<String, String> trailer = ConvertUtil.JSONStringToMap(FileUtil.readDataToFile(video));
        assertEquals("Vlog %2312.mp4", trailer.get("title"));
        assertFalse(trailer.get("cover").isEmpty());
        String[] covers = pictures.list();
        assertEquals(1, covers.length);
        assertTrue(covers[0].matches("[0-9a-f]{32}"));
        DBModel.start(activity);
        assertTrue(DBModel.getInstance().getDB().exists(covers[0]));
    }

    @Test
    public void observesAgainAfterPauseAndRefreshesTasksOnReturn() throws Exception {
        page(activity, DownloadFragment.class).addUrl(URL);
        page(activity, DownloadFragment.class).addUrl("http://localhost/v/other.mp4");
        controller.pause().resume();
        request(0).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        notifyDownloads();
        Await.until("the first task to leave the list", () -> list().getAdapter().getItemCount() == 1);

        controller.pause().stop();
        request(1).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        controller.start().resume();
        Await.until("the second task to leave the list", () -> list().getAdapter().getItemCount() == 0);
    }

    @Test
    public void failedTaskShowsFailedIconAndColour() throws Exception {
        page(activity, DownloadFragment.class).addUrl(URL);
        assertEquals(activity.getColor(R.color.colorAccent), cell(0, R.id.txt_progress).getCurrentTextColor());
        request(0).setStatus(DownloadManager.STATUS_FAILED);
        notifyDownloads();
        TextView progress = cell(0, R.id.txt_progress);
        assertEquals(activity.getColor(R.color.app_dd830d), progress.getCurrentTextColor());
        assertEquals(R.drawable.icon_wrong2, shadowOf(progress.getCompoundDrawablesRelative()[1]).getCreatedFromResId());
    }

    @Test
    public void rowMenuRetryAddsUrlAgainAndDeleteRemovesAfterConfirmation() {
        String url = "http://localhost/v/my%20movie.mp4";
        page(activity, DownloadFragment.class).addUrl(url);
        row(0).findViewById(R.id.btn_more).performClick();
        pickOption(activity.getString(R.string.msg_retry));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(url, request(1).getUri().toString());
        assertEquals(1, list().getAdapter().getItemCount());

        row(0).findViewById(R.id.btn_more).performClick();
        pickOption(activity.getString(R.string.msg_delete));
        DialogFragment confirm = dialog(activity, "WarningDialog");
        assertEquals(activity.getString(R.string.dialog_title_delete_video), title(confirm));
        assertEquals("my movie.mp4", confirm.getArguments().getString(DialogFactory.BUNDLE_KEY_MESSAGE));
        assertEquals(1, list().getAdapter().getItemCount());
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(dm).getRequestCount());
        assertEquals(0, list().getAdapter().getItemCount());
    }
}
