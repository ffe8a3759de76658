/*
 * Shows the contents of the app's video folder under the public Movies directory as a list or
 * grid, and lets the user open, rename, move or delete an item or add a folder. loadList reads the
 * folder into fileVOList and hands a copy to VideoListRecyclerViewAdapter; taps come back through
 * iOnItemClick. The "more" menu stores the tapped item in selectFileVO, and each follow-up action
 * (rename dialog, delete confirmation, move result) reads that selection and then clears it. A
 * move leaves through FileMoveActivity and returns in onActivityResult, which calls move.
 */
package com.selreto.player.module.video;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selreto.player.R;
import com.selreto.player.base.VrPlayerBaseActivity;
import com.selreto.player.component.dialog.DialogFactory;
import com.selreto.player.module.download.DownloadHelper;
import com.selreto.player.module.fileMove.FileMoveActivity;
import com.selreto.player.module.video.model.FileVO;
import com.selreto.player.module.video.model.VideoVO;
import com.selreto.player.util.FileUtil;
import com.selreto.player.util.GlobalConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoListFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the column count that onCreate reads back into
     * mColumnCount.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";

    String TAG = getClass().getName();
    private int mColumnCount = 1;
    RecyclerView recyclerView;
    VideoListRecyclerViewAdapter fileRecyclerViewAdapter;
    /**
     * Items read by loadList. The adapter keeps its own copy (setData copies the entries), so a
     * removal has to be applied to both lists, as deleteFile does.
     */
    ArrayList<FileVO> fileVOList = new ArrayList<>();


    public VideoListFragment() {
    }

    /**
     * 初始化View
     */
    private void initRecyclerView() {
        // A count of 0 or 1 gives a vertical list; any larger count gives a grid with that many
        // columns, e.g. 3 gives three per row.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), mColumnCount));
        }
        fileRecyclerViewAdapter = new VideoListRecyclerViewAdapter(iOnItemClick);
        recyclerView.setAdapter(fileRecyclerViewAdapter);
    }

    /**
     * 重命名名称
     */
    void renameFile(Object ipt) {
        Log.d(TAG, "ipt : " + ipt);
        // ipt is the text entered in the rename dialog; an invalid name only shows a warning and
        // changes no file.
        if (!FileUtil.checkFileNameValid((String) ipt)) {
            showWarningDialog(getString(R.string.dialog_title_file_name_fail), getString(R.string.dialog_content_file_name_fail));
        } else {
            File oldFile = selectFileVO.getFile();
            String newName = (String) ipt;
            // A video keeps its extension: renaming "clip.mp4" to "holiday" gives "holiday.mp4". A
            // folder, or a video name without a dot, takes the entered text as it is.
            if (selectFileVO instanceof VideoVO && selectFileVO.getName().lastIndexOf('.') >= 0) {
                String oldName = selectFileVO.getName();
                String fileName = oldName.substring(oldName.lastIndexOf('.') + 1);
                newName = newName + "." + fileName;
            }
            // Built in the same parent folder, so a rename never moves the file elsewhere.
            File newFile = new File(oldFile.getParentFile(), newName);
            // An existing name is refused with a warning rather than overwritten. A failed rename
            // shows a warning and leaves the item as it was.
            if (newFile.exists()) {
                showWarningDialog(getString(R.string.dialog_title_file_name_repeat), getString(R.string.dialog_content_file_name_repeat));
            } else if (!oldFile.renameTo(newFile)) {
                showWarningDialog(getString(R.string.dialog_title_file_rename_fail), getString(R.string.dialog_content_file_rename_fail));
            } else {
                selectFileVO.setName(newName);
                selectFileVO.setFile(newFile);
                // The row position comes from fileVOList, which matches the adapter only while
                // both hold the same items in the same order.
                fileRecyclerViewAdapter.notifyItemChanged(fileVOList.indexOf(selectFileVO));
            }
        }
        // The selection is cleared on every outcome, so a later action cannot act on this item by
        // mistake.
        selectFileVO = null;
    }

    void deleteFile(FileVO fileVO, Object data) {
        // Runs when deletion is confirmed. The item leaves both lists only if the file was really
        // deleted; the full refresh runs either way.
        boolean isDeleted = FileUtil.deleteFile(fileVO.getFile());
        if (isDeleted) {
            fileVOList.remove(fileVO);
            fileRecyclerViewAdapter.removeData(fileVO);
        }
        selectFileVO = null;
        fileRecyclerViewAdapter.notifyDataSetChanged();
    }


    private void modifyName() {
        // The OK button passes the entered text to renameFile, which renames whatever selectFileVO
        // holds at that moment.
        DialogFactory.Builder inputTextDialog = new DialogFactory.Builder(getActivity());
        inputTextDialog
                .setTitle(getString(R.string.dialog_title_rename))
                .setIptText(getString(R.string.dialog_hint_rename), "")
                .setIptLines(getResources().getInteger(R.integer.ipt_text_lines))
                .setIptLength(getResources().getInteger(R.integer.ipt_text_length))
                .setPositive(getString(R.string.dialog_ok), (o) -> renameFile(o))
                .setNegative(getString(R.string.dialog_cancel), () -> onCancel());
        DialogFragment dialog = inputTextDialog.build();
        dialog.show(getActivity().getFragmentManager(), "InputTextDialog");
    }

    /**
     * 显示要删除的文件
     */
    private void showDeleteCheckDialog() {
        // Copied to a local so the confirm lambda deletes this exact item, even if selectFileVO is
        // cleared or replaced before the user answers.
        FileVO fileVO = selectFileVO;
        DialogFactory.Builder deleteDialog = new DialogFactory.Builder(getActivity());
        deleteDialog
                .setTitle(getString(fileVO.getFile().isDirectory() ? R.string.dialog_title_delete_folder : R.string.dialog_title_delete_video))
                .setMessage(fileVO.getName())
                .setPositive(getString(R.string.dialog_yes), (o) -> deleteFile(fileVO, o))
                .setNegative(getString(R.string.dialog_cancel), () -> onCancel());
        DialogFragment dialog = deleteDialog.build();
        dialog.show(getActivity().getFragmentManager(), "WarningDialog");
    }

    /**
     * Empty callbacks handed to dialogs that need a handler for cancel or OK but have nothing to
     * do.
     */
    static void onDismiss() {
    }

    static void onCancel() {
    }


    static void onWarningOk(Object obj) {

    }

    private void showListDialog(FileVO fileVO) {
        // Stored for the option handlers below: delete, rename and move all read selectFileVO
        // rather than taking the item as an argument.
        selectFileVO = fileVO;
        DialogFactory.Builder listDialog = new DialogFactory.Builder(getActivity());
        listDialog
                .addOption(new DialogFactory.Option(Color.RED, getString(R.string.msg_delete), new DialogFactory.Option.Click() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        super.onClick(dialog);
                        showDeleteCheckDialog();
                    }
                }))
                .addOption(new DialogFactory.Option(Color.BLACK, getString(R.string.msg_move), new DialogFactory.Option.Click() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        super.onClick(dialog);
                        // Opens the folder picker rooted at the video folder. The chosen folder
                        // comes back through onActivityResult, which passes it to move.
                        String newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/" + GlobalConfig.VIDEO_LOCAL_PATH;
                        File baseFile = new File(newPath);
                        FileMoveActivity.start(getActivity(), baseFile, FileMoveActivity.TYPE_SELECT_FOLDER);
                    }
                }))
                .addOption(new DialogFactory.Option(Color.BLACK, getString(R.string.msg_rename), new DialogFactory.Option.Click() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        super.onClick(dialog);
                        modifyName();
                    }
                }));
        DialogFragment dialog = listDialog.build();
        dialog.show(getActivity().getFragmentManager(), "ListSelectDialog");
    }

    /**
     * Column count travels in the arguments so that onCreate can read it.
     */
    public static VideoListFragment newInstance(int columnCount) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The item the current dialog or folder pick acts on; null when no action is pending.
     */
    FileVO selectFileVO = null;

    public interface IOnItemClick {
        void onItemClick(FileVO item);

        void onMoreClick(FileVO item);
    }

    /**
     * A video opens in the player, its file path turned into a Uri. Any other item (a folder)
     * opens FileMoveActivity in file-select mode on that folder. The "more" button opens the
     * action menu.
     */
    IOnItemClick iOnItemClick = new IOnItemClick() {
        @Override
        public void onItemClick(FileVO item) {
            if (item instanceof VideoVO) {
                VrPlayerBaseActivity.startVideo(getActivity(), Uri.parse(item.getFile().getPath()));

            } else {
                FileMoveActivity.start(getActivity(), item.getFile(), FileMoveActivity.TYPE_SELECT_FILE);
            }
        }

        @Override
        public void onMoreClick(FileVO item) {
            showListDialog(item);
        }
    };

    private void move(File baseFile) {
        // The item keeps its name in the chosen folder. If a file of that name already exists
        // there, nothing is renamed and the failure warning appears.
        File select = selectFileVO.getFile();
        File newFile = new File(baseFile, select.getName());
        boolean isMoved = false;
        if (!newFile.exists()) {
            isMoved = select.renameTo(newFile);
            if (isMoved) {
                // Reloads the whole list, since the moved item has left this folder.
                loadList();
            }
        }
        if (!isMoved) {
            showWarningDialog(getString(R.string.msg_error_move_fail), getString(R.string.msg_error_move_fail));
        }
        selectFileVO = null;

    }

    public void addFolder(String name) {
        // New folders always go into the base video folder. A false result from createFolder is
        // reported as a duplicate name, and the list is reloaded in both cases.
        String newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/" + GlobalConfig.VIDEO_LOCAL_PATH;
        if (!FileUtil.checkFileNameValid(name)) {
            showWarningDialog(getString(R.string.dialog_title_file_name_fail), getString(R.string.dialog_content_file_name_fail));
        } else {
            if (!FileUtil.createFolder(new File(newPath, name))) {
                showWarningDialog(getString(R.string.dialog_title_file_name_repeat), getString(R.string.dialog_content_file_name_repeat));
            }
            loadList();
        }

    }

    private void showWarningDialog(String title, String content) {
        FileVO fileVO = selectFileVO;
        DialogFactory.Builder warningDialog = new DialogFactory.Builder(getActivity());
        warningDialog
                .setTitle(title)
                .setMessage(content)
                .setPositive(getString(R.string.dialog_yes), (o) -> onWarningOk(o));
        DialogFragment dialog = warningDialog.build();
        dialog.show(getActivity().getFragmentManager(), "WarningDialog");
    }

    public void loadList() {
        // Cleared first, so a read that fails partway leaves only the entries added before the
        // failure.
        fileVOList.clear();
        try {
            // With no activity attached it returns at once, and the adapter is not touched.
            if (getActivity() == null) {
                return;
            }
            String newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/" + GlobalConfig.VIDEO_LOCAL_PATH;
            File baseFile = new File(newPath);
            if (!baseFile.exists()) {
                // mkdir creates only the last folder level, so the Movies directory itself must
                // already exist.
                baseFile.mkdir();
            }
            DownloadHelper downloadHelper = DownloadHelper.getInstance(getActivity());
            File[] files = baseFile.listFiles();
            for (File file : files) {
                // 加入文件夹
                if (file.isDirectory()) {
                    fileVOList.add(new FileVO(file, file.getName(), file.isDirectory(), file.length(), file.lastModified()));
                } else {
                    // 加入视频文件
                    if (!downloadHelper.checkFileIsDownloadTask(file)) {
                        VideoVO videoVO = new VideoVO(file, file.getName(), file.isDirectory(), file.length(), file.lastModified());
                        fileVOList.add(videoVO);
                    }
                }
            }

            // Ascending by getType, so lower type values come first. Collections.sort is stable,
            // so items of the same type stay in the order listFiles gave them.
            Collections.sort(fileVOList, new Comparator<FileVO>() {
                @Override
                public int compare(FileVO fileVO, FileVO t1) {
                    return fileVO.getType() - t1.getType();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also after a failed read, so the adapter keeps no rows that fileVOList lacks.
        fileRecyclerViewAdapter.setData(fileVOList);
        fileRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from FileMoveActivity moves the item; a cancelled pick leaves
        // selectFileVO set.
        if (requestCode == FileMoveActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            File baseFile = (File) data.getSerializableExtra(FileMoveActivity.KEY_SELECT_FILE);
            move(baseFile);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the default of one column remains.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_file_list, container, false);
        // The adapter is created here, before onStart calls loadList, which relies on
        // fileRecyclerViewAdapter being set.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        initRecyclerView();
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rereads the folder each time the fragment starts, so changes made in other screens show
        // up on return.
        loadList();
    }


}
