/*
 * Builds one of three dialog fragments from a fluent Builder. The Builder writes titles, button
 * names, input settings and the message into a Bundle under the keys declared here. It keeps the
 * two button callbacks and the list of options in its own fields. build chooses the dialog class
 * from what was set, attaches the Bundle as the fragment's arguments, and passes the callbacks
 * through OptionCallback. The dialogs then read the same keys back. Option is Parcelable so that a
 * list of options can travel inside that Bundle.
 */
package com.selreto.player.component.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.selreto.player.R;
import com.selreto.player.common.interfaces.ICallback;

import java.util.ArrayList;

public class DialogFactory {
    /**
     * Keys shared with the dialog classes, which read the arguments back under these same names.
     */
    public static final String BUNDLE_KEY_OPTION = "key.option";
    public static final String BUNDLE_KEY_TITLE = "key.title";
    public static final String BUNDLE_KEY_MESSAGE = "key.message";
    public static final String BUNDLE_KEY_POSITIVE_NAME = "key.positiveName";
    public static final String BUNDLE_KEY_NEGATIVE_NAME = "key.negativeName";
    public static final String BUNDLE_KEY_INPUT_TEXT = "key.iptText";
    public static final String BUNDLE_KEY_INPUT_HINT_TEXT = "key.iptHintText";
    public static final String BUNDLE_KEY_INPUT_LINES = "key.iptLines";
    public static final String BUNDLE_KEY_INPUT_LENGTH = "key.iptLength";


    Context mContext;

    public static class Builder<T> {
        Context context;
        Bundle bundle;
        ICallback<T> positiveCallback;
        Runnable negativeCallback;
        /**
         * A non-empty option list makes build produce a list dialog, whatever else was set.
         */
        ArrayList<DialogFactory.Option> options = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
            bundle = new Bundle();

            // default title
            DialogFactory.Builder self = this;
            // Puts the app name in as the title so every dialog has one unless setTitle replaces
            // it later.
            self.setTitle(context.getString(R.string.app_name));
        }

        public DialogFactory.Builder setIptLength(int length) {
            bundle.putInt(BUNDLE_KEY_INPUT_LENGTH, length);
            return this;
        }

        public DialogFactory.Builder setIptLines(int line) {
            bundle.putInt(BUNDLE_KEY_INPUT_LINES, line);
            return this;
        }

        /**
         * A non-empty hint is what selects the text input dialog. The initial text alone does not.
         */
        public DialogFactory.Builder setIptText(String hint, String iptText) {
            bundle.putString(BUNDLE_KEY_INPUT_HINT_TEXT, hint);
            bundle.putString(BUNDLE_KEY_INPUT_TEXT, iptText);
            return this;
        }


        /**
         * The callback is kept on the builder, not in the Bundle. Without a callback the dialogs
         * add no positive button, even when a name is given.
         */
        public DialogFactory.Builder setPositive(String name, ICallback<T> callback) {
            bundle.putString(BUNDLE_KEY_POSITIVE_NAME, name);
            positiveCallback = callback;
            return this;
        }

        /**
         * Same rule as setPositive: the name only shows when a non-null callback is set.
         */
        public DialogFactory.Builder setNegative(String name, Runnable callback) {
            bundle.putString(BUNDLE_KEY_NEGATIVE_NAME, name);
            negativeCallback = callback;
            return this;
        }

        public DialogFactory.Builder setMessage(String message) {
            bundle.putString(BUNDLE_KEY_MESSAGE, message);
            return this;
        }

        public DialogFactory.Builder setTitle(String name) {
            bundle.putString(BUNDLE_KEY_TITLE, name);
            return this;
        }

        public DialogFactory.Builder addOption(DialogFactory.Option option) {
            options.add(option);
            return this;
        }

        /**
         * Each call runs handleDialog and returns a new fragment built from the builder's current
         * state.
         */
        public DialogFragment build() {
            return handleDialog(this);
        }
    }

    /**
     * Implemented by the dialog classes so that handleDialog can hand over callbacks without
     * knowing which concrete class it made.
     */
    interface OptionCallback<T> {
        void setPositiveCallback(ICallback<T> callback);

        void setNegativeCallback(Runnable callback);
    }

    /**
     * Selection order is options first, then input hint, then warning. A builder with one option
     * and a hint therefore yields a ListSelectDialog, and the hint is ignored.
     */
    private static DialogFragment handleDialog(DialogFactory.Builder builder) {
        Bundle bundle = builder.bundle;
        DialogFragment dialog;

        if (builder.options.size() > 0) {
            bundle.putParcelableArrayList(BUNDLE_KEY_OPTION, builder.options);
            dialog = new ListSelectDialog();
        } else if (!bundle.getString(BUNDLE_KEY_INPUT_HINT_TEXT, "").isEmpty()) {
            dialog = new InputTextDialog();
        } else {
            dialog = new WarningDialog();
        }

        dialog.setArguments(bundle);
        // Null callbacks are skipped, and the dialogs test for null to decide whether to add each
        // button.
        if (dialog instanceof DialogFactory.OptionCallback) {
            if (builder.positiveCallback != null) {
                ((DialogFactory.OptionCallback<Object>) dialog).setPositiveCallback(builder.positiveCallback);
            }
            if (builder.negativeCallback != null) {
                ((DialogFactory.OptionCallback<Object>) dialog).setNegativeCallback(builder.negativeCallback);
            }
        }

        return dialog;
    }

    /**
     * One row in the list dialog: its text color, its label and the action run when it is tapped.
     */
    public static class Option implements Parcelable {
        int color;
        String name;
        DialogFactory.Option.Click runClick;

        public Option(int color, String name, DialogFactory.Option.Click runClick) {
            this.color = color;
            this.name = name;
            this.runClick = runClick;
        }

        /**
         * Reads the fields in the exact order writeToParcel writes them (color, name, click). The
         * two must change together.
         */
        protected Option(Parcel in) {
            color = in.readInt();
            name = in.readString();
            runClick = in.readParcelable(DialogFactory.Option.Click.class.getClassLoader());
        }

        public static final Creator<DialogFactory.Option> CREATOR = new Creator<DialogFactory.Option>() {
            @Override
            public Option createFromParcel(Parcel in) {
                return new Option(in);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(color);
            dest.writeString(name);
            dest.writeParcelable(runClick, flags);
        }

        /**
         * Row action called by ListSelectDialog with the dialog itself. The base onClick does
         * nothing, so behaviour comes from a subclass overriding it.
         */
        public static class Click implements Parcelable {
            public Click() {
            }

            protected Click(Parcel in) {
            }

            public void onClick(DialogFragment dialog) {

            }

            public static final Creator<DialogFactory.Option.Click> CREATOR = new Creator<DialogFactory.Option.Click>() {
                @Override
                public Click createFromParcel(Parcel in) {
                    return new Click(in);
                }

                @Override
                public Click[] newArray(int size) {
                    return new Click[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        }
    }

}
