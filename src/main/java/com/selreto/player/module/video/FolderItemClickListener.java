package com.selreto.player.module.video;

import android.view.View;

import com.selreto.player.module.video.model.FileVO;

/**
 * Same as FolderMoreClickListener, but it calls the adapter's onFolderItemClick, so it gives the same FileVO
 * a different action.
 */
final class FolderItemClickListener implements View.OnClickListener {
    private final Object adapter;
    private final Object file;

    private final void invoke(View view) {
        ((VideoListRecyclerViewAdapter) this.adapter).onFolderItemClick((FileVO) this.file, view);
    }

    public FolderItemClickListener(Object adapter, Object file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
