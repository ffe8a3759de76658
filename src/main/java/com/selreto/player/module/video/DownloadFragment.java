/*
 * Shows the download tasks held by DownloadHelper and lets the user add, delete and retry them.
 * The fragment is registered as the helper's observer from onStart until onDetach. Each update
 * callback redraws the RecyclerView and switches between the empty hint and the list. A new URL
 * goes through addUrl, which checks it, may fetch a title and cover through VideoInfoUtil, and
 * then asks the helper to add the task, showing an error dialog when the add fails. A menu on each
 * row opens dialogs whose choices call the helper or addUrl.
 */
package com.selreto.player.module.video;

import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selreto.player.R;
import com.selreto.player.common.model.VideoCoverVO;
import com.selreto.player.component.dialog.DialogFactory;
import com.selreto.player.module.download.DownloadHelper;
import com.selreto.player.module.download.interfacce.IDownload;
import com.selreto.player.module.download.model.DownloadVO;
import com.selreto.player.util.DownloadImgUtil;
import com.selreto.player.util.DownloadUtil;
import com.selreto.player.util.VideoInfoUtil;

import java.io.File;
import java.util.Map;

public class DownloadFragment extends Fragment implements IDownload.Observer{

  /**
   * Bundle key read in onCreate; a value of 1 or less gives a list, and a larger value gives a
   * grid with that many columns.
   */
  private static final String ARG_COLUMN_COUNT = "column-count";

  String TAG=getClass().getName();
  RecyclerView recyclerView;
  TextView txtHint;
  DownloadHelper downloadHelper;
  DownloadUtil downloadUtil;
  /**
   * Holds the DownloadManager receiver while it is registered and is null otherwise;
   * unregisterBroadcast relies on that null.
   */
  DownLoadBroadcast downLoadBroadcast;
  private int mColumnCount = 1;
  /**
   * Handler given to the adapter for each row's more button; it opens the delete and retry dialog
   * for that task.
   */
  OnListFragmentInteractionListener onListFragmentInteractionListener = new OnListFragmentInteractionListener() {
    @Override
    public void onListFragmentInteraction(DownloadVO downloadVO) {
      showListDialog(downloadVO);
    }
  };

  long downloadID=0;
  /**
   * Mandatory empty constructor for the fragment manager to instantiate the
   * fragment (e.g. upon screen orientation changes).
   */
  public DownloadFragment() {
  }

  @SuppressWarnings("unused")
  public static DownloadFragment newInstance(int columnCount) {
    DownloadFragment fragment = new DownloadFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_COLUMN_COUNT, columnCount);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Retry creates the task again. The old entry is removed by ID and the URL goes back through
   * addUrl, so it is checked again and gets a new time-based ID, plus a new title and cover when
   * info can be fetched.
   */
  private void handleRetry(DownloadVO vo) {
    downloadHelper.remove(vo.getID());
    addUrl(vo.getDownloadUrl());
    recyclerView.getAdapter().notifyDataSetChanged();

  }

  /**
   * True for one or more tasks; zero tasks shows the empty hint.
   */
  private boolean hasDownloadList(int datasCount) {
    return datasCount > 0;
  }

  private void initDownload() {


  }

