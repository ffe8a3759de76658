/*
 * Loads a cover bitmap for an ImageView off the UI thread. The path given to execute names a file
 * whose text is turned into a map by ConvertUtil; its "cover" string is decoded into a bitmap.
 * When the file can't be read or no bitmap comes out, a thumbnail of the same path is made
 * instead, at 66 dp square. onPostExecute passes only a non-null, non-cancelled result to the
 * callback.
 */
package com.selreto.player.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selreto.player.util.ConvertUtil;
import com.selreto.player.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
	private final WeakReference<ImageView> imageViewReference;
	private final WeakReference<Context> mContext;
	/**
	 * Starts as "" and is replaced by the path in doInBackground, which getThumbnail reads, so it
	 * must be set before the fallback runs.
	 */
	public String data = "";
	OnTaskResult onTaskResult=null;

	public interface OnTaskResult{
		void finish(BitmapWorkerTask bitmapWorkerTask, ImageView imageView, Bitmap bitmap);
	}

	public BitmapWorkerTask (Context context, ImageView imageView, OnTaskResult onTaskResult) {
		imageViewReference = new WeakReference<>(imageView);
		this.mContext = new WeakReference<>(context);
		this.onTaskResult=onTaskResult;
	}

	private Bitmap getFileBmp(String base64String){
		return ConvertUtil.stringToBitMap(base64String);
	}

	private Bitmap getThumbnail() {
		// 66 dp is converted to pixels for the screen's density and used for both width and
		// height.
		int size = (int) ConvertUtil.convertDpToPx(mContext.get(), 66);
		return FileUtil.getVideoThumbnail(data, size, size);
	}

	// Decode image in background; fall back to a video thumbnail when no cover is stored.
	@Override
	protected Bitmap doInBackground(String... params) {
		data = params[0];
		Bitmap bmp = null;
		try {
			String dataStr = FileUtil.readDataToFile(new File(data));
			// A null file text skips decoding, so bmp stays null and the thumbnail path is taken.
			if (dataStr!=null) {
				String base64String = ConvertUtil.JSONStringToMap(dataStr).get("cover");
				bmp = getFileBmp(base64String);
			}
			if (bmp!=null)
				return bmp;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached when the file is missing or unreadable, its text is null, or the cover decodes
		// to null.
		return getThumbnail();
	}

	// Once complete, hand the bitmap to the callback unless the task was cancelled.
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (isCancelled()) {
			bitmap = null;
		}

		if (imageViewReference != null && bitmap != null) {
			// The view may have been collected, in which case the callback receives null with a
			// valid bitmap.
			final ImageView imageView = imageViewReference.get();
			onTaskResult.finish(this, imageView, bitmap);
		}
	}
}
