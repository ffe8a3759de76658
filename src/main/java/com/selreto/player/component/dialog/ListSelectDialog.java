/*
 * A list dialog pinned to the bottom of the screen. Each row shows one DialogFactory.Option in its
 * color, and tapping a row runs that option's Click with this dialog and then dismisses. The
 * options come from the Parcelable list that DialogFactory places in the arguments. The button
 * callbacks from OptionCallback are accepted and ignored, because each row carries its own action.
 */
package com.selreto.player.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selreto.player.R;
import com.selreto.player.common.interfaces.ICallback;
import com.selreto.player.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class ListSelectDialog extends ImmersiveDialogFragment implements DialogFactory.OptionCallback {
    String TAG = getClass().getName();
    List<DialogFactory.Option> mValues = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDatePickerDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_list, null, true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reads mValues each time it is called, so filling the list after attaching
        // the adapter still shows every option.
        recyclerView.setAdapter(new ListAdapter());

        Bundle bundle = getArguments();
        // This key is present only when DialogFactory had at least one option, which is also what
        // selects this class.
        ArrayList<DialogFactory.Option> options = bundle.getParcelableArrayList(DialogFactory.BUNDLE_KEY_OPTION);
        // Cleared before filling so that rebuilding the dialog does not repeat the rows.
        mValues.clear();
        mValues.addAll(options);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Bottom gravity routes the base class to its full-width, cancelable, slide-from-bottom
        // branch.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setPositiveCallback(ICallback callback) {

    }

    @Override
    public void setNegativeCallback(Runnable callback) {

    }

    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // Set the height of the Item View
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Fixes every row at 48 dp, converted to pixels for the current screen density.
            params.height = (int) ConvertUtil.convertDpToPx(parent.getContext(), 48);
            view.setLayoutParams(params);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.mTextView.setText(mValues.get(position).name);
            // The stored color is used directly as the text color value.
            holder.mTextView.setTextColor(mValues.get(position).color);
            holder.mView.setOnClickListener((view) -> {
                // Uses the position captured at bind time, runs that row's action with this
                // dialog, then dismisses.
                mValues.get(position).runClick.onClick(ListSelectDialog.this);
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView mTextView;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                mTextView = (TextView) view.findViewById(android.R.id.text1);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + mTextView.getText() + "'";
            }
        }
    }
}
