/*
 * A centered message dialog with an optional positive and negative button, built from the
 * DialogFactory title, message and button-name keys. Each button is added only when its callback
 * was set through OptionCallback. Clicking a button runs its callback and then dismisses.
 */
package com.selreto.player.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import com.selreto.player.R;
import com.selreto.player.common.interfaces.ICallback;

public class WarningDialog extends ImmersiveDialogFragment implements DialogFactory.OptionCallback {

    ICallback positiveCallback;
    Runnable negativeCallback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = "";
        String positiveName = "";
        String negativeName = "";
        String message = "";

        Bundle bundle = getArguments();
        if (bundle != null) {
            // No default here, so a missing title stays null.
            title = bundle.getString(DialogFactory.BUNDLE_KEY_TITLE);
            message = bundle.getString(DialogFactory.BUNDLE_KEY_MESSAGE, "");
            positiveName = bundle.getString(DialogFactory.BUNDLE_KEY_POSITIVE_NAME, "");
            negativeName = bundle.getString(DialogFactory.BUNDLE_KEY_NEGATIVE_NAME, "");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.Dialog);
        builder.setTitle(title);
        builder.setMessage(message);

        // With neither callback set the dialog has no buttons. The centered branch of the base
        // class also makes it non-cancelable.
        if (positiveCallback != null) {
            builder.setPositiveButton(positiveName, (dialogInterface, i) -> {
                // No text is collected here, so the positive callback always receives an empty
                // string.
                positiveCallback.onCallback("");
                dismiss();
            });
        }

        if (negativeCallback != null) {
            builder.setNegativeButton(negativeName, (dialogInterface, i) -> {
                negativeCallback.run();
                dismiss();
            });
        }

        AlertDialog dialog = builder.create();
        // Center gravity sends the base class down its inset-width, non-cancelable, fade branch.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    @Override
    public void setPositiveCallback(ICallback callback) {
        positiveCallback = callback;
    }

    @Override
    public void setNegativeCallback(Runnable callback) {
        negativeCallback = callback;
    }
}
