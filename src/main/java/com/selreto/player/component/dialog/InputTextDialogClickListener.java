package com.selreto.player.component.dialog;

import android.content.DialogInterface;

/**
 * Sends the dialog's positive-button click to the InputTextDialog given at construction, casting
 * it on each click.
 */
final class InputTextDialogClickListener implements DialogInterface.OnClickListener {
    private final Object dialog;

    private final void dispatchClick(DialogInterface dialogInterface, int which) {
        ((InputTextDialog) dialog).onPositiveClick(dialogInterface, which);
    }

    
    public InputTextDialogClickListener(Object dialog) {
        this.dialog = dialog;
    }

    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dispatchClick(dialogInterface, which);
    }
}
