package com.selreto.player.component.dialog;

import android.content.DialogInterface;

/**
 * Sends the dialog's negative-button click to the WarningDialog given at construction, casting it
 * on each click.
 */
final class WarningDialogClickListener1 implements DialogInterface.OnClickListener {
    private final Object dialog;

    private final void dispatchClick(DialogInterface dialogInterface, int which) {
        ((WarningDialog) dialog).onNegativeClick(dialogInterface, which);
    }

    
    public WarningDialogClickListener1(Object dialog) {
        this.dialog = dialog;
    }

    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dispatchClick(dialogInterface, which);
    }
}
