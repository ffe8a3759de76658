/*
 * Lists the entries of one folder in a RecyclerView, directories first, and reloads the list each
 * time the fragment starts. The folder comes from the arguments that newInstance sets and is read
 * in onCreate. onAttach takes the host as the click listener, and if the host also implements
 * IOnMoreListener, onCreateView picks the adapter variant that accepts it. loadList fills
 * fileVOList, sorts it, hands it to the chosen adapter and refreshes the view. addFolder creates a
 * child folder and then calls loadList.
 */
package com.selreto.player.module.fileMove;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selreto.player.R;
import com.selreto.player.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class FileFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * newInstance always stores 1, so fragments made that way use a linear list in onCreateView.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    private IOnMoreListener iOnMoreListener = null;

    private static final String ARG_FOLDER = "arg.folder";
    String TAG = this.getClass().getName();
    File mFolder;

    /**
     * The same list object is reused: loadList clears and refills it before passing it to the
     * adapter.
     */
    ArrayList<File> fileVOList = new ArrayList<File>();
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FileFragment() {
    }

    @SuppressWarnings("unused")
    public static FileFragment newInstance(File folder) {
        FileFragment fragment = new FileFragment();
        Bundle args = new Bundle();

        args.putSerializable(ARG_FOLDER, folder);
        args.putInt(ARG_COLUMN_COUNT, 1);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The list is reloaded whether or not creation succeeded, and the result returned is whatever
     * FileUtil.createFolder reports.
     */
    public boolean addFolder(String name) {
        File file = new File(mFolder, name);
        boolean bool = FileUtil.createFolder(file);

        loadList();
        return bool;
    }

    public File getFile() {
        return mFolder;
    }

    public void loadList() {
        fileVOList.clear();

        try {
            // Before attachment or after detachment there is no Activity, so the list is left
            // empty and the adapter is not refreshed.
            if (getActivity() == null) {
                return;
            }

            File folder = mFolder;
            if (!folder.exists()) {
                // mkdir creates only the last path level. If the parent is missing, listFiles
                // returns null and the loop's exception is caught and printed below.
                folder.mkdir();
            }

            File[] files = folder.listFiles();
            for (File file : files) {
                fileVOList.add(file);
            }

            // Directories score 1 and files 0, and returning t1 minus file puts directories first.
            // For example, a folder compared with a file gives 0 - 1 = -1, so the folder sorts
            // ahead. Collections.sort is stable, so within each group the order from listFiles is
            // kept.
            Collections.sort(fileVOList, new Comparator<File>() {
                @Override
                public int compare(File file, File t1) {
                    int file_int = 0;

                    if (file.isDirectory()) {
                        file_int = 1;
                    } else {
                        file_int = 0;
                    }

                    int tl_int = 0;

                    if (t1.isDirectory()) {
                        tl_int = 1;
                    } else {
                        tl_int = 0;
                    }

                    return tl_int - file_int;
                }
            });

            // setData is called through the concrete class that onCreateView created.
            if (adapter instanceof MyFileItemRecyclerViewAdapter) {
                ((MyFileItemRecyclerViewAdapter) adapter).setData(fileVOList);
            } else if (adapter instanceof MyFileItem2RecyclerViewAdapter) {
                ((MyFileItem2RecyclerViewAdapter) adapter).setData(fileVOList);
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement the interaction listener or attaching fails with a
        // RuntimeException. IOnMoreListener is optional.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                + " must implement OnListFragmentInteractionListener");
        }

        if (context instanceof IOnMoreListener) {
            iOnMoreListener = (IOnMoreListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            mFolder = (File) getArguments().getSerializable(ARG_FOLDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fileitem_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;

            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            // onAttach runs before onCreateView, so iOnMoreListener already shows whether the host
            // supports the extra action, and that decides which adapter is used.
            if (iOnMoreListener == null) {
                adapter = new MyFileItemRecyclerViewAdapter(mListener);
            } else {
                adapter = new MyFileItem2RecyclerViewAdapter(mListener, iOnMoreListener);
            }

            recyclerView.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Reloading on every start picks up disk changes made while the fragment was hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadList();
    }

    public interface IOnMoreListener {
        void onMoreListener(File file);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(File item);
    }
}
