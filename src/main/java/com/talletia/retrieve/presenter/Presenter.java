/*
 * Base class holding the controller, context and view that each presenter uses. Subclass init
 * methods use mContext and mView, so setContext and setView must run before init.
 */
package com.talletia.retrieve.presenter;

import android.content.Context;

import com.talletia.retrieve.controller.Controller;
import com.talletia.retrieve.iview.IView;

public class Presenter<T extends IView> {
    public Controller mController;
    
    public Context mContext;
    
    public T mView;
    
    public Presenter() {
        mController = Controller.getInstance();
    }
    
    public void init() {
        
    }
    
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }
    
    public void setView(T view) {
        this.mView = view;
    }
}
