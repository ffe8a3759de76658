package com.selreto.player.module.video;

import android.view.View;

import com.selreto.player.module.video.model.FileVO;

/**
 * Keeps the FileVO captured at bind time and calls the adapter's onFolderMoreClick with it on
 * click.
 */
final class FolderMoreClickListener implements View.OnClickListener {
    private final Object adapter;
    private final Object file;

    private final void invoke(View view) {
        ((VideoListRecyclerViewAdapter) this.adapter).onFolderMoreClick((FileVO) this.file, view);
    }

    public FolderMoreClickListener(Object adapter, Object file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
