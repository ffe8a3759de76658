package com.selreto.player.module.video;

import android.view.View;

import com.selreto.player.module.video.model.VideoVO;

/**
 * Keeps the VideoVO captured at bind time and calls the adapter's onVideoMoreClick with it on
 * click, so a click acts on that item rather than the row's current data.
 */
final class VideoMoreClickListener implements View.OnClickListener {
    private final Object adapter;
    private final Object video;

    private final void invoke(View view) {
        ((VideoListRecyclerViewAdapter) this.adapter).onVideoMoreClick((VideoVO) this.video, view);
    }

    public VideoMoreClickListener(Object adapter, Object video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
