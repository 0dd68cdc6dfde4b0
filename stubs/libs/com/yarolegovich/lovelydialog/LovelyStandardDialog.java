// Stand-in for the LovelyDialog library: shows a plain AlertDialog with a title, a message and
// one positive button whose text takes the buttons colour.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

public class LovelyStandardDialog {

    private final Context context;
    private int buttonsColorRes;
    private CharSequence title;
    private CharSequence message;
    private int positiveTextRes;
    private View.OnClickListener positiveListener;

    public LovelyStandardDialog(Context context) {
        this.context = context;
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        this.buttonsColorRes = colorRes;
        return this;
    }

    public LovelyStandardDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public LovelyStandardDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Only a positive button can be added in this stub; the library also has negative and neutral
     * buttons.
     */
    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        this.positiveTextRes = textRes;
        this.positiveListener = listener;
        return this;
    }

    @SuppressWarnings("deprecation")
    public Dialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
        if (positiveTextRes != 0) {
            builder.setPositiveButton(positiveTextRes, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (button != null) {
            if (buttonsColorRes != 0) {
                button.setTextColor(context.getResources().getColor(buttonsColorRes));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }
}
