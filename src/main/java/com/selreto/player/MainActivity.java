/*
 * Home screen with two buttons, both gated on write-storage permission: one opens VideoActivity
 * and the other opens a system video picker whose result is resolved to a file path and played
 * through VrPlayerBaseActivity. Dynamic links, from the launch intent or a new intent, either open
 * the download page or are played directly. Touching a button fades the other out; leaving its
 * bounds or a permission denial fades the other back. Between a click and onStop or a denial, the
 * isTouchView latch ignores further clicks. Results from the player and video screens may finish
 * the whole task when they were reached through a link.
 */
package com.selreto.player;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selreto.player.base.BaseActivity;
import com.selreto.player.base.VrPlayerBaseActivity;
import com.selreto.player.common.interfaces.ICallback;
import com.selreto.player.module.video.VideoActivity;
import com.selreto.player.util.FirebaseUtil;
import com.selreto.player.util.Screen;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, View.OnTouchListener {
    String TAG = "MainActivity";
    /**
     * Delay in milliseconds before a click navigates, posted on the clicked view.
     */
    private static final int DELAY_TIME = 50;
    TextView txtVersion;
    Button btnVideoList;
    Button btnAlbum;
    String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Every button keyed by its view id, so touch and permission code can drop the touched one by
     * getId().
     */
    SparseArray<View> sparseArray = new SparseArray<>();
    /**
     * The buttons other than the touched one, cloned on ACTION_DOWN; these are faded out and later
     * faded back in.
     */
    SparseArray<View> sparseArrayCopy;
    /**
     * Click latch: once set, clicks are ignored until onStop or a permission denial clears it.
     */
    boolean isTouchView = false;

    /**
     * Hash of the last intent whose link was handled; starts at 0.
     */
    int firebaseLinkHashCode = 0;
    private String DOWNLOAD_TYPE = "download";
    /**
     * Set while a touch has faded the other buttons, so a further ACTION_DOWN does not clone and
     * fade again.
     */
    boolean isSelect = false;

    /**
     * Kept so that a grant of request 102 in onRequestPermissionsResult can still open the link.
     */
    String schemeDownloadLink = "";

    /**
     * Handles a dynamic link carried by the intent. Links whose "type" parameter is "download"
     * open the download page once storage permission is held. Any other link plays directly.
     */
    private void checkFirebaseLink(Intent intent) {
        FirebaseUtil.firebaseDynamicLink(intent, new ICallback() {
            @Override
            public void onCallback(Object o) {
                String link = (String) o;
                // An intent with the same hash as the one already handled is skipped, so the link
                // does not run twice.
                if (intent.hashCode() == firebaseLinkHashCode) {
                    return;
                }

                firebaseLinkHashCode = intent.hashCode();
                schemeDownloadLink = link;

                // Request code 102 is the one onRequestPermissionsResult answers by opening
                // schemeDownloadLink.
                if (isDownload(link)) {
                    if (EasyPermissions.hasPermissions(MainActivity.this, perms)) {
                        goDownloadPage(link);
                    } else {
                        // Do not have permissions, request them now
                        EasyPermissions.requestPermissions(MainActivity.this, getString(R.string.msg_error_not_permissions),
                                102, perms);
                    }
                } else {
                    VrPlayerBaseActivity.startVideo(MainActivity.this, Uri.parse(link), true);
                }
            }
        });
    }

    private boolean isDownload(String link) {
        // The constant is the receiver, so a missing parameter gives null and false:
        // "...?type=download" is true, while "...?type=play" or no type is false.
        return DOWNLOAD_TYPE.equals(Uri.parse(link).getQueryParameter("type"));
    }

    private String getAppVersion() {
        try {
            PackageInfo i = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For example, versionCode 12 and versionName "1.2" give "12(1.2)"; any failure falls
            // through to "N".
            return String.format("%d(%s)", i.versionCode, i.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }
        return "N";
    }

    /**
     * Reads the DATA column of the first matching row; gives null when the query returns no cursor
     * or no rows, and closes the cursor in every case.
     */
    private String getImagePath(Uri extenalData, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(extenalData, null, selection, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    private void goVideo() {
        Intent intent = new Intent(this, VideoActivity.class);
        startActivity(intent);
    }

    public void goDownloadPage(String link) {
        VideoActivity.start(this, Uri.parse(link), true);
    }

    public void goVideoListPage() {
        VideoActivity.start(this, VideoActivity.PAGE_VIDEO_LIST);
    }

    /**
     * Video-list button: with permission held, goVideo runs after the delay. Otherwise request 100
     * is made, and a grant reaches onPermissionsGranted, which calls goVideo.
     */
    public void onClickVideo(View view) {
        if (isTouchView) return;
        isTouchView = true;

        if (EasyPermissions.hasPermissions(this, perms)) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goVideo();
                }
            }, DELAY_TIME);

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.msg_error_not_permissions),
                    100, perms);
        }
    }

    /**
     * Album button: same flow as onClickVideo, but with request 101, which
     * onRequestPermissionsResult answers by opening the picker.
     */
    public void onClick(View view) {
        if (isTouchView) return;
        isTouchView = true;

        if (EasyPermissions.hasPermissions(this, perms)) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    performFiChoose();
                }
            }, DELAY_TIME);

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.msg_error_not_permissions),
                    101, perms);
        }
    }

    private void performDirectoryChoose() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, 40);
    }

    /**
     * Request code 100 is answered in onActivityResult.
     */
    private void performFiChoose() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: when no file path can be resolved, nothing plays.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String imagePath = handleImageOnKitKat(data);
            if (imagePath != null) {
                VrPlayerBaseActivity.startVideo(this, Uri.parse(imagePath));
            }
        } else if (resultCode == RESULT_OK && requestCode == VrPlayerBaseActivity.REQUEST_CODE) {
            // Back from the player: a link launch that is not going on to the list finishes the
            // task, and a list request opens the video list.
            boolean isScheme = data.getBooleanExtra(VrPlayerBaseActivity.KEY_IS_SCHEME, false);
            boolean goVideoList = data.getBooleanExtra(VrPlayerBaseActivity.KEY_GO_VIDEO_LIST, false);

            if (isScheme && !goVideoList) {
                finishAndRemoveTask();
            } else if (goVideoList) {
                goVideoListPage();
            }
        } else if (resultCode == RESULT_OK && requestCode == VideoActivity.REQUEST_CODE) {
            boolean isScheme = data.getBooleanExtra(VideoActivity.KEY_IS_SCHEME, false);
            if (isScheme) {
                finishAndRemoveTask();
            }
        }
    }


    /**
     * Resolves a picked URI to a file path. For a media document id such as "video:42", the part
     * after the colon gives the selection "_id=42", which is queried against the external video
     * table. A numeric download id is appended to the public downloads URI. A plain content URI is
     * queried directly. Any other URI returns null.
     */
    private String handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的Uri, 则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1]; // 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A download document id that is not numeric leaves imagePath null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri
            imagePath = getImagePath(uri, null);
        }

        Log.d(TAG, "imagePath : " + imagePath);
        return imagePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Screen.init(this);

        txtVersion = (TextView) findViewById(R.id.txt_version);
        btnVideoList = (Button) findViewById(R.id.btn_video_list);
        btnAlbum = (Button) findViewById(R.id.btn_album);


        // Keys are the view ids, the same values that getId() gives in onTouch and in the
        // permission callbacks.
        sparseArray.put(R.id.btn_video_list, btnVideoList);
        sparseArray.put(R.id.btn_album, btnAlbum);

        txtVersion.setText(getAppVersion());
        txtVersion.setVisibility(View.GONE);
        btnVideoList.setOnTouchListener(this);
        btnAlbum.setOnTouchListener(this);

        // Clicks and touches go to separate listeners; onTouch returns false, so both run for one
        // tap.
        btnVideoList.setOnClickListener((view -> onClickVideo(view)));
        btnAlbum.setOnClickListener((view -> onClick(view)));

        // A recreated screen has acted on its launch link already.
        if (savedInstanceState == null) checkFirebaseLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A link delivered to this running activity goes through the same duplicate check.
        checkFirebaseLink(intent);
    }

    private void showAnim(View... view) {
        for (View v : view) {
            showAnim(v);
        }
    }

    private void showAnim(View view) {
        // Starts from the current alpha, so a half-faded button rises to 1 over 100 ms without
        // jumping.
        ValueAnimator va = ValueAnimator.ofFloat(view.getAlpha(), 1f);
        va.addUpdateListener((animation -> view.setAlpha((Float) animation.getAnimatedValue())));
        va.setInterpolator(new LinearInterpolator());
        Animator animator = va.setDuration(100);
        animator.start();
    }

    private void hideAnim(View... view) {
        for (View v : view) {
            hideAnim(v);
        }
    }

    private void hideAnim(View view) {
        // Always runs from 1 to 0 over 300 ms, whatever the current alpha.
        ValueAnimator va = ValueAnimator.ofFloat(1f, 0f);
        va.addUpdateListener((animation -> view.setAlpha((Float) animation.getAnimatedValue())));
        va.setInterpolator(new LinearInterpolator());
        Animator animator = va.setDuration(300);
        animator.start();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, getString(R.string.msg_hint_use_not_allowed_permission), Toast.LENGTH_SHORT).show();
        // No button was touched when the request came from a link
        if (sparseArrayCopy == null) sparseArrayCopy = new SparseArray<>();
        View[] views = new View[sparseArrayCopy.size()];
        for (int i = 0; i < views.length; i++) {
            views[i] = sparseArrayCopy.get(sparseArrayCopy.keyAt(i));
        }

        // Request 100 came from the video-list button and any other request from the album button.
        // Removing that button leaves only the faded ones to restore. For example, a denied album
        // request restores the video-list button, then clears both latches so the buttons work
        // again.
        View view = requestCode == 100 ? btnVideoList : btnAlbum;
        sparseArrayCopy.remove(view.getId());
        views = new View[sparseArrayCopy.size()];
        for (int i = 0; i < views.length; i++) {
            views[i] = sparseArrayCopy.get(sparseArrayCopy.keyAt(i));
        }
        showAnim(views);
        isSelect = false;
        isTouchView = false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        if (requestCode == 100) {
            // Requests 101 and 102 are handled in onRequestPermissionsResult, so only 100
            // navigates here.
            goVideo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // perms holds a single permission, so only the first result is checked. An interrupted
        // request delivers no result and counts as denied.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // No button was touched when the request came from a link
            if (sparseArrayCopy == null) sparseArrayCopy = new SparseArray<>();
            View[] views = new View[sparseArrayCopy.size()];
            for (int i = 0; i < views.length; i++) {
                views[i] = sparseArrayCopy.get(sparseArrayCopy.keyAt(i));
            }

            View view = requestCode == 100 ? btnVideoList : btnAlbum;
            sparseArrayCopy.remove(view.getId());
            views = new View[sparseArrayCopy.size()];
            for (int i = 0; i < views.length; i++) {
                views[i] = sparseArrayCopy.get(sparseArrayCopy.keyAt(i));
            }
            showAnim(views);
            isSelect = false;
            isTouchView = false;
        } else if (requestCode == 101) {
            performFiChoose();
        } else if (requestCode == 102) {
            goDownloadPage(schemeDownloadLink);
        }
        // Hands the result on to onPermissionsGranted (request 100) and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A button faded out stays at alpha 0 while another screen is on top, so every button is
        // made fully visible again on return.
        for (int i = 0; i < sparseArray.size(); i++) {
            sparseArray.get(sparseArray.keyAt(i)).setAlpha(1f);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the latches so the buttons respond again after returning.
        isTouchView = false;
        isSelect = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first ACTION_DOWN of a selection clones the map, drops the touched
                // button and fades out the rest.
                if (!isSelect) {
                    isSelect = true;
                    sparseArrayCopy = sparseArray.clone();
                    sparseArrayCopy.remove(v.getId());

                    View[] views = new View[sparseArrayCopy.size()];
                    for (int i = 0; i < views.length; i++) {
                        views[i] = sparseArrayCopy.get(sparseArrayCopy.keyAt(i));
                    }
                    hideAnim(views);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The bounds are in the view's own coordinates. Leaving them fades the other
                // buttons back and clears isSelect, but isTouchView stays as it was.
                RectF rect = new RectF(0, 0, v.getWidth(), v.getHeight());
                if (!rect.contains((int) event.getX(), (int) event.getY())) {
                    sparseArrayCopy.remove(v.getId());
                    View[] views = new View[sparseArrayCopy.size()];
                    for (int i = 0; i < views.length; i++) {
                        views[i] = sparseArrayCopy.get(sparseArrayCopy.keyAt(i));
                    }
                    showAnim(views);
                    isSelect = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }

    @Override
    protected View setSystemUiVisibilityMode() {
        // The flags place the content behind the system bars and use sticky immersive mode; the
        // decor view is returned to the caller.
        View decorView = getWindow().getDecorView();
        // Lay out behind the system bars in sticky immersive mode.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        return decorView;
    }
}
