/*
 * Shows a list of video files and folders through a FileFragment hosted in R.id.fg_container, and
 * lets the user open, delete, move or rename items and add folders through DialogFactory dialogs.
 * Tapping a non-directory opens it in the player, and the more button on a row opens an options
 * menu for that file. A move is split across two calls: showListDialog records selectFile and
 * starts a folder picker, then onActivityResult receives the chosen folder and move() renames
 * selectFile into it. Each successful change ends in updateView, which reloads the fragment's
 * list, and each failure shows a warning dialog with a single no-op Yes button.
 */
package com.selreto.player.module.fileMove;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.selreto.player.R;
import com.selreto.player.base.VrPlayerBaseActivity;
import com.selreto.player.component.dialog.DialogFactory;
import com.selreto.player.util.FileUtil;
import com.selreto.player.util.GlobalConfig;

import java.io.File;

public class FileSelectActivity extends FileMoveActivity implements FileFragment.IOnMoreListener {
    /**
     * File picked from the options menu; it must survive the round trip to the folder picker,
     * because move() reads it only when the result arrives, and move() resets it to null.
     */
    File selectFile;

    /**
     * Opens an input dialog with empty starting text and line and length limits taken from integer
     * resources; OK hands the typed text, together with the file captured here, to
     * onRenameEntered.
     */
    private void modifyName(final File file) {
        final DialogFactory.Builder builder = new DialogFactory
                .Builder<>(this);
        builder.setTitle(getString(R.string.dialog_title_rename))
                .setIptText(getString(R.string.dialog_hint_rename), "")
                .setIptLines(getResources().getInteger(R.integer.ipt_text_lines))
                .setIptLength(getResources().getInteger(R.integer.ipt_text_length))
                .setPositive(getString(R.string.dialog_ok), value -> onRenameEntered(file, value))
                .setNegative(getString(R.string.dialog_cancel), () -> dismissNegative());

        builder.build().show(getFragmentManager(), "InputTextDialog");
    }


    /**
     * The target is the chosen folder joined with the file's current name, e.g. moving /a/clip.mp4
     * into /b gives /b/clip.mp4. The rename is tried only when nothing exists at that path, so an
     * existing file is never replaced; a name clash and a failed rename both end in the same
     * warning.
     */
    private void move(File file) {
        File folder = file;
        boolean flag = false;
        File newFile = new File(folder, selectFile.getName());
        if (!newFile.exists()) {
            flag = selectFile.renameTo(newFile);
            if (flag) {
                updateView();
            }
        }
        if (!flag) {
            showWarningDialog(getString(R.string.msg_error_move_fail), getString(R.string.msg_error_move_fail));
        }
        // Cleared whether or not the move worked, so a later picker result cannot move the same
        // file again.
        selectFile = null;
    }

    /**
     * Input dialog for a new folder name; OK passes the typed text to onAddFolderNameEntered.
     */
    private void showAddFolderDialog() {
        final DialogFactory.Builder builder = new DialogFactory.Builder<>(this);
        builder.setTitle(getString(R.string.dialog_title_add_folder))
                .setIptText(getString(R.string.dialog_hint_add_folder), "")
                .setIptLines(getResources().getInteger(R.integer.ipt_text_lines))
                .setIptLength(getResources().getInteger(R.integer.ipt_text_length))
                .setNegative(getString(R.string.dialog_cancel), () -> cancelDialog())
                .setPositive(getString(R.string.dialog_ok), value -> onAddFolderNameEntered(value));

        builder.build().show(getFragmentManager(), "InputTextDialog");
    }
    /**
     * The title depends on whether the item is a folder or a video, and the message shows its
     * name; Yes deletes it through onDeleteConfirmed.
     */
    private void showDeleteCheckDialog(final File file) {
        final DialogFactory.Builder builder = new DialogFactory.Builder<>(this);
        builder.setTitle(getString(file.isDirectory()? R.string.dialog_title_delete_folder : R.string.dialog_title_delete_video))
                .setMessage(file.getName())
                .setPositive(getString(R.string.dialog_yes), value -> onDeleteConfirmed(file, value))
                .setNegative(getString(R.string.dialog_cancel), () -> cancelDelete());
        builder.build().show(getFragmentManager(), "WarningDialog");
    }

    /**
     * Options menu with three entries: delete in red, then move and rename. selectFile is set
     * before the menu is shown because the move entry leaves this screen and the file is only used
     * after the picker returns.
     */
    private void showListDialog(final File file) {
        selectFile = file;
        final DialogFactory.Builder builder = new DialogFactory.Builder<>(this);
        builder.addOption(new DialogFactory.Option(Color.RED, getString(R.string.msg_delete), new DialogFactory.Option.Click() {
            @Override
            public void onClick(final DialogFragment dialog ) {
                super.onClick(dialog);
                showDeleteCheckDialog(file);
            }
        }))
        .addOption(new DialogFactory.Option(Color.BLACK, getString(R.string.msg_move), new DialogFactory.Option.Click() {
            @Override
            public void onClick(final DialogFragment dialog ) {
                super.onClick(dialog);
                // The picker opens in the public Movies directory joined with
                // GlobalConfig.VIDEO_LOCAL_PATH.
                String startDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/" + GlobalConfig.VIDEO_LOCAL_PATH;
                File fileStart = new File(startDir);
                // The folder the user picks comes back through onActivityResult.
                FileMoveActivity.start(FileSelectActivity.this, fileStart, TYPE_SELECT_FOLDER);
            }
        }))
        .addOption(new DialogFactory.Option(Color.BLACK, getString(R.string.msg_rename), new DialogFactory.Option.Click() {
            @Override
            public void onClick(final DialogFragment dialog) {
                super.onClick(dialog);
                modifyName(file);
            }
        }));
        builder.build().show(getFragmentManager(), "ListSelectDialog");
    }