  /**
   * Listens for DownloadManager's download-complete and notification-clicked broadcasts, and keeps
   * the receiver so unregisterBroadcast can remove it.
   */
  private void registerBroadcast() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
    downLoadBroadcast = new DownLoadBroadcast();
    getContext().registerReceiver(downLoadBroadcast, filter);
  }


  /**
   * Confirmation dialog titled with the video name; only the positive button runs okRunnable, and
   * the cancel handler has an empty body.
   */
  private void showDeleteCheckDialog(String videoName, Runnable okRunnable) {
    DialogFactory.Builder<Object> builder = new DialogFactory.Builder<>(getActivity());
    builder.setTitle(getString(R.string.dialog_title_delete_video))
            .setMessage(videoName)
            .setPositive(getString(R.string.dialog_yes),
                    (dialog) -> okRunnable.run())
            .setNegative(getString(R.string.dialog_cancel),
                    () -> {

                    });
    DialogFragment dialog2 = builder.build();
    dialog2.show(getActivity().getFragmentManager(), "WarningDialog");


  }
  private void showLinkErrorDialog() {
    showWarningDialog(
            getString(R.string.dialog_title_download_url_fail),
            getString(R.string.dialog_content_download_url_fail));
  }
  /**
   * Offers two options: a red delete that asks for confirmation before removing the task by ID,
   * and a black retry that runs handleRetry at once.
   */
  private void showListDialog(DownloadVO downloadVO) {
    DialogFactory.Builder<Object> builder = new DialogFactory.Builder<>(getActivity());
    builder
            .addOption(new DialogFactory.Option(Color.RED, getString(R.string.msg_delete),
                    new DialogFactory.Option.Click() {
                      @Override
                      public void onClick(DialogFragment ddialogFragment) {
                        super.onClick(ddialogFragment);

                        showDeleteCheckDialog(downloadVO.getName(),
                                () -> DownloadHelper.getInstance(getActivity()).remove(downloadVO.getID()));
                      }
                    }))
            .addOption(new DialogFactory.Option(Color.BLACK, getString(R.string.msg_retry),
                    new DialogFactory.Option.Click() {
                      @Override
                      public void onClick(DialogFragment ddialogFragment) {
                        super.onClick(ddialogFragment);
                        handleRetry(downloadVO);

                      }
                    }));
    DialogFragment dialog2 = builder.build();
    dialog2.show(getActivity().getFragmentManager(), "ListSelectDialog");

  }

  /**
   * Dialog with one button, whose positive handler has an empty body.
   */
  private void showWarningDialog(String title, String content) {
    DialogFactory.Builder<Object> builder = new DialogFactory.Builder<>(getActivity());
    builder.setTitle(title)
            .setMessage(content)
            .setPositive(getString(R.string.dialog_yes),
                    (dialog) -> {

                    });
    DialogFragment dialog2 = builder.build();
    dialog2.show(getActivity().getFragmentManager(), "WarningDialog");
  }

  /**
   * Start and stop the helper's content observer, making the same calls as onResume and onPause.
   */
  private void startTimer() {

    downloadHelper.registerContentObserver();
  }

  private void stopTimer() {
    downloadHelper.unRegisterContentObserver();

  }

  private void unregisterBroadcast() {
    // The null check makes a second call do nothing, so the receiver can unregister itself and a
    // later call does not fail.
    if (downLoadBroadcast != null) {
      getContext().unregisterReceiver(downLoadBroadcast);
      downLoadBroadcast = null;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without arguments, mColumnCount stays 1 and the view is a one-column list.
    if (getArguments() != null) {
      mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
    }

    // Must be set here, because onCreateView, which runs after onCreate, reads the helper's data
    // to build the adapter.
    downloadHelper = DownloadHelper.getInstance(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_video_download_list, container, false);
    txtHint = view.findViewById(R.id.txt_hint);
    recyclerView = view.findViewById(R.id.recyclerView);
    txtHint.setText(Html.fromHtml(getString(R.string.hint_download_no_task)));
    // Tapping the empty hint opens the input dialog, but only when the host activity is a
    // VideoActivity.
    txtHint.setOnClickListener((v)->{
      if (getActivity() instanceof VideoActivity) {
        ((VideoActivity) getActivity()).showIptDialog();
      }
    });
    // Set the adapter
    if (recyclerView instanceof RecyclerView) {
      Context context = view.getContext();

      // A count of 1 or less gives a vertical list; a count of 3 gives a grid with three columns.
      if (mColumnCount <= 1) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
      } else {
        recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
      }
      // update() keeps this adapter and only calls notifyDataSetChanged, so later rows are read
      // from the map passed here.
      recyclerView.setAdapter(new DownloadRecyclerViewAdapter(downloadHelper.getDatas(), onListFragmentInteractionListener));
    }


    return view;
  }


  @Override
  public void onDetach() {
    super.onDetach();
    // Matches addObserver in onStart, so the helper stops calling update once the fragment is
    // detached.
    downloadHelper.removeObserver(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops content observation while paused. It is registered again in onResume.
    downloadHelper.unRegisterContentObserver();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Observation runs from resume to pause. The query refreshes the tasks on return, so one
    // that finished meanwhile completes.
    downloadHelper.registerContentObserver();
    downloadHelper.query();
  }

  @Override
  public void onStart() {
    super.onStart();
    // updatePage makes the hint and list match the data already held.
    downloadHelper.addObserver(this);
    updatePage();
  }


  public void addUrl(String downloadUrl) {


    if (downloadUrl.trim().isEmpty() || !(downloadUrl.startsWith("http://") || downloadUrl.startsWith("https://"))) {
      // The numbered log messages show which of the four paths opened the link error dialog.
      Log.d(TAG, "3. showLinkErrorDialog");
      showLinkErrorDialog();
      return;
    }

    // The current time in milliseconds, as a string, names both the task and its cover image file.
    String videoId = String.valueOf(System.currentTimeMillis());
    String infoUrl = VideoInfoUtil.getInfoUrl(Uri.parse(downloadUrl));
    // When VideoInfoUtil gives an info URL, the title and cover are fetched first and the task is
    // added in a callback; otherwise the task is added at once with no title.
    if (infoUrl != null) {
      // Kept for the callback, which may come after the fragment has left its activity.
      Context context = getActivity();
      VideoInfoUtil.getInfoData(context, infoUrl,
              (VideoCoverVO vo) -> {
                //success
                if (!downloadHelper.add(downloadUrl, vo.getTitle(), videoId)) {
                  Log.d(TAG, "0. showLinkErrorDialog");
                  showLinkErrorDialog();
                }

                // The cover is saved in the app's external Pictures directory, with the videoId as
                // its file name.
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), videoId);
                DownloadImgUtil.downloadImg(context, Uri.parse(vo.getImg()), file);
              },
              (error) -> {
                //error
                if (!downloadHelper.add(downloadUrl, videoId)) {
                  Log.d(TAG, "1. showLinkErrorDialog");
                  showLinkErrorDialog();
                }
              });

    }else  {
      if(!downloadHelper.add(downloadUrl,videoId)){
        Log.d(TAG, "2. showLinkErrorDialog");
        showLinkErrorDialog();
      }

    }



  }
  @Override
  public void update(Map<Long, DownloadVO> datas) {
    // Creates an adapter from the callback's map when none is set; otherwise keeps the current
    // adapter and redraws every row.
    if(recyclerView.getAdapter()==null) {
      recyclerView.setAdapter(new DownloadRecyclerViewAdapter(datas, onListFragmentInteractionListener));
    }else {
      recyclerView.getAdapter().notifyDataSetChanged();
    }
    // Chooses between hint and list from the helper's data, not from the datas argument.
    updatePage();
  }

  /**
   * Handles the two actions set up in registerBroadcast. A completion unregisters the receiver, so
   * only the first completion is logged.
   */
  class DownLoadBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

        Log.d(TAG, DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        unregisterBroadcast();
      } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
        Log.d(TAG, DownloadManager.ACTION_NOTIFICATION_CLICKED);

      }
    }
  }

  /**
   * Called by the adapter when a row's more button is tapped, with that row's task.
   */
  public interface OnListFragmentInteractionListener {
    void onListFragmentInteraction(DownloadVO item);
  }
  /**
   * Shows the hint when the helper holds no tasks and the list otherwise; it needs the views from
   * onCreateView, so it works only after that has run.
   */
  public void updatePage(){
    if (!hasDownloadList(downloadHelper.getDatas().size())) {
      txtHint.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    } else {
      txtHint.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }
  }
}
