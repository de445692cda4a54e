/*
 * RemoteControlPresenter uses this view to swap the listen button text and icon and to show the
 * formatted number and password lines. It also opens a progress dialog, which the presenter
 * dismisses later, and shows the send-result window.
 */
package com.talletia.retrieve.iview;

import android.app.ProgressDialog;

public interface IRemoteControlView extends IView {
    void setTextAndImage(int strID, int drawableID);
    
    void setText(String phoneNum, String password);
    
    ProgressDialog showProcessDlg(String processMsg);
    
    void showSendResWindow(int cmdID, int errCode);
}
