package com.selreto.player.module.video;

import android.view.View;

/**
 * Keeps the row id from bind time, and every click on this view reports that id.
 */
final class DownloadRecyclerViewAdapterClickListener implements View.OnClickListener {
    private final Object adapter;
    private final long id;

    private final void invoke(View view) {
        ((DownloadRecyclerViewAdapter) this.adapter).lambda$onBindViewHolder$1$DownloadRecyclerViewAdapter(this.id, view);
    }

    /**
     * Takes the id before the adapter, unlike the other listeners in this package.
     */
    public DownloadRecyclerViewAdapterClickListener(long id, Object adapter) {
        this.id = id;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
