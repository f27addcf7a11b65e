// Stand-in for CFAlertDialog, which no registry serves: only the members this app calls. It hands on
// to AppCompat's AlertDialog, which shows the title, message, items and up to three buttons (first
// as positive, then negative, then neutral) and calls the given listeners. Button colours, styles
// and alignment are not drawn, and both dialog styles show as an alert.
package com.crowdfire.cfalertdialog;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

public class CFAlertDialog {

    public enum CFAlertStyle { ALERT, BOTTOM_SHEET }

    public enum CFAlertActionStyle { DEFAULT, POSITIVE }

    public enum CFAlertActionAlignment { JUSTIFIED, END }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private int buttons;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setDialogStyle(CFAlertStyle style) {
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
            builder.setItems(items, listener);
            return this;
        }

        public Builder setSingleChoiceItems(String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(items, checkedItem, listener);
            return this;
        }

        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
                                 CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            switch (buttons++) {
                case 0: builder.setPositiveButton(text, listener); break;
                case 1: builder.setNegativeButton(text, listener); break;
                default: builder.setNeutralButton(text, listener);
            }
            return this;
        }

        public AlertDialog show() {
            return builder.show();
        }
    }
}
