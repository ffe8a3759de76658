package com.selreto.player.component.dialog;

import android.content.DialogInterface;

/**
 * Sends the dialog's positive-button click to the WarningDialog given at construction, casting it
 * on each click.
 */
final class WarningDialogClickListener implements DialogInterface.OnClickListener {
    private final Object dialog;

    private final void dispatchClick(DialogInterface dialogInterface, int which) {
        ((WarningDialog) dialog).onPositiveClick(dialogInterface, which);
    }

    
    public WarningDialogClickListener(Object dialog) {
        this.dialog = dialog;
    }

    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dispatchClick(dialogInterface, which);
    }
}
