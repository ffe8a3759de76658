/*
 * Binds download tasks, held in a map keyed by task ID, to list rows that show name, size, date,
 * speed and progress. Row order follows the map's key iteration order, and each bind works out the
 * position-to-key mapping again. The constructor keeps the given map rather than copying it, so
 * addData and setData also change the caller's map. Neither of them notifies the RecyclerView, so
 * the caller must call notifyDataSetChanged.
 */
package com.selreto.player.module.video;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selreto.player.R;
import com.selreto.player.module.download.model.DownloadVO;
import com.selreto.player.util.ConvertUtil;

import java.util.Map;

public class DownloadRecyclerViewAdapter extends RecyclerView.Adapter<DownloadRecyclerViewAdapter.ViewHolder> {

  private final Map<Long, DownloadVO> mValues;
  private final DownloadFragment.OnListFragmentInteractionListener mListener;

  public DownloadRecyclerViewAdapter(Map<Long, DownloadVO> items, DownloadFragment.OnListFragmentInteractionListener listener) {
    this.mValues = items;
    mListener = listener;
  }

  /**
   * put replaces any task already stored under the same ID.
   */
  public void addData(DownloadVO vo) {
    mValues.put(vo.getID(), vo);
  }

  @Override
  public int getItemCount() {
    return mValues.size();
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {


    // Builds a key array on every bind to turn the list position into a map key, so each bind
    // takes time linear in the number of tasks; position 2 takes the third key in iteration order.
    Long[] keys = new Long[mValues.size()];


    long key = mValues.keySet().toArray(keys)[position];

    DownloadVO vo = mValues.get(key);
    holder.txtName.setText(vo.getName());
    holder.txtSize.setText(ConvertUtil.byteConversionGBMBKB(vo.getSize()));
    holder.txtDate.setText(vo.getDate());
    holder.txtSpeed.setText(vo.getDownloadSpeed());

    Context context = holder.mView.getContext();
    // Failed tasks get icon_wrong2 and app_dd830d text colour; every other status gets
    // icon_download and colorAccent.
    boolean isFail = vo.getStatus() == DownloadManager.STATUS_FAILED;

    Drawable drawable;
    if (isFail) {
      drawable = context.getDrawable(R.drawable.icon_wrong2);
    } else {
      drawable = context.getDrawable(R.drawable.icon_download);
    }
    // setCompoundDrawablesRelative draws with the drawable's own bounds, so they are set to its
    // minimum size first, or the icon would have no size.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    holder.txtProgress.setCompoundDrawablesRelative(null, drawable, null, null);
    if (isFail) {
      holder.txtProgress.setTextColor(context.getResources().getColor(R.color.app_dd830d));
    } else {
      holder.txtProgress.setTextColor(context.getResources().getColor(R.color.colorAccent));
    }
    // Every status except pending, including failed, shows the computed percentage.
    if (vo.getStatus() != DownloadManager.STATUS_PENDING) {
      // Float division, so for example 30 MB of 120 MB gives 25. A size not yet known (0 or -1)
      // gives 0.
      int persent = vo.getSize() > 0 ? (int) (vo.getDownloadSize() / (float) vo.getSize() * 100) : 0;
      holder.progressBar.setMax(100) ;
      holder.progressBar.setProgress(persent);

      holder.txtProgress.setText(String.format("%d%%", persent));
    } else {
      // A recycled holder may still show another row's progress.
      holder.progressBar.setProgress(0);
      holder.txtProgress.setText("");
    }

    // The listener captures the key, not the DownloadVO, so a click looks up the entry stored
    // under that ID at the time of the click, and gets null if it has been removed.
    holder.btnMore.setOnClickListener((v) -> {
      mListener.onListFragmentInteraction(mValues.get(key));
    });

    holder.mView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {


        if (null != mListener) {
        }
      }
    });
  }


  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.fragment_video_download_item, parent, false);
    return new ViewHolder(view);
  }

  /**
   * Replaces the contents in place, which also changes the map the constructor received.
   */
  public void setData(Map<Long, DownloadVO> datas) {
    mValues.clear();
    mValues.putAll(datas);

  }

  /**
   * Looks up each row view once, so binding only has to set values.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
    public final View mView;
    public final TextView txtName;
    public final TextView txtProgress;
    public final TextView txtDate;
    public final TextView txtSpeed;
    public final TextView txtSize;
    public final ProgressBar progressBar;
    public ImageButton btnMore;

    public ViewHolder(View view) {
      super(view);
      mView = view;
      txtName = view.findViewById(R.id.txt_name);
      txtProgress = view.findViewById(R.id.txt_progress);
      txtDate = view.findViewById(R.id.txt_date);
      txtSpeed = view.findViewById(R.id.txt_speed);
      txtSize = view.findViewById(R.id.txt_size);
      progressBar = view.findViewById(R.id.progressBar);
      btnMore = view.findViewById(R.id.btn_more);

    }

    @Override
    public String toString() {
      return "ViewHolder{" +
              "txtName=" + txtName +
              ", txtProgress=" + txtProgress +
              ", txtDate=" + txtDate +
              ", txtSize=" + txtSize +
              '}';
    }
  }
}
