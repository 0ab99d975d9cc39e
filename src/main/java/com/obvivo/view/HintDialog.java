/*
 * Uses the dialog_hint_input layout and fills its title, message, input box and two buttons from
 * the constructor arguments in onCreate. OK reports the trimmed input through OnOkListener and
 * leaves the dialog open, so closing it on valid input is up to the listener, which receives the
 * dialog for that purpose.
 */
package com.obvivo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.x1.vrd.R;

/**
 * Dialog asking for one line of text. OK hands the text to the listener and leaves the dialog open
 * (the listener dismisses it once the input is accepted); cancel dismisses it.
 */
public class HintDialog extends Dialog {

    /**
     * Receives the dialog itself so it can dismiss it, or leave it open after rejecting the input.
     */
    public interface OnOkListener {
        void onInputBack(HintDialog dialog, String input);
    }

    private final String title;
    private final String message;
    private final String inputText;
    private final String okText;
    private final String cancelText;
    private final OnOkListener listener;

    /**
     * The texts are only stored here; onCreate applies them when the dialog is first shown, and
     * because the fields are final they cannot change afterwards.
     */
    public HintDialog(Context context, String title, String message, String inputText, String okText, String cancelText, OnOkListener listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.inputText = inputText;
        this.okText = okText;
        this.cancelText = cancelText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_input);
        ((TextView) findViewById(R.id.tv_hint_title)).setText(title);
        TextView tvMessage = findViewById(R.id.tv_hint_message);
        tvMessage.setText(message);
        // A null or empty message hides the line instead of leaving a blank gap.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        final EditText etInput = findViewById(R.id.et_hint_input);
        etInput.setText(inputText);
        // Puts the cursor after the preset text; "clip" gives selection 4. With null there is
        // nothing to select past.
        if (inputText != null) {
            etInput.setSelection(inputText.length());
        }
        TextView btnOk = findViewById(R.id.btn_hint_ok);
        btnOk.setText(okText);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, OK does nothing and the dialog stays open.
                if (listener != null) {
                    // Spaces at either end are trimmed, so "  a b " arrives as "a b" and input of
                    // only spaces arrives as "".
                    listener.onInputBack(HintDialog.this, etInput.getText().toString().trim());
                }
            }
        });
        TextView btnCancel = findViewById(R.id.btn_hint_cancel);
        btnCancel.setText(cancelText);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
