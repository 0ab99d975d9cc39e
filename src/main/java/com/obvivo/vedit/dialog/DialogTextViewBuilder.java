/*
 * Wraps AlertDialog.Builder in a small builder. The constructor fixes the title, message and first
 * button text; twoButton and listener are optional chained setters; build creates the dialog and
 * shows it at once. The first button is the positive button and calls the listener. The second is
 * the negative button and has no handler of its own.
 */
package com.obvivo.vedit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Text dialog with one or two buttons. The first button calls the listener; each closes the
 * dialog.
 */
public class DialogTextViewBuilder {

    /**
     * The only callback; it runs from the positive button's click handler on the UI thread.
     */
    public interface ListenerRealize {
        void oneClick();
    }

    public static class Builder {
        private final Context context;
        private final String title;
        private final String content;
        private final String oneButtonText;
        private String twoButtonText;
        private ListenerRealize listener;

        public Builder(Context context, String title, String content, String oneButtonText) {
            this.context = context;
            this.title = title;
            this.content = content;
            this.oneButtonText = oneButtonText;
        }

        /**
         * Without this call twoButtonText stays null, and AlertDialog then shows no negative
         * button.
         */
        public Builder twoButton(String twoButtonText) {
            this.twoButtonText = twoButtonText;
            return this;
        }

        public Builder listener(ListenerRealize listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Creates and shows the dialog; a touch outside closes it when cancelOnTouchOutside is set.
         */
        public void build(boolean cancelOnTouchOutside) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(oneButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.oneClick();
                        }
                    })
                    .setNegativeButton(twoButtonText, null)
                    .create();
            // Only controls touches outside the dialog; both buttons close it either way.
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            dialog.show();
        }
    }
}
