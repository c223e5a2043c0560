/*
 * Base for controllers that build a view: the constructor takes the application context from
 * FslApplication and creates a LayoutInflater from it, while subclasses implement init with a
 * layout id and getView.
 */
package com.elvevia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elvevia.application.FslApplication;

public abstract class BaseRightTypeController {
    protected Context context;
    protected View contentView;
    protected int layoutId;
    protected LayoutInflater inflater;
    public BaseRightTypeController() {
        this.context = FslApplication.getContext();
        inflater = LayoutInflater.from(context);
    }
    public void setContext(Context context) {
        this.context = context;
    }
    public abstract View getView();
    public abstract void init(int layoutId) ;
}
