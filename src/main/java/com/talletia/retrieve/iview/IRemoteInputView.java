/*
 * RemoteInputPresenter prepares both input checks here. It grays the confirm button when there are
 * no extras, prefills both fields, and toasts validation errors.
 */
package com.talletia.retrieve.iview;

public interface IRemoteInputView extends IView {
    void checkPhoneNumberInput();
    
    void checkSecurityPasswordInput();
    
    void setConfirmButtonGray();
    
    void setText(String phoneNum, String pwd);
    
    void showToast(String message);
}
