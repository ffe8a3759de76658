/*
 * Hosts two swipeable pages under a tab strip: a download queue and a list of finished videos. A
 * shared title bar has a back button and an add button, which opens a URL dialog or a folder
 * dialog depending on the current page. SectionsPagerAdapter records each fragment the ViewPager
 * instantiates, so activity methods and dialog callbacks can reach the current page's fragment;
 * those lookups return null until that position has been instantiated. An observer on the
 * process-wide download helper is added in onCreate and removed in onDestroy, and it refreshes the
 * finished list and storage bar when the entry count changes.
 */
package com.selreto.player.module.video;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IntDef;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selreto.player.R;
import com.selreto.player.base.TransitionBaseActivity;
import com.selreto.player.component.CusMsgProgressBar;
import com.selreto.player.component.dialog.DialogFactory;
import com.selreto.player.module.download.DownloadHelper;
import com.selreto.player.module.download.interfacce.IDownload;
import com.selreto.player.module.download.model.DownloadVO;
import com.selreto.player.util.FileUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class VideoActivity extends TransitionBaseActivity {

    /**
     * Built once in onCreate; every fragment lookup in this class goes through its getFragment
     * map.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    TextView txtTitle;
    ImageButton btnBack;
    ImageButton btnAdd;
    CusMsgProgressBar cusMsgProgressBar;

    /**
     * Both start methods launch with this code, so the caller can match the result that
     * onBackPressed sets.
     */
    public static final int REQUEST_CODE = 10001;

    /**
     * Filled lazily by updateCusMsgProgressBar on first use, then reused for every later space
     * query.
     */
    private File mExternalStorageDirectory = null;
    String TAG = VideoActivity.class.getSimpleName();
    /**
     * Read from the launching intent in onCreate and handed back unchanged in the result on back
     * press.
     */
    protected boolean mIsScheme = false;

    public static final String KEY_IS_SCHEME = "key.is.scheme";

    /**
     * SOURCE retention means this only lets lint check arguments to start; its values equal the
     * ViewPager positions.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PAGE_DOWNLOAD, PAGE_VIDEO_LIST})
    public @interface Page {}

    /**
     * getItem treats any position other than 0 as the video list page.
     */
    public static final int PAGE_DOWNLOAD = 0;
    public static final int PAGE_VIDEO_LIST = 1;

    /**
     * The "page" extra is read by onCreate's setCurrentItem; no data URI is set, so no URL is
     * queued.
     */
    public static void start(Activity actitivy, @Page int page) {
        Intent i = new Intent(actitivy, VideoActivity.class);
        i.putExtra("page", page);
        actitivy.startActivityForResult(i, REQUEST_CODE);
    }

    /**
     * Sets no "page" extra, so onCreate opens the download page and queues the URI there; the flag
     * is echoed back in the result.
     */
    public static void start(Activity activity, Uri data, boolean is) {
        Intent i = new Intent(activity, VideoActivity.class);
        i.setData(data);
        i.putExtra(KEY_IS_SCHEME, is);
        activity.startActivityForResult(i, REQUEST_CODE);
    }

    void onBackButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Only page 0 gets the URL dialog; any other position gets the folder dialog.
     */
    void onAddButtonClick(View v) {
        if (mViewPager.getCurrentItem() == PAGE_DOWNLOAD) {
            showIptDialog();
        } else {
            showAddFolderDialog();
        }
    }

    /**
     * Each add method acts only if the current page's fragment has the expected type; a null or
     * other fragment fails instanceof, so the input is dropped without error.
     */
    void addUrlFromUri(Uri uri) {
        if (mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem()) instanceof DownloadFragment) ((DownloadFragment) mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem())).addUrl(uri.toString());
    }

    /**
     * The positive dialog callback supplies the entered text as an Object, which is cast to String
     * here.
     */
    void addUrlFromDownloadInput(Object o) {
        if (mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem()) instanceof DownloadFragment) ((DownloadFragment) mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem())).addUrl((String) o);
    }

    void addUrlFromIptDialog(Object o) {
        if (mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem()) instanceof DownloadFragment) ((DownloadFragment) mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem())).addUrl((String) o);
    }

    /**
     * Reached only from the folder dialog, which is shown only when the current page is not the
     * download page.
     */
    void addFolderFromInput(Object o) {
        if (mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem()) instanceof VideoListFragment) ((VideoListFragment) mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem())).addFolder((String) o);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment on the current page receives the result; the other page does not.
        mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putExtra(KEY_IS_SCHEME, mIsScheme);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Defaults to false for the page-based start, which sets no such extra.
        mIsScheme = getIntent().getBooleanExtra(KEY_IS_SCHEME, false);
        txtTitle = findViewById(R.id.txt_title);
        btnBack = findViewById(R.id.btn_back);
        btnAdd = findViewById(R.id.btn_add);
        cusMsgProgressBar = findViewById(R.id.cus_msg_progressbar);

        // Initial UI
        txtTitle.setText(getString(R.string.titlebar_download_list));

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        // Only the add icon follows the page; the title text set above stays the same. The page 0
        // icon at start comes from the layout unless setCurrentItem selects page 1 and fires
        // onPageSelected.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float positionOffset, int i2) {
            }
            @Override
            public void onPageSelected(int position) {
                if (position == PAGE_DOWNLOAD) {
                    btnAdd.setImageResource(R.drawable.icon_add);
                } else {
                    btnAdd.setImageResource(R.drawable.icon_addfolder);
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        btnBack.setOnClickListener(this::onBackButtonClick);
        btnAdd.setOnClickListener(this::onAddButtonClick);
        // Seeding with the current size keeps the first observer update with an unchanged count
        // from reloading: 3 entries now, an update with 3 does nothing, one with 4 reloads and
        // stores 4.
        downloadCount = DownloadHelper.getInstance(this).getDatas().size();
        DownloadHelper.getInstance(this).addObserver(DownloadObserver);
        // A recreated page (savedInstanceState set) has acted on its link already.
        if (savedInstanceState == null && getIntent() != null && getIntent().getData() != null) {
            final Uri u = getIntent().getData();

            // The URL is added about 100 ms later, after the ViewPager has had a chance to create
            // its fragments. Until instantiateItem has run, getFragment returns null. Because
            // setCurrentItem below runs first, the page checked at that point is the requested
            // page. This intent carries no "page" extra, so that is the download page. If that
            // page is not a DownloadFragment, the URL is not added.
            mViewPager.postDelayed(() -> {
                addUrlFromUri(u);
            }, 100);
        }
        // Runs before the posted Runnable above, so that Runnable reads the page chosen here,
        // which is page 0 when no extra is present.
        mViewPager.setCurrentItem(getIntent().getIntExtra("page", PAGE_DOWNLOAD));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Storage can change while the activity is hidden, so the bar is recomputed each time it
        // becomes visible.
        updateCusMsgProgressBar();
    }

    @Override
    protected void onDestroy() {
        // The helper is process-wide, so the observer added in onCreate is taken off again here.
        DownloadHelper.getInstance(this).removeObserver(DownloadObserver);
        super.onDestroy();
    }

    @Override
    protected View setSystemUiVisibilityMode() {
        // Lets the layout extend under the status and navigation bars with stable insets; sticky
        // immersive mode lets swiped-in bars hide again. The decor view is returned to the base
        // class.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        return decorView;
    }

    @Override
    protected void setTransition() {
        // Android requires requestFeature to run before content is added to the window.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Transition enterTrans = TransitionInflater.from(VideoActivity.this)
                .inflateTransition(android.R.transition.slide_right);
        Transition exitTrans = TransitionInflater.from(VideoActivity.this)
                .inflateTransition(android.R.transition.slide_left);
        Transition details = TransitionInflater.from(VideoActivity.this)
                .inflateTransition(android.R.transition.fade);
        // The window exits with slide_left; enter and reenter both use the fade transition.
        getWindow().setExitTransition(exitTrans);
        getWindow().setEnterTransition(details);
        getWindow().setReenterTransition(details);
    }

    /**
     * Each of these does nothing; they fill dialog button slots whose press needs no action in
     * this activity.
     */
    static void emptyActionA(Object o) {}
    static void emptyActionB() {}
    static void emptyActionC(Object o) {}
    static void emptyActionD() {}
    static void emptyActionE() {}
    static void emptyActionF() {}

    /**
     * Starts with empty input text; the positive button passes the entered text to
     * addUrlFromIptDialog.
     */
    public void showIptDialog() {
        DialogFactory.Builder dialog = new DialogFactory.Builder<>(this);
        dialog.setTitle(getString(R.string.dialog_title_ipt_download_url))
                .setIptText(getString(R.string.dialog_hint_ipt_url), "")
                .setPositive(getString(R.string.dialog_ok), this::addUrlFromIptDialog)
                .setNegative(getString(R.string.dialog_cancel), VideoActivity::emptyActionE);
        dialog.build().show(getFragmentManager(), "InputTextDialog");
    }

    /**
     * Line count and length limits for the folder name come from integer resources, not constants
     * here.
     */
    private void showAddFolderDialog() {
        DialogFactory.Builder dialog = new DialogFactory.Builder<>(this);
        dialog.setTitle(getString(R.string.dialog_title_add_folder))
                .setIptText(getString(R.string.dialog_hint_add_folder), "")
                .setIptLines(getResources().getInteger(R.integer.ipt_text_lines))
                .setIptLength(getResources().getInteger(R.integer.ipt_text_length))
                .setPositive(getString(R.string.dialog_ok), this::addFolderFromInput)
                .setNegative(getString(R.string.dialog_cancel), VideoActivity::emptyActionF);
        dialog.build().show(getFragmentManager(), "InputTextDialog");
    }

    /**
     * Both buttons are wired to no-op actions, so neither choice changes anything here.
     */
    private void showDeleteCheckDialog() {

        DialogFactory.Builder dialog = new DialogFactory.Builder<>(this);
        dialog.setTitle(getString(R.string.dialog_title_delete_video))
                .setMessage(getString(R.string.dialog_content_delete_video))
                .setPositive(getString(R.string.dialog_yes), VideoActivity::emptyActionA)
                .setNegative(getString(R.string.dialog_cancel), VideoActivity::emptyActionB);
        dialog.build().show(getFragmentManager(), "WarningDialog");
    }

    /**
     * Has a single OK button, with no negative choice.
     */
    private void showOverDownloadTaskDialog() {

        DialogFactory.Builder dialog = new DialogFactory.Builder<>(this);
        dialog.setTitle(getString(R.string.dialog_title_over_download_count))
                .setMessage(getString(R.string.dialog_content_over_download_count))
                .setPositive(getString(R.string.dialog_ok), VideoActivity::emptyActionC);
        dialog.build().show(getFragmentManager(), "warningDialog");

    }

    private void showListDialog() {

        DialogFactory.Builder dialog = new DialogFactory.Builder<>(this);
        // Delete is shown in red, move and rename in black; each click only runs the base
        // Click.onClick.
        dialog.addOption(new DialogFactory.Option(Color.RED, getString(R.string.msg_delete), new DialogFactory.Option.Click() {
            @Override
            public void onClick(DialogFragment f) {
                super.onClick(f);
            }
        })).addOption(new DialogFactory.Option(Color.BLACK, getString(R.string.msg_move), new DialogFactory.Option.Click() {
            @Override
            public void onClick(DialogFragment f) {
                super.onClick(f);
            }
        })).addOption(new DialogFactory.Option(Color.BLACK, getString(R.string.msg_rename), new DialogFactory.Option.Click() {
            @Override
            public void onClick(DialogFragment f) {
                super.onClick(f);

            }
        }));
        dialog.build().show(getFragmentManager(), "ListSelectDialog");
    }

    /**
     * Same as the public URL dialog but with its input prefilled; OK routes the text to
     * addUrlFromDownloadInput.
     */
    private void showIptDialog(String iptString) {
        DialogFactory.Builder dialog = new DialogFactory.Builder<>(this);
        dialog.setTitle(getString(R.string.dialog_title_ipt_download_url))
                .setIptText(getString(R.string.dialog_hint_ipt_url), iptString)
                .setPositive(getString(R.string.dialog_ok), this::addUrlFromDownloadInput)
                .setNegative(getString(R.string.dialog_cancel), VideoActivity::emptyActionD);
        dialog.build().show(getFragmentManager(), "InputTextDialog");
    }

    public void updateCusMsgProgressBar() {
        if (mExternalStorageDirectory == null) {
            mExternalStorageDirectory = Environment.getExternalStorageDirectory();
        }
        // Max is total space and value is used space, total minus usable: 64 GB total with 20 GB
        // usable gives 44 of 64.
        cusMsgProgressBar.setMaxValue(FileUtil.getTotalSpace(mExternalStorageDirectory));
        cusMsgProgressBar.setValue(FileUtil.getTotalSpace(mExternalStorageDirectory)
                - FileUtil.getUsableSpace(mExternalStorageDirectory));
        cusMsgProgressBar.show();
    }

    /**
     * Fixed two-page adapter whose fragment map lets the activity reach the live fragment at a
     * position.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the fragment shown at each position, as instantiateItem returns it: built by
         * getItem, or restored by the FragmentManager after a recreation, when getItem is not
         * called. A position not yet instantiated maps to null.
         */
        Map<Integer, Fragment> fragmentMap = new HashMap<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either the fragment from getItem or the one the FragmentManager
            // already holds under this position, so recording it here covers both cases.
            fragmentMap.put(position, (Fragment) super.instantiateItem(container, position));
            return fragmentMap.get(position);
        }

        public Fragment getFragment(int position) {
            return fragmentMap.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case PAGE_DOWNLOAD:
                    // getItem reuses a mapped fragment rather than building a second one for the
                    // same position.
                    if (fragmentMap.get(position) == null) fragmentMap.put(position, DownloadFragment.newInstance(1));
                    return fragmentMap.get(position);
                default:
                    if (fragmentMap.get(position) == null) fragmentMap.put(position, VideoListFragment.newInstance(1));
                    return fragmentMap.get(position);
            }
        }

        @Override
        public int getCount() {
            // Matches the two Page constants; positions beyond 1 never occur.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case PAGE_DOWNLOAD:
                    return getString(R.string.section_download_ing);
                case PAGE_VIDEO_LIST:
                    return getString(R.string.section_download_finish);
            }
            // Any position other than the two pages gets no title.
            return null;
        }
    }

    /**
     * Entry count at the last handled update, compared with each new map size to decide whether to
     * refresh.
     */
    int downloadCount = 0;
    /**
     * Registered in onCreate and removed in onDestroy; it reacts only when the helper's map
     * changes size.
     */
    IDownload.Observer DownloadObserver = new IDownload.Observer() {

        @Override
        public void update(Map<Long, DownloadVO> list) {
            // An update whose entries change while their count stays the same does nothing here.
            if (downloadCount != list.size()) {

                // If the list page has not been instantiated yet, the reload is skipped, but the
                // storage bar and stored count are still updated.
                if (mSectionsPagerAdapter.getFragment(PAGE_VIDEO_LIST) instanceof VideoListFragment) {
                    Log.d(TAG, "IDownload.Observer update");
                    ((VideoListFragment) mSectionsPagerAdapter.getFragment(PAGE_VIDEO_LIST)).loadList();
                }
                updateCusMsgProgressBar();
                downloadCount = list.size();
            }
        }
    };
}
