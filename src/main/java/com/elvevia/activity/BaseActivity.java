/*
 * Common base for the activities: each instance builds its own RequestHandler and registers itself
 * as that handler's listener, so subclasses send requests through requestHandler and override
 * onRequestSuccess for replies. Failures are handled here by cancelling the shared WaitDialog and
 * toasting either the server's message or a generic retry text. Resume and pause are forwarded to
 * JPushInterface.
 */
package com.elvevia.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.elvevia.application.FslApplication;
import com.elvevia.http.RequestHandler;
import com.elvevia.http.RequestListener;
import com.elvevia.http.ResponseOwn;
import com.elvevia.widget.WaitDialog;

public class BaseActivity extends FragmentActivity implements RequestListener {

    protected RequestHandler requestHandler;
    protected Fragment currentFM;
    protected Context context;

    public BaseActivity() {
        requestHandler = new RequestHandler();
        requestHandler.listener = this;
        // Read in the constructor, before onCreate, so the toasts use the context from
        // FslApplication rather than this activity.
        context = FslApplication.getContext();
    }

    @Override
    public void onRequestSuccess(ResponseOwn response) {

    }

    @Override
    public void onRequestError(ResponseOwn response) {
        WaitDialog.cancel();
        // A null message does not throw on the first test because "".equals(null) is false, so it
        // reaches the null check and, like an empty message, falls to the generic text.
        if (!"".equals(response.errorMessage) && response.errorMessage != null && !response.errorMessage.equals("")) {
            Toast.makeText(context, response.errorMessage, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(context, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();

    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

}