    /**
     * Informational dialog; its only button runs confirmWarning, so closing it changes nothing.
     */
    private void showWarningDialog(String titleMSG, String detailMSG) {
        final DialogFactory.Builder builder = new DialogFactory.Builder<>(this);
        builder.setTitle(titleMSG)
                .setMessage(detailMSG)
                .setPositive(getString(R.string.dialog_yes), value -> confirmWarning(value));
        builder.build().show(getFragmentManager(), "WarningDialog");
    }
    /**
     * Empty handler for the Yes button of showWarningDialog.
     */
    static void confirmWarning(Object value) {
        //should do nothing here
    }

    /**
     * Empty handler for the cancel button of the rename dialog.
     */
    static void dismissNegative() {
        //should do nothing here
    }

    /**
     * Empty handler for the cancel button of the delete confirmation.
     */
    static void cancelDelete() {
        //should do nothing here
    }

    /**
     * Empty handler for the cancel button of the add-folder dialog.
     */
    static void cancelDialog() {
        //should do nothing here
    }

    /**
     * Overrides the base hook so that a folder name is asked for before anything is created.
     */
    @Override
    protected void addFolder() {
        showAddFolderDialog();
    }

    /**
     * The dialog value is cast to String. A name that fails FileUtil.checkFileNameValid gets a
     * warning. Otherwise the folder is created through the FileFragment in the container, and
     * nothing happens if the container holds a different fragment.
     */
    void onAddFolderNameEntered(Object value) {
        String string = (String) value;
        if (!FileUtil.checkFileNameValid(string)) {
            showWarningDialog(getString(R.string.dialog_title_file_name_fail),getString(R.string.dialog_content_file_name_fail));
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fg_container);
            if (fragment instanceof FileFragment) {
                FileFragment fileFragment = (FileFragment)fragment;
                boolean flag = fileFragment.addFolder(string);
                // A false result from addFolder is reported as a duplicate name.
                if (!flag) {
                    showWarningDialog(getString(R.string.dialog_title_file_name_repeat),getString(R.string.dialog_content_file_name_repeat));
                }
            }
        }
    }

    /**
     * Builds the new name from the typed text, keeping the old file extension. For example,
     * clip.mp4 renamed to holiday becomes holiday.mp4, a.b.mkv keeps only .mkv, and a name without
     * a dot takes the text as is. Folders always take the text as is. The target stays in the same
     * parent directory.
     */
    void onRenameEntered(File file, Object value) {
        String string = (String) value;
        if (!FileUtil.checkFileNameValid(string)) {
            showWarningDialog(getString(R.string.dialog_title_file_name_fail),getString(R.string.dialog_content_file_name_fail));
        } else {
            String pathTo;
            if (!file.isDirectory()) {
                // keep the original extension of the file
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                pathTo = dot >= 0 ? string + name.substring(dot) : string;
            } else {
                pathTo = string;
            }
            File fileTo = new File(file.getParentFile(), pathTo);
            // An existing target is reported as a duplicate and no rename is tried, so nothing is
            // overwritten.
            if (fileTo.exists()) {
                showWarningDialog(getString(R.string.dialog_title_file_name_repeat),getString(R.string.dialog_content_file_name_repeat));
            } else if (file.renameTo(fileTo)) {
                updateView();
            } else {
                showWarningDialog(getString(R.string.dialog_title_file_rename_fail),getString(R.string.dialog_content_file_rename_fail));
            }
        }
    }

    /**
     * The dialog value is ignored; only the result of FileUtil.deleteFile decides between
     * refreshing the list and showing a warning.
     */
    void onDeleteConfirmed(File file, Object value) {
        boolean flag = FileUtil.deleteFile(file);
        if (flag) {
            updateView();
        } else {
            showWarningDialog(getString(R.string.dialog_title_file_delete_fail),getString(R.string.dialog_content_file_delete_fail));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with RESULT_OK triggers a move; any other result leaves selectFile
        // as it was.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // The extra holds the destination folder chosen in the picker.
            File file = (File) data.getSerializableExtra(KEY_SELECT_FILE);
            Log.d(TAG,"selectFile : " + file.getPath());
            move(file);
        }
    }
    @Override
    public void onListFragmentInteraction(File item) {
        // Directories are left to the base class handling; only non-directories are opened in the
        // player, using a Uri parsed from the plain file path.
        super.onListFragmentInteraction(item);
        if (!item.isDirectory()) {
            //Go to next activity, video play
            VrPlayerBaseActivity.startVideo(this, Uri.parse(item.getPath()));
        }
    }

    @Override
    public void onMoreListener(File item) {
        showListDialog(item);
    }
    @Override
    protected View setSystemUiVisibilityMode() {
        View decorView = getWindow().getDecorView();
        // These layout flags let content draw behind the status and navigation bars with stable
        // insets; the decor view is returned to the caller.
        decorView.setSystemUiVisibility( (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
        return decorView;
    }
    /**
     * Reloads the list after a change. It expects the container to hold a FileFragment.
     */
    void updateView() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fg_container);
        FileFragment fileFragment = (FileFragment)fragment;
        fileFragment.loadList();
    }
}
