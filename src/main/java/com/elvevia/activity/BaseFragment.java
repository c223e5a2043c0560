/*
 * Fragment counterpart of the activity base: the constructor creates a RequestHandler with this
 * fragment as its listener, onRequestSuccess is left empty for subclasses to override, and
 * onRequestError cancels WaitDialog and shows the response's errorMessage or a generic retry
 * toast. searchDialog is static, so one dialog is shared by every instance.
 */
package com.elvevia.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elvevia.application.FslApplication;
import com.elvevia.http.RequestHandler;
import com.elvevia.http.RequestListener;
import com.elvevia.http.ResponseOwn;
import com.elvevia.widget.CustomDialog;
import com.elvevia.widget.WaitDialog;

public class BaseFragment extends Fragment implements RequestListener {

    protected RequestHandler requestHandler;
    protected Context context;
    protected BaseFragment currentFM;
    protected EditText searchET;
    protected Button searchBtn;
    protected static CustomDialog searchDialog;

    @Override
     public void onAttach(Activity activity) {
          super.onAttach(activity);
    }

    public BaseFragment() {
        requestHandler = new RequestHandler();
        requestHandler.listener = this;
        context = FslApplication.getContext();
    }

    @Override
    public void onRequestSuccess(ResponseOwn response) {

    }

    @Override
    public void onRequestError(ResponseOwn response) {
        WaitDialog.cancel();
        // Null is tested first, so equals is never called on a null message.
        if (response.errorMessage == null || response.errorMessage.equals("")) {
            Toast.makeText(context, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, response.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

}
