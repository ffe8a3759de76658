/*
 * Adapter for a RecyclerView with two row kinds: folders show a name and a more button, and files
 * show a thumbnail, name, modified date, duration and size. Row taps go to
 * OnListFragmentInteractionListener, and the more buttons of both kinds go to IOnMoreListener.
 * Thumbnails are decoded off the UI thread by BitmapWorkerTask. A placeholder AsyncDrawable links
 * each ImageView to its running task, so a recycled row can cancel an old load and a late result
 * is drawn only on the view still waiting for it. Decoded bitmaps are kept in a static map keyed
 * by path, which all instances share.
 */
package com.selreto.player.module.fileMove;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreto.player.R;
import com.selreto.player.lib.bitmap.AsyncDrawable;
import com.selreto.player.lib.bitmap.BitmapWorkerTask;
import com.selreto.player.util.ConvertUtil;
import com.selreto.player.util.DateUtil;
import com.selreto.player.util.MetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFileItem2RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * With the list constructor this is the caller's own list, so setData, addData and removeData
     * change it too; none of them notifies the adapter.
     */
    protected final List<File> mValues;
    protected final FileFragment.OnListFragmentInteractionListener mListener;
    protected final FileFragment.IOnMoreListener iOnMoreListener;
    /**
     * Placeholder image built on the first load and reused for every later placeholder.
     */
    Bitmap defaultBmp = null;
    /**
     * Static thumbnail cache keyed by file path. Load callbacks fill it and binding reads it.
     */
    static Map<String, Bitmap> dataBmp = new HashMap<>();

    public MyFileItem2RecyclerViewAdapter(FileFragment.OnListFragmentInteractionListener listener, FileFragment.IOnMoreListener listener2) {
        mValues = new ArrayList<>();
        mListener = listener;
        iOnMoreListener = listener2;
    }
    public MyFileItem2RecyclerViewAdapter(List<File> items, FileFragment.OnListFragmentInteractionListener listener, FileFragment.IOnMoreListener listener2) {
        mValues = items;
        mListener = listener;
        iOnMoreListener = listener2;
    }

    @Override
    public int getItemViewType(int position) {
        File item = mValues.get(position);
        if (item.isDirectory()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return getFolderViewHolder(parent);
        } else if (viewType == 1) {
            return getFileViewHolder(parent);
        }
        // Any view type other than 0 or 1 also gets a file row.
        return getFileViewHolder(parent);
    }

    private RecyclerView.ViewHolder getFileViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_file_list_file_item, parent, false);
        return new FileHolder(view);
    }
    private RecyclerView.ViewHolder getFolderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_file_list_folder_item, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FolderHolder) {
            onBindViewHolder((FolderHolder)holder, mValues.get(position));
        } else if (holder instanceof FileHolder) {
            onBindViewHolder((FileHolder)holder, mValues.get(position));
        }
    }
    /**
     * A cached thumbnail is shown at once; otherwise an async load starts. Duration and size are
     * read again on every bind and shown as "duration / size".
     */
    private void onBindViewHolder(final FileHolder holder, final File file) {
        Bitmap bmp = dataBmp.get(file.getPath());
        if (bmp != null) {
            holder.imageView.setImageBitmap(bmp);
        } else {
            loadBitmap(holder.mView.getContext(), file.getPath(), holder.imageView);
        }
        holder.txtName.setText(file.getName());
        holder.txtDate.setText(DateUtil.getDate(DateUtil.DateType.YYYYMMDDTHHMMSS, file.lastModified()));
        // Metadata is not cached the way thumbnails are; the file is opened again each time the
        // row binds.
        MetadataRetriever metadataRetriever = new MetadataRetriever(file.getPath());
        String duration = DateUtil.secondToHour(metadataRetriever.getDuration());
        String size = ConvertUtil.byteConversionGBMBKB(file.length());
        holder.txtInfo.setText(String.format("%s / %s", duration, size));

        // Listeners are set again on each bind so that a recycled row reports the file it shows
        // now.
        holder.mView.setOnClickListener(v -> onFileItemClicked(file, v));
        holder.btnMore.setOnClickListener(v -> onFileMoreClicked(file, v));
    }
    private void onBindViewHolder(final FolderHolder holder, File file) {
        Context context = holder.mView.getContext();
        holder.txtName.setText(file.getName());

        holder.mView.setOnClickListener(v -> onFolderItemClicked(file, v));
        holder.btnMore.setOnClickListener(v -> onFolderMoreClicked(file, v));
    }
    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * File and folder clicks go to the same callbacks; the View argument is not passed on.
     */
    void onFileItemClicked(File file, View view) {
        mListener.onListFragmentInteraction(file);
    }
    void onFolderItemClicked(File file, View view) {
        mListener.onListFragmentInteraction(file);
    }
    void onFileMoreClicked(File file, View view) {
        iOnMoreListener.onMoreListener(file);
    }
    void onFolderMoreClicked(File file, View view) {
        iOnMoreListener.onMoreListener(file);
    }

    /**
     * Caches the name view and more button of a folder row.
     */
    public class FolderHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView txtName;
        public final ImageButton btnMore;

        FolderHolder(View view) {
            super(view);
            mView = view;
            txtName = view.findViewById(R.id.txt_name);
            btnMore = view.findViewById(R.id.btn_more);
        }
    }

    /**
     * Caches the views of a file row, including the ImageView that holds the thumbnail or the
     * placeholder.
     */
    public class FileHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView txtName;
        public final TextView txtInfo;
        public final TextView txtDate;
        public final ImageView imageView;
        public final ImageButton btnMore;

        FileHolder(View view) {
            super(view);
            mView = view;
            txtName = view.findViewById(R.id.txt_name);
            txtDate = view.findViewById(R.id.txt_date);
            txtInfo = view.findViewById(R.id.txt_info);
            btnMore = view.findViewById(R.id.btn_more);
            imageView = view.findViewById(R.id.imageView);
        }
    }

    /**
     * Replaces the contents in place, keeping the list object, which may be the caller's.
     */
    public void setData (List<File> list) {
        mValues.clear();
        mValues.addAll(list);
    }
    public void addData (File file) {
        mValues.add(file);
    }
    public void removeData (File file) {
        mValues.remove(file);
    }
    /**
     * Starts a load unless this view already has a task for the same path. The placeholder
     * AsyncDrawable is set before the task runs so that getBitmapWorkerTask can find the task from
     * the view. THREAD_POOL_EXECUTOR lets loads for several rows run in parallel.
     */
    void loadBitmap(Context context, String path, ImageView imageView) {
        String data = path;
        Bitmap bmp = dataBmp.get(path);
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        }
        if (cancelPotentialWork(data, imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(context, imageView, (t, v, r)-> {
                // The result is cached even if the row has moved on, so the next bind of this path
                // finds it.
                dataBmp.put(path, r);
                BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(v);
                // Draws the result only if the view still shows this task's placeholder. For
                // example, if a row showing a.mp4 is rebound to b.mp4, its drawable now holds b's
                // task, so a late result for a is not drawn there.
                if (t == bitmapWorkerTask && v != null) {
                    v.setImageBitmap(r);
                }
            });
            if (defaultBmp == null) {
                defaultBmp = drawableToBitmap(context.getResources().getDrawable(R.drawable.icon_video_default_2));
            }
            final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), defaultBmp, task);
            imageView.setImageDrawable(asyncDrawable);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        }
    }
    /**
     * Returns true when a new load should start: the view has no task, or its task is for another
     * path, which is then cancelled with interrupt. It returns false when the same path is already
     * loading, e.g. when a.mp4 is bound twice to one view.
     */
    public static boolean cancelPotentialWork(String data, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final String bitmapData = bitmapWorkerTask.data;
            // If bitmapData differs from the new data
            if (!bitmapData.equals(data)) {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }
    /**
     * Finds the task through the AsyncDrawable the view shows now; returns null for a null view or
     * any other drawable.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable)drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }
    private Bitmap drawableToBitmap(Drawable drawable) {
        //param drawable ：the drawable picture
       // return : return bitmap
        if (drawable instanceof BitmapDrawable){
            return ((BitmapDrawable) drawable).getBitmap();
        }
        //get the width and height of drawable
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        //get the drawable ,turn it to bitmap
        Bitmap bitmap = Bitmap.createBitmap(width,height,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
