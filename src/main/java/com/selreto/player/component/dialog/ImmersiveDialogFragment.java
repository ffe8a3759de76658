/*
 * Base fragment for the app's dialogs that sizes, animates and configures each dialog window once
 * the activity is created. It branches on the window's gravity. A centered window gets a width
 * inset from the screen edges, cannot be cancelled and fades in. Any other gravity gets full
 * width, can be cancelled and slides from the bottom. Subclasses choose the branch by setting the
 * gravity in onCreateDialog.
 */
package com.selreto.player.component.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selreto.player.R;
import com.selreto.player.util.Screen;

public class ImmersiveDialogFragment extends DialogFragment {
    protected void hideNavigationBar() {
        Dialog dialog = getDialog();
        dialog.show();

        // WarningDialog sets CENTER and ListSelectDialog sets BOTTOM. InputTextDialog sets
        // neither, so its branch depends on the window's default gravity.
        if(dialog.getWindow().getAttributes().gravity == Gravity.CENTER) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // Copies the current attributes first so only the width changes. Gravity and the other
            // fields are kept.
            lp.copyFrom(dialog.getWindow().getAttributes());
            // Screen width minus the large margin on both sides: for example, 1080 px wide with a
            // 32 px margin gives 1080 − 64 = 1016 px.
            int dialog_dimen = Screen.getInstance().Width - (int) (2 * getActivity().getResources().getDimension(R.dimen.margin_large));
            lp.width = dialog_dimen;
            dialog.getWindow().setAttributes(lp);
            dialog.setCancelable(false);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation_Fade);
        }else{
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            dialog.setCancelable(true);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation_Slide_Bottom);
        }
        // Clearing this flag lets the window take focus, which the text input dialog's keyboard
        // depends on.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog has built the dialog, so getDialog is set by this point.
        hideNavigationBar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
