/*
 * Simpler adapter with one row layout for every File. Each row shows the name with a 24dp leading
 * icon, either a folder or a video default, and a next button that is visible only for
 * directories. Tapping a whole row reports that row's file to the listener when one is set.
 */
package com.selreto.player.module.fileMove;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selreto.player.R;
import com.selreto.player.util.ConvertUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link File}.
 */
public class MyFileItemRecyclerViewAdapter extends RecyclerView.Adapter<MyFileItemRecyclerViewAdapter.ViewHolder> {

    /**
     * With the list constructor this is the caller's own list, so setData changes it as well.
     */
    protected final List<File> mValues;
    protected final FileFragment.OnListFragmentInteractionListener mListener;

    public MyFileItemRecyclerViewAdapter(FileFragment.OnListFragmentInteractionListener listener) {
        mValues = new ArrayList<>();
        mListener = listener;
    }
    public MyFileItemRecyclerViewAdapter(List<File> items, FileFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_fileitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored on the holder so that the click listener reports the file bound now, not the one
        // from when the holder was created.
        holder.mItem = mValues.get(position);
        holder.mIdView.setText(mValues.get(position).getName());

        {
            Context context = holder.mIdView.getContext();
            Drawable drawable = context.getDrawable(mValues.get(position).isDirectory()?
                    R.drawable.icon_folder :
                    R.drawable.icon_video_default);
            // setCompoundDrawablesRelative uses the bounds the drawable already has, so the icon
            // is sized to 24dp here first.
            drawable.setBounds(0, 0, (int)ConvertUtil.convertDpToPx(context, 24), (int)ConvertUtil.convertDpToPx(context, 24));
            holder.mIdView.setCompoundDrawablesRelative(drawable, null, null, null);
        }
        // The next button marks only the rows that can be opened as folders.
        holder.btnNext.setVisibility(mValues.get(position).isDirectory() ? View.VISIBLE : View.GONE);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap on a row does nothing.
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mIdView;
        public final ImageButton btnNext;

        public File mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIdView = (TextView) view.findViewById(R.id.txt_name);
            btnNext = (ImageButton) view.findViewById(R.id.btn_next);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Replaces the items in place and does not notify the adapter.
     */
    public void setData (List<File> list) {
        mValues.clear();
        mValues.addAll(list);
    }

}
