/*
 * Drives MainActivity under Robolectric through its two buttons, its deep links and the results of
 * the screens it starts. Each test resets process state, then launches with the write permission
 * granted or denied and, optionally, with a link intent. It then checks the next activity started,
 * its request code, toasts and the buttons' alpha. Permission prompts are answered by dispatching
 * a fake result under the request code the activity used. Picked videos resolve through the Videos
 * provider below, whose rows map a query URI plus selection to a file path.
 */
package com.selreto.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import com.selreto.player.base.VrPlayerBaseActivity;
import com.selreto.player.module.video.VideoActivity;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * PLAY_LINK contains the text type=download inside subtype=downloads, yet the tests expect it
     * to play rather than open the download page.
     */
    private static final String DOWNLOAD_LINK = "http://example.com/video/a.mp4?id=7&type=download";
    private static final String PLAY_LINK = "http://example.com/video/b.mp4?id=8&subtype=downloads";

    /**
     * Kept so that pick, recreate and newIntent act on the activity from the latest launch.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, because the launch creates singletons and
        // registers kits.
        FreshProcess.reset();
    }

    /**
     * The permission is set before setup because a launch with a link asks for it at once. idle(0)
     * then runs any work the launch posted to the main looper.
     */
    private MainActivity launch(boolean permitted, String link) throws Exception {
        if (permitted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        // A null link gives a plain launch with no intent data.
        controller = Robolectric.buildActivity(MainActivity.class, link == null ? null : linkIntent(link)).setup();
        idle(0);
        return controller.get();
    }

    /**
     * The inner link is URL-encoded into the link parameter, so its own ? and & stay inside that
     * one value.
     */
    private static Intent linkIntent(String link) throws Exception {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/?link=" + URLEncoder.encode(link, "UTF-8")));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds a single-pointer event at x, halfway down the view, and recycles it after dispatch.
     */
    private static void touch(View v, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Down then up at the centre goes through the view's own touch handling, so any touch listener
     * sees it, unlike performClick.
     */
    private static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f);
        idle(0);
    }

    /**
     * Pops the next activity started for a result. It returns null when none is queued, which the
     * tests use to assert that nothing started.
     */
    private static IntentForResult next(Activity a) {
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /**
     * Checks that the started activity is the system permission prompt for exactly the write
     * permission, then returns the request code the activity gave it.
     */
    private static int requestCode(Activity a) {
        IntentForResult request = next(a);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        assertArrayEquals(new String[] {WRITE}, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        return request.requestCode;
    }

    /**
     * On a grant, the shadow application is updated before dispatch, so any later check by the
     * activity agrees with the answer. A denial keeps the state set at launch.
     */
    private static void answer(MainActivity a, int code, boolean granted) {
        if (granted) shadowOf(a.getApplication()).grantPermissions(WRITE);
        Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {WRITE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // This who-string sends the result to onRequestPermissionsResult, the same path a real
        // permission prompt takes.
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", code, Activity.RESULT_OK, result);
        idle(0);
    }

    /**
     * A code of -1 means a plain startActivity without a result. scheme is compared with
     * KEY_IS_SCHEME, which reads false when absent.
     */
    private static void assertStarted(IntentForResult started, Class<?> screen, int code, String data, boolean scheme) {
        assertEquals(code, started.requestCode);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(data, started.intent.getDataString());
        assertEquals(scheme, started.intent.getBooleanExtra(VrPlayerBaseActivity.KEY_IS_SCHEME, false));
    }

    @Test
    public void touchFadesTheOtherButtonAndDraggingOffBringsItBack() throws Exception {
        MainActivity a = launch(false, null);
        assertEquals(View.GONE, a.findViewById(R.id.txt_version).getVisibility());
        View list = a.findViewById(R.id.btn_video_list);
        View album = a.findViewById(R.id.btn_album);

        // Pressing one button fades the other one to 0 within 300 ms, while the pressed button
        // stays opaque.
        touch(list, MotionEvent.ACTION_DOWN, 1);
        idle(300);
        assertEquals(0f, album.getAlpha(), 0f);
        assertEquals(1f, list.getAlpha(), 0f);

        // Moving 20 px past the right edge leaves the button, so the fade reverses and no screen
        // starts.
        touch(list, MotionEvent.ACTION_MOVE, list.getWidth() + 20);
        idle(100);
        assertEquals(1f, album.getAlpha(), 0f);
        assertNull(next(a));
    }

    @Test
    public void denialShowsToastAndRestoresTheButtons() throws Exception {
        // Each row holds the touched button, the other button and the expected permission request
        // code: 100 for the video list and 101 for the album.
        int[][] cases = {{R.id.btn_video_list, R.id.btn_album, 100}, {R.id.btn_album, R.id.btn_video_list, 101}};
        for (int[] c : cases) {
            MainActivity a = launch(false, null);
            View touched = a.findViewById(c[0]);
            View other = a.findViewById(c[1]);
            tap(touched);
            idle(300);
            // The other button is still faded while the prompt is open, so only the answer brings
            // it back.
            assertEquals(0f, other.getAlpha(), 0f);
            assertEquals(c[2], requestCode(a));

            answer(a, c[2], false);
            assertEquals(a.getString(R.string.msg_hint_use_not_allowed_permission), ShadowToast.getTextOfLatestToast());
            idle(100);
            assertEquals(1f, other.getAlpha(), 0f);
            assertEquals(1f, touched.getAlpha(), 0f);
            assertNull(next(a));

            // A second tap asks again with the same code, so a denial leaves nothing that blocks
            // the next request.
            tap(touched);
            assertEquals(c[2], requestCode(a));
        }

        // A download link asks for the permission during launch, with code 102.
        MainActivity a = launch(false, DOWNLOAD_LINK);
        assertEquals(102, requestCode(a));
        answer(a, 102, false);
        assertEquals(a.getString(R.string.msg_hint_use_not_allowed_permission), ShadowToast.getTextOfLatestToast());
        assertNull(next(a));

        // When a rationale is due, a dialog comes first; its negative button gives the same denial
        // toast and starts nothing.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        a = launch(false, DOWNLOAD_LINK);
        // Clears the toast from the earlier launch, so the assert below sees only the toast from
        // the negative button.
        ShadowToast.reset();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(a.getString(R.string.msg_hint_use_not_allowed_permission), ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }

    @Test
    public void grantCarriesOnWithTheAction() throws Exception {
        MainActivity a = launch(false, null);
        tap(a.findViewById(R.id.btn_video_list));
        assertEquals(100, requestCode(a));
        answer(a, 100, true);
        // The list screen starts only after a short post delay, hence the idle before reading it.
        idle(100);
        assertStarted(next(a), VideoActivity.class, -1, null, false);
        assertNull(next(a));

        a = launch(false, null);
        tap(a.findViewById(R.id.btn_album));
        assertEquals(101, requestCode(a));
        answer(a, 101, true);
        // After a grant, the album button goes straight on to the video picker, started for a
        // result with code 100.
        IntentForResult picker = next(a);
        assertEquals(100, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        a = launch(false, DOWNLOAD_LINK);
        assertEquals(102, requestCode(a));
        answer(a, 102, true);
        // A granted download link opens VideoActivity for a result, with the link as data and the
        // scheme flag set.
        assertStarted(next(a), VideoActivity.class, VideoActivity.REQUEST_CODE, DOWNLOAD_LINK, true);
    }

    @Test
    public void videoListButtonOpensTheDownloadPage() throws Exception {
        MainActivity a = launch(true, null);
        a.findViewById(R.id.btn_video_list).performClick();
        // performClick skips the touch fade, and the start is posted 50 ms later: nothing has
        // started at 49 ms, and the list screen has at 50 ms.
        idle(49);
        assertNull(next(a));
        idle(1);
        IntentForResult started = next(a);
        assertStarted(started, VideoActivity.class, -1, null, false);

        // Building VideoActivity from the captured intent shows that an intent with no page extra
        // lands on the download page.
        VideoActivity page = Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();
        assertEquals(VideoActivity.PAGE_DOWNLOAD, ((ViewPager) page.findViewById(R.id.container)).getCurrentItem());
    }

    /**
     * Registers a fake documents provider for the authority, so the platform's document URI check
     * accepts URIs built under it. The authority is returned for use by the caller.
     */
    private static String documentsProvider(MainActivity a, String authority) {
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = authority;
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        return authority;
    }

    /**
     * Taps the album button, checks the picker request, feeds back the picked URI as the picker's
     * result, and returns whatever the activity starts next, or null.
     */
    private IntentForResult pick(Uri picked) {
        MainActivity a = controller.get();
        tap(a.findViewById(R.id.btn_album));
        // Waits out the same 50 ms delay the buttons use before starting their screen.
        idle(50);
        IntentForResult picker = next(a);
        assertEquals(100, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("video/*", picker.intent.getType());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return next(a);
    }

    @Test
    public void albumPlaysThePickedVideo() throws Exception {
        MainActivity a = launch(true, null);
        // The key joins the queried URI, a space and the selection. A plain content URI is queried
        // with no selection, which is written here as null.
        Robolectric.setupContentProvider(Videos.class, "test.videos").rows.put("content://test.videos/video/7 null", "/sdcard/Movies/a.mp4");

        IntentForResult player = pick(Uri.parse("content://test.videos/video/7"));
        assertStarted(player, VrPlayerBaseActivity.class, VrPlayerBaseActivity.REQUEST_CODE, "/sdcard/Movies/a.mp4", false);

        // A player result without the scheme flag returns to the home screen, which stays open.
        shadowOf(a).receiveResult(player.intent, Activity.RESULT_OK, new Intent().putExtra(VrPlayerBaseActivity.KEY_IS_SCHEME, false));
        assertFalse(a.isFinishing());
    }

    @Test
    public void albumResolvesAMediaDocument() throws Exception {
        MainActivity a = launch(true, null);
        String authority = documentsProvider(a, "com.android.providers.media.documents");
        // The row matches only if the selection string is literally _id=42, because the key has no
        // place for selection arguments.
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY).rows
                .put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + " _id=42", "/sdcard/DCIM/b.mp4");

        IntentForResult player = pick(DocumentsContract.buildDocumentUri(authority, "video:42"));
        assertStarted(player, VrPlayerBaseActivity.class, VrPlayerBaseActivity.REQUEST_CODE, "/sdcard/DCIM/b.mp4", false);
    }

    @Test
    public void albumPlaysNothingForAVideoItCannotResolve() throws Exception {
        MainActivity a = launch(true, null);
        // Neither a file URI nor a raw: downloads document starts the player, and the activity
        // stays open.
        assertNull(pick(Uri.parse("file:///sdcard/Movies/a.mp4")));
        assertFalse(a.isFinishing());

        a = launch(true, null);
        String authority = documentsProvider(a, "com.android.providers.downloads.documents");
        assertNull(pick(DocumentsContract.buildDocumentUri(authority, "raw:/sdcard/Download/c.mp4")));
    }

    @Test
    public void interruptedPermissionRequestRestoresTheButtons() throws Exception {
        MainActivity a = launch(false, null);
        View album = a.findViewById(R.id.btn_album);
        View other = a.findViewById(R.id.btn_video_list);
        tap(album);
        idle(300);
        assertEquals(101, requestCode(a));
        // Empty arrays, as delivered when a request is interrupted, must still restore the buttons
        // and start nothing.
        a.onRequestPermissionsResult(101, new String[0], new int[0]);
        idle(100);
        assertEquals(1f, other.getAlpha(), 0f);
        assertNull(next(a));
    }

    @Test
    public void downloadLinkOpensTheDownloadPageOnceAndItsReturnClosesTheApp() throws Exception {
        MainActivity a = launch(true, DOWNLOAD_LINK);
        IntentForResult page = next(a);
        assertStarted(page, VideoActivity.class, VideoActivity.REQUEST_CODE, DOWNLOAD_LINK, true);
        // recreate mimics a configuration change. The rebuilt activity must not open the page a
        // second time for the same link.
        a = controller.recreate().get();
        idle(0);
        assertNull(next(a));
        assertFalse(a.isFinishing());

        // The page's result carries the scheme flag, which closes the app.
        shadowOf(a).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra(VideoActivity.KEY_IS_SCHEME, true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherLinkPlaysOnceInLinkModeAndItsReturnClosesTheApp() throws Exception {
        MainActivity a = launch(true, null);
        Intent link = linkIntent(PLAY_LINK);
        // The same link, delivered twice through onNewIntent, starts the player only once.
        controller.newIntent(link);
        controller.newIntent(link);
        idle(100);
        IntentForResult player = next(a);
        assertStarted(player, VrPlayerBaseActivity.class, VrPlayerBaseActivity.REQUEST_CODE, PLAY_LINK, true);
        assertNull(next(a));

        shadowOf(a).receiveResult(player.intent, Activity.RESULT_OK, new Intent().putExtra(VrPlayerBaseActivity.KEY_IS_SCHEME, true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void playerAskingForTheVideoListOpensTheListPage() throws Exception {
        MainActivity a = launch(true, PLAY_LINK);
        // KEY_GO_VIDEO_LIST makes the activity open the list page, passed as the page extra,
        // instead of closing.
        shadowOf(a).receiveResult(next(a).intent, Activity.RESULT_OK, new Intent()
                .putExtra(VrPlayerBaseActivity.KEY_IS_SCHEME, true).putExtra(VrPlayerBaseActivity.KEY_GO_VIDEO_LIST, true));
        IntentForResult list = next(a);
        assertStarted(list, VideoActivity.class, VideoActivity.REQUEST_CODE, null, false);
        assertEquals(VideoActivity.PAGE_VIDEO_LIST, list.intent.getIntExtra("page", -1));
        assertFalse(a.isFinishing());
    }

    /**
     * Fake content provider. query answers with a single DATA column holding the mapped path, or
     * with an empty cursor when the key is unknown.
     */
    public static class Videos extends ContentProvider {
        /**
         * Keyed by the URI string, a space and the selection; a null selection appears as the text
         * null.
         */
        final Map<String, String> rows = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            String path = rows.get(uri + " " + selection);
            // An empty cursor stands for a video the provider cannot map to a path.
            if (path != null) cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
