/*
 * Dialog that shows a layout chosen by the caller, with a theme and no title bar. When a message
 * was passed, it is put into the id_tv_loadingmsg text view if the layout has one.
 */
package com.elvevia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.example.fsl.R;

public class CustomDialog extends Dialog {
    private TextView contentTV;
    private int layouId;
    Context context;
    private String message;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.context = context;
        this.layouId = layoutId;
    }

    public CustomDialog(Context context, int theme, int layoutId, String message) {
        super(context, theme);
        this.context = context;
        this.layouId = layoutId;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        this.setContentView(layouId);
        contentTV = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
        // A null, empty or whitespace-only message leaves the layout's own text untouched.
        if (contentTV != null && message != null && !message.trim().equals("")) {
            contentTV.setText(message);
        }

    }

}
