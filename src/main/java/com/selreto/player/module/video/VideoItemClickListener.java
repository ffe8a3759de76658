package com.selreto.player.module.video;

import android.view.View;

import com.selreto.player.module.video.model.VideoVO;

/**
 * Same as VideoMoreClickListener, but it calls the adapter's onVideoItemClick, so it gives the same VideoVO
 * a different action.
 */
final class VideoItemClickListener implements View.OnClickListener {
    private final Object adapter;
    private final Object video;

    private final void invoke(View view) {
        ((VideoListRecyclerViewAdapter) this.adapter).onVideoItemClick((VideoVO) this.video, view);
    }

    public VideoItemClickListener(Object adapter, Object video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
