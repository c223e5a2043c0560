/*
 * Static helpers that track one loading dialog in a shared field. Each show call dismisses the
 * dialog if it is showing, then builds a new CustomDialog with the loading style and layout and
 * shows it. cancel dismisses the latest one, and a null context makes show do nothing.
 */
package com.elvevia.widget;

import android.content.Context;
import android.widget.TextView;

import com.example.fsl.R;

public class WaitDialog {
    private static CustomDialog dialog;
    private static TextView contentTV;

    /**
     * 显示加载对话框
     *
     * @param context
     */
    public static void show(Context context) {
        if (context != null) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            dialog = new CustomDialog(context, R.style.dialog_load, R.layout.include_loading);
            dialog.show();
        }
    }

    /**
     * 显示加载对话框
     *
     * @param context
     * @param message
     */
    public static void show(Context context, String message) {
        if (context != null) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            dialog = new CustomDialog(context, R.style.dialog_load, R.layout.include_loading, message);
            dialog.show();
            // the text view belongs to the dialog just created
            contentTV = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
            // show() has already run onCreate, so the view exists here, and the message is set
            // even when it is blank, which onCreate skips.
            contentTV.setText(message);
            contentTV.postInvalidate();
        }

    }

    /**
     * 取消显示加载对话框
     */
    public static void cancel() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
