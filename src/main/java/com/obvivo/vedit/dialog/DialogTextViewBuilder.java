package com.obvivo.vedit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Text dialog with one or two buttons. Each button calls its method of the listener and closes
 * the dialog.
 */
public class DialogTextViewBuilder {

    private DialogTextViewBuilder() {
    }

    /**
     * Callbacks of the two buttons; override the ones needed.
     */
    public static class ListenerRealize {
        public void oneClick() {
        }

        public void twoClick() {
        }
    }

    public static class Builder {
        private final Context context;
        private final String title;
        private final String content;
        private final String oneButtonText;
        private String twoButtonText;
        private ListenerRealize listener = new ListenerRealize();

        public Builder(Context context, String title, String content, String oneButtonText) {
            this.context = context;
            this.title = title;
            this.content = content;
            this.oneButtonText = oneButtonText;
        }

        public Builder twoButton(String twoButtonText) {
            this.twoButtonText = twoButtonText;
            return this;
        }

        public Builder listener(ListenerRealize listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Creates and shows the dialog; flag says whether a touch outside closes it.
         */
        public DialogTextViewBuilder build(boolean flag) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(oneButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.oneClick();
                        }
                    });
            if (twoButtonText != null) {
                builder.setNegativeButton(twoButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.twoClick();
                    }
                });
            }
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(flag);
            dialog.show();
            return new DialogTextViewBuilder();
        }
    }
}
