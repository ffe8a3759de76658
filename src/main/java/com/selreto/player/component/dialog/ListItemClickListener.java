package com.selreto.player.component.dialog;

import android.view.View;

/**
 * Forwards a click on one list row to the adapter, passing the row position fixed when the
 * listener was built.
 */
final class ListItemClickListener implements View.OnClickListener {
    private final Object adapter;
    private final int position;

    /**
     * The cast runs on every click, so an adapter of the wrong type fails only when a row is
     * clicked.
     */
    private final void dispatchClick(View view) {
        ((ListSelectDialog.ListAdapter) adapter)
                .onItemClick(position, view);
    }

    
    public ListItemClickListener(int position, Object adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    
    @Override
    public final void onClick(View view) {
        dispatchClick(view);
    }
}
