/*
 * Lets the user browse down from a root folder and return the chosen folder to the caller as an
 * activity result. start builds the launch intent, sending file-selection requests to
 * FileSelectActivity instead. onCreate reads the root folder and mode before findView wires up the
 * toolbar and shows the root FileFragment. Each tapped directory opens a new FileFragment in the
 * same container, and onBackPressed steps back through those fragments while keeping the title and
 * the toolbar state in mTypeStatus in step with the folder shown.
 */
package com.selreto.player.module.fileMove;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selreto.player.R;
import com.selreto.player.base.TransitionBaseActivity;
import com.selreto.player.util.GlobalConfig;
import com.selreto.player.util.TransitionUtil;

import java.io.File;

public class FileMoveActivity extends TransitionBaseActivity implements FileFragment.OnListFragmentInteractionListener {
    public static final String KEY_BUNDLE_FOLDER = "key.folder";
    public static final String KEY_SELECT_FILE = "key.select.file";
    public static final String KEY_BUNDLE_TYPE = "key.type";
    /**
     * start passes this to startActivityForResult. The caller matches it when the result arrives
     * and reads the folder from the KEY_SELECT_FILE extra.
     */
    public static final int REQUEST_CODE = 10001;
    public static final int TYPE_SELECT_FOLDER = 0;
    public static final int TYPE_SELECT_FILE = 1;
    String TAG = "FileMoveActivity";

    ImageButton iBtnBack;
    ImageButton iBtnAdd;
    Button btnBack;
    Button btnSelect;
    TextView txtTitle;
    File mRootFolder;
    TypeStatus mTypeStatus;

    /**
     * Restricts mType and start's type argument to the two TYPE_SELECT constants.
     */
    @IntDef({TYPE_SELECT_FOLDER, TYPE_SELECT_FILE})
    @interface TYPE {
    }

    @TYPE
    int mType;

    /**
     * Each value combines the mode (folder or file selection) with the depth (root or a
     * subfolder), and changeToolBarStatus maps each one to a set of visible buttons.
     */
    enum TypeStatus {
        TYPE_FOLDER_HOME,
        TYPE_FOLDER_INSIDE,
        TYPE_FILE_HOME,
        TYPE_FILE_INSIDE
    }

    /**
     * Only the folder-root state shows the text back button, which closes the activity. Every
     * other state shows the icon back button, which goes through onBackPressed. Select appears
     * only in folder states and add only in file states, and INVISIBLE keeps each hidden button's
     * space in the toolbar.
     */
    private void changeToolBarStatus() {
        switch (mTypeStatus) {
            case TYPE_FOLDER_HOME:
                btnBack.setVisibility(View.VISIBLE);
                iBtnBack.setVisibility(View.INVISIBLE);
                btnSelect.setVisibility(View.VISIBLE);
                iBtnAdd.setVisibility(View.INVISIBLE);
                break;
            case TYPE_FOLDER_INSIDE:
                btnBack.setVisibility(View.INVISIBLE);
                iBtnBack.setVisibility(View.VISIBLE);
                btnSelect.setVisibility(View.VISIBLE);
                iBtnAdd.setVisibility(View.INVISIBLE);
                break;
            case TYPE_FILE_HOME:
                btnBack.setVisibility(View.INVISIBLE);
                iBtnBack.setVisibility(View.VISIBLE);
                btnSelect.setVisibility(View.INVISIBLE);
                iBtnAdd.setVisibility(View.VISIBLE);
                break;
            case TYPE_FILE_INSIDE:
                btnBack.setVisibility(View.INVISIBLE);
                iBtnBack.setVisibility(View.VISIBLE);
                btnSelect.setVisibility(View.INVISIBLE);
                iBtnAdd.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void findView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        txtTitle = findViewById(R.id.txt_title);
        btnBack = findViewById(R.id.btn_back);
        btnSelect = findViewById(R.id.btn_select);
        iBtnBack = findViewById(R.id.ibtn_back);
        iBtnAdd = findViewById(R.id.ibtn_add);

        // Closes with no result set, so the caller receives RESULT_CANCELED.
        btnBack.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
        });

        iBtnBack.setOnClickListener(v -> onBackPressed());

        // Returns the folder of the fragment now in the container, meaning the folder being
        // browsed, not a tapped item.
        btnSelect.setOnClickListener(v -> {
            FileFragment fileFragment = (FileFragment) getSupportFragmentManager().findFragmentById(R.id.fg_container);
            File file = fileFragment.getFile();
            Intent intent = new Intent();
            intent.putExtra(KEY_SELECT_FILE, file);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
        });

