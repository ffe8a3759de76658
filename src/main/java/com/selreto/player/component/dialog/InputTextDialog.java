/*
 * A dialog with one text field, configured from the DialogFactory argument keys. The title,
 * initial text, hint, line count and maximum length come from the Bundle. The positive and
 * negative callbacks arrive through OptionCallback before the dialog is built. The positive button
 * passes the field's current text to its callback, and either button then dismisses. dismiss also
 * hides the soft keyboard.
 */
package com.selreto.player.component.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selreto.player.R;
import com.selreto.player.common.interfaces.ICallback;

public class InputTextDialog extends ImmersiveDialogFragment implements DialogFactory.OptionCallback<String> {
    String TAG = getClass().getName();

    /**
     * Set by DialogFactory before onCreateDialog runs. Whether each button exists depends on these
     * being non-null at that point.
     */
    ICallback<String> positiveCallback;
    Runnable negativeCallback;

    EditText editText = null;

    /**
     * Needs onCreateDialog to have run, since editText is assigned there.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        // Uses the field's window token to close the keyboard after the base dismiss has run.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so it overrides the hidden keyboard state set there and opens
        // the keyboard once the dialog is shown.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDatePickerDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_ipt_text, null, true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog);

        editText = view.findViewById(R.id.edit_text);
        builder.setView(view);

        // Defaults used when no arguments are present. The value -1 means "not set" for lines and
        // length.
        String iptText = "";
        String title = "";
        String positiveName = "";
        String negativeName = "";
        String hintText = "";
        int iptLines = -1;
        int iptLength = -1;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // No default here, so a missing title stays null.
            title = bundle.getString(DialogFactory.BUNDLE_KEY_TITLE);
            iptText = bundle.getString(DialogFactory.BUNDLE_KEY_INPUT_TEXT, "");
            hintText = bundle.getString(DialogFactory.BUNDLE_KEY_INPUT_HINT_TEXT, "");
            positiveName = bundle.getString(DialogFactory.BUNDLE_KEY_POSITIVE_NAME, "");
            negativeName = bundle.getString(DialogFactory.BUNDLE_KEY_NEGATIVE_NAME, "");
            iptLines = bundle.getInt(DialogFactory.BUNDLE_KEY_INPUT_LINES, -1);
            iptLength = bundle.getInt(DialogFactory.BUNDLE_KEY_INPUT_LENGTH, -1);
        }

        builder.setTitle(title);
        editText.setText(iptText);
        editText.setHint(hintText);
        editText.requestFocus();

        // Any line count set forces single-line mode, then caps the maximum lines: setIptLines(3)
        // gives setSingleLine followed by maxLines 3.
        if (iptLines != -1) {
            editText.setSingleLine();
            editText.setMaxLines(iptLines);
        }

        if (iptLength != -1) {
            // Replaces the field's filters with a single length cap: a length of 20 stops input at
            // 20 characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(iptLength)});
        }

        if (positiveCallback != null) {
            builder.setPositiveButton(positiveName, (dialogInterface, i) -> {
                // Reads the text at click time, so any edits the user made are passed on.
                positiveCallback.onCallback(editText.getText().toString());
                dismiss();
            });
        }

        if (negativeCallback != null) {
            builder.setNegativeButton(negativeName, (dialogInterface, i) -> {
                negativeCallback.run();
                dismiss();
            });
        }

        editText.requestFocus();

        AlertDialog dialog = builder.create();
        // The dialog starts with the keyboard hidden and the view panned above it.
        // onActivityCreated later switches the keyboard to visible.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return dialog;
    }


    @Override
    public void setPositiveCallback(ICallback<String> callback) {
        positiveCallback = callback;
    }

    @Override
    public void setNegativeCallback(Runnable callback) {
        negativeCallback = callback;
    }

}
