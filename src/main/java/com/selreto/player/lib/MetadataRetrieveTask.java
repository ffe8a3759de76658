/*
 * Works out a video's duration off the UI thread and passes it, with the video and its text view,
 * to a callback. doInBackground uses the duration already stored on the VideoVO. Only when that
 * value is 0 does it open a MetadataRetriever on the path given to execute. onPostExecute then
 * calls the callback on the UI thread. Weak references keep the running task from holding the
 * model or view in memory.
 */
package com.selreto.player.lib;

import android.os.AsyncTask;
import android.widget.TextView;

import com.selreto.player.module.video.model.VideoVO;
import com.selreto.player.util.MetadataRetriever;

import java.lang.ref.WeakReference;

/**
 * Retrieves the duration of a video in the background.
 */
public class MetadataRetrieveTask extends AsyncTask<String, Void, Integer> {
	private final WeakReference<VideoVO> mVideoVOReference;
	private final WeakReference<TextView> mTextViewReference;
	OnTaskResult onTaskResult=null;
	public String data;

	public interface OnTaskResult{
		void finish(MetadataRetrieveTask metadataRetrieveTask, VideoVO mVideoVO, TextView mTextView, Integer result);
	}

	public MetadataRetrieveTask (VideoVO mVideoVO, TextView mTextView ,OnTaskResult onTaskResult) {
		mVideoVOReference = new WeakReference<>(mVideoVO);
		mTextViewReference = new WeakReference<>(mTextView);
		this.onTaskResult=onTaskResult;
	}

	@Override
	protected Integer doInBackground(String... params) {
		VideoVO videoVO = mVideoVOReference.get();
		// If the VideoVO has already been collected, the result is 0 and no file is read.
		if (videoVO==null) return 0;

		if (videoVO.getDuration()==0){
			// data is set only on this branch, so it stays null when the stored duration is
			// reused.
			data = params[0];
			MetadataRetriever retriever = new MetadataRetriever(data);
			return retriever.getDuration();
		} else {
			return videoVO.getDuration();
		}
	}

	@Override
	protected void onPostExecute(Integer duration) {
		super.onPostExecute(duration);
		if (mVideoVOReference!=null) {
			// Either referent may be null by now and is passed on as is; onTaskResult must have
			// been given a non-null callback.
			onTaskResult.finish(this, mVideoVOReference.get(), mTextViewReference.get(), duration);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