        iBtnAdd.setOnClickListener(v -> addFolder());

        // 初始化title以及toolbar狀態
        setTypeStatus(mType == TYPE_SELECT_FOLDER ?
            TypeStatus.TYPE_FOLDER_HOME : TypeStatus.TYPE_FILE_HOME);
        setTitle(mRootFolder.getName());
        TransitionUtil.switchFragment(
            this,
            FileFragment.newInstance(mRootFolder),
            R.id.fg_container,
            false
        );
    }

    /**
     * With no intent, mRootFolder and mType keep their defaults. A missing type extra means folder
     * selection.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        mRootFolder = (File) intent.getSerializableExtra(KEY_BUNDLE_FOLDER);
        mType = intent.getIntExtra(KEY_BUNDLE_TYPE, TYPE_SELECT_FOLDER);
    }

    private void setTitle(String name) {
        if (name.equals(GlobalConfig.VIDEO_LOCAL_PATH)) {
            name = getString(R.string.titlebar_select_move_folder);
        }

        txtTitle.setText(name);
    }

    protected void addFolder() {
    }

    @Override
    public void onBackPressed() {
        // Back first pops the shown fragment's own child back stack if it has entries. Only when
        // that stack is empty does back step through the activity's fragments or close the
        // activity.
        Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.fg_container);
        FragmentManager fragmentManager = topFragment.getChildFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {
            getSupportFragmentManager().findFragmentById(R.id.fg_container).getChildFragmentManager().popBackStack();

            if (topFragment instanceof FileFragment) {
                FileFragment fragment = (FileFragment) topFragment;
                // The title comes from topFragment, the fragment that held the popped child stack,
                // so it names that fragment's folder.
                setTitle(fragment.getFile().getName());
            }
        } else {
            // An empty activity back stack means the root fragment is showing, so back closes the
            // activity with the reverse slide animation.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
            } else {

                super.onBackPressed();
                // The title follows the folder now shown; back at the root the home toolbar returns.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    setTypeStatus(mType == TYPE_SELECT_FOLDER ?
                        TypeStatus.TYPE_FOLDER_HOME : TypeStatus.TYPE_FILE_HOME);
                }
                setTitle(((FileFragment) getSupportFragmentManager().findFragmentById(R.id.fg_container)).getFile().getName());
            }
        }
    }

    /**
     * TYPE_SELECT_FILE launches FileSelectActivity and the folder type launches this class. Both
     * get the folder and the type as extras and report back under REQUEST_CODE.
     */
    public static void start(Activity activity, File file, final @TYPE int type) {
        Intent intent;
        if (type == TYPE_SELECT_FILE) {
            intent = new Intent(activity, FileSelectActivity.class);
        } else {
            intent = new Intent(activity, FileMoveActivity.class);
        }

        intent.putExtra(KEY_BUNDLE_FOLDER, file);
        intent.putExtra(KEY_BUNDLE_TYPE, type);
        activity.startActivityForResult(intent, REQUEST_CODE);
        activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_move);

        // handleIntent must run first, because findView reads mRootFolder and mType to set the
        // title, the toolbar state and the first fragment.
        handleIntent(getIntent());
        findView();
    }

    /**
     * The toolbar switches to the inside state for any tapped item, but only a directory changes
     * the title and opens a new fragment. A tapped plain file therefore changes the toolbar while
     * the same folder stays on screen.
     */
    @Override
    public void onListFragmentInteraction(File item) {
        // 進入資料夾
        setTypeStatus(mType == TYPE_SELECT_FOLDER ?
            TypeStatus.TYPE_FOLDER_INSIDE : TypeStatus.TYPE_FILE_INSIDE);

        if (item.isDirectory()) {
            setTitle(item.getName());
        }

        if (item.isDirectory()) {
            TransitionUtil.switchFragment(
                this,
                FileFragment.newInstance(item),
                R.id.fg_container,
                true,
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right
            );
        }
    }

    @Override
    protected View setSystemUiVisibilityMode() {
        // This work only for android 4.4+
        View decorView = getWindow().getDecorView();
        // These flags let the layout extend under the status and navigation bars with stable
        // insets, and sticky immersive mode hides swiped-in bars again.
        int mUIFlag =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(mUIFlag);

        return decorView;
    }

    protected void setTypeStatus(TypeStatus typeStatus) {
        mTypeStatus = typeStatus;
        changeToolBarStatus();
    }
}
