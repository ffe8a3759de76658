/*
 * Binds the items from VideoListFragment to two row kinds: folders with a name and a menu button,
 * and videos with a thumbnail, date, and a "duration / size" line. Thumbnails and durations are
 * loaded off the main thread by BitmapWorkerTask and MetadataRetrieveTask and cached in static
 * maps, so a row rebound later is filled from the cache. A pending thumbnail task is found through
 * the AsyncDrawable placeholder on the ImageView, and a pending metadata task through a view tag.
 * The cancel helpers use these to stop the old task when a recycled row gets a different video.
 * Taps are forwarded to the fragment's IOnItemClick.
 */
package com.selreto.player.module.video;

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
import com.selreto.player.lib.MetadataRetrieveTask;
import com.selreto.player.lib.bitmap.AsyncDrawable;
import com.selreto.player.lib.bitmap.BitmapWorkerTask;
import com.selreto.player.module.video.model.FileVO;
import com.selreto.player.module.video.model.VideoVO;
import com.selreto.player.util.ConvertUtil;
import com.selreto.player.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<FileVO> mValues = new ArrayList<>();

    /**
     * Thumbnail cache keyed by file path. It is static, so it is shared by all adapter instances
     * and stays filled while the process lives.
     */
    static Map<String, Bitmap> dataBmp = new HashMap<>();
    /**
     * Cached "duration / size" text keyed by the VideoVO object, filled when a metadata task
     * finishes.
     */
    static Map<VideoVO, String> dataVideoVO = new HashMap<>();

    private final VideoListFragment.IOnItemClick mListener;

    public VideoListRecyclerViewAdapter(VideoListFragment.IOnItemClick listener) {
        mListener = listener;
    }


    private RecyclerView.ViewHolder getFolderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_file_list_folder_item, parent, false);
        return new FolderHolder(view);
    }

    private RecyclerView.ViewHolder getFileViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_file_list_file_item, parent, false);
        return new FileHolder(view);
    }


    private void onBindViewHolder(final FileHolder holder, final VideoVO fileInfo) {
        // A cached bitmap is shown at once; otherwise a background load starts unless one for the
        // same path is already pending on this view.
        Bitmap bmp = dataBmp.get(fileInfo.getFile().getPath());
        if (bmp != null) {
            holder.imageView.setImageBitmap(bmp);
        } else {
            loadBitmap(holder.mView.getContext(), fileInfo.getFile().getPath(), holder.imageView);
        }

        String info = dataVideoVO.get(fileInfo);
        if (info != null) {
            holder.txtInfo.setText(info);
            // A pending load for another video is cancelled and untagged, so it cannot write here.
            if (cancelMetadataWork(fileInfo, holder.txtInfo)) holder.txtInfo.setTag(R.id.txt_info, null);
        } else {
            loadMetadata(fileInfo, holder.txtInfo);
        }

        holder.txtName.setText(fileInfo.getName());
        holder.txtDate.setText(fileInfo.getDate());
        // Info text built from the VideoVO's current duration and size; before metadata arrives
        // the duration is whatever the item already holds.
        holder.txtInfo.setText(String.format("%s / %s", DateUtil.secondToHour(fileInfo.getDuration()), ConvertUtil.byteConversionGBMBKB(fileInfo.getSize())));
        holder.btnMore.setOnClickListener((v) -> onVideoMoreClick(fileInfo, v));
        holder.mView.setOnClickListener((v) -> onVideoItemClick(fileInfo, v));
    }


    /**
     * Placeholder shown while a thumbnail loads, built once per adapter on first use.
     */
    Bitmap defaultBmp = null;

    void loadBitmap(Context context, String path, ImageView view) {
        // A new task starts only when cancelPotentialWork finds no pending task for this path on
        // the view.
        if (cancelPotentialWork(path, view)) {
            BitmapWorkerTask task = new BitmapWorkerTask(context, view, new BitmapWorkerTask.OnTaskResult() {
                @Override
                public void finish(BitmapWorkerTask task, ImageView imageView, Bitmap bitmap) {
                    // Cached even when the view has since been recycled, so the next bind of this
                    // path finds it.
                    dataBmp.put(path, bitmap);
                    // Only the task still attached to the view may set the bitmap; a recycled row
                    // bound to another video has a different task and keeps its own image.
                    if (task == getBitmapWorkerTask(imageView)) {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }
            });
            if (defaultBmp == null) {
                defaultBmp = drawableToBitmap(context.getResources().getDrawable(R.drawable.icon_video_default_2));
            }
            // The placeholder carries the task, which is how getBitmapWorkerTask later finds the
            // view's pending load.
            AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), defaultBmp, task);
            view.setImageDrawable(asyncDrawable);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
        }
    }

    void loadMetadata(VideoVO vo, TextView view) {
        if (cancelMetadataWork(vo, view)) {
            MetadataRetrieveTask task = new MetadataRetrieveTask(vo, view, new MetadataRetrieveTask.OnTaskResult() {
                @Override
                public void finish(MetadataRetrieveTask task, VideoVO videoVO, TextView tv, Integer data) {
                    // A missing duration is stored as 0; the text is still built and cached.
                    if (data == null) {
                        data = 0;
                    }
                    if (videoVO == null) {
                        return;
                    }
                    videoVO.setDuration(data);
                    String info = String.format("%s / %s", DateUtil.secondToHour(videoVO.getDuration()), ConvertUtil.byteConversionGBMBKB(videoVO.getSize()));
                    dataVideoVO.put(videoVO, info);
                    tv.setText(info);
                    // The tag is cleared so the next cancelMetadataWork on this view sees no
                    // pending task.
                    tv.setTag(R.id.txt_info, null);
                }
            });
            // Tagged before the task starts, so a rebind of this view can find and cancel it.
            view.setTag(R.id.txt_info, task);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, vo.getFile().getPath());
        }
    }

    /**
     * With no pending task it returns true. A pending task for another path is cancelled and true
     * is returned. A task for the same path is left running and false is returned, so no new load
     * starts.
     */
    public static boolean cancelPotentialWork(String path, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            if (!bitmapWorkerTask.data.equals(path)) {
                bitmapWorkerTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Untagged views return true. A pending task for another path, or one not started yet, is
     * cancelled and true is returned. The same path, or a video without one, returns false.
     */
    public static boolean cancelMetadataWork(VideoVO vo, TextView tv) {
        Object metadataTask = tv.getTag(R.id.txt_info);
        if (metadataTask == null || !(metadataTask instanceof MetadataRetrieveTask)) {
            return true;
        }
        MetadataRetrieveTask task = (MetadataRetrieveTask) metadataTask;
        String path = task.data;
        if (vo.getFile() == null || vo.getFile().getPath() == null) {
            return false;
        }
        if (vo.getFile().getPath().equals(path)) {
            return false;
        }
        task.cancel(true);
        return true;
    }


    /**
     * Returns null when the view is null or its drawable is not an AsyncDrawable, i.e. no load is
     * pending.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    private void onBindViewHolder(final FolderHolder holder, final FileVO fileInfo) {
        holder.txtName.setText(fileInfo.getName());
        holder.btnMore.setOnClickListener((v) -> onFolderMoreClick(fileInfo, v));
        holder.mView.setOnClickListener((v) -> onFolderItemClick(fileInfo, v));
    }

    void onFolderMoreClick(FileVO fileInfo, View v) {
        mListener.onMoreClick(fileInfo);
    }

    void onFolderItemClick(FileVO fileInfo, View v) {
        mListener.onItemClick(fileInfo);
    }

    void onVideoMoreClick(VideoVO fileInfo, View v) {
        mListener.onMoreClick(fileInfo);
    }

    void onVideoItemClick(VideoVO fileInfo, View v) {
        mListener.onItemClick(fileInfo);
    }

    public void addData(FileVO file) {
        // Only appends; the caller must notify the adapter itself.
        mValues.add(file);
    }

    public void setData(ArrayList<FileVO> values) {
        // Copies the entries, so later changes to the caller's list do not reach the adapter until
        // setData is called again.
        mValues.clear();
        mValues.addAll(values);
    }


    public void removeData(FileVO fileVO) {
        mValues.remove(fileVO);
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type must agree with the item class checked in onBindViewHolder, or the cast to
        // FolderHolder or FileHolder fails.
        return mValues.get(position).getType();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // 0 is a folder, 1 is a video file
        if (viewType == 0) {
            return getFolderViewHolder(parent);
        } else if (viewType == 1) {
            return getFileViewHolder(parent);
        }
        // Any other type value also gets a video row.
        return getFileViewHolder(parent);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (mValues.get(position) instanceof VideoVO) {
            onBindViewHolder((FileHolder) holder, (VideoVO) mValues.get(position));
        } else if (mValues.get(position) instanceof FileVO) {
            onBindViewHolder((FolderHolder) holder, mValues.get(position));
        }
    }


    /**
     * Views of a video row, looked up once when the holder is created.
     */
    public class FileHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView txtName;
        public final TextView txtDate;
        public final TextView txtInfo;
        public final ImageButton btnMore;
        public final ImageView imageView;

        FileHolder(View view) {
            super(view);
            mView = view;
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtDate = (TextView) view.findViewById(R.id.txt_date);
            txtInfo = (TextView) view.findViewById(R.id.txt_info);
            btnMore = (ImageButton) view.findViewById(R.id.btn_more);
            imageView = (ImageView) view.findViewById(R.id.imageView);

        }
    }

    public class FolderHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView txtName;
        public final ImageButton btnMore;

        FolderHolder(View view) {
            super(view);
            mView = view;
            txtName = (TextView) view.findViewById(R.id.txt_name);
            btnMore = (ImageButton) view.findViewById(R.id.btn_more);
        }
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable is drawn at its
     * intrinsic size into a new RGB_565 bitmap, which has no alpha channel.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
