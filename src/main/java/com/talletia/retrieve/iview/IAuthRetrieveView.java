package com.talletia.retrieve.iview;

/**
 * View for password entry; finish() comes from IView.
 */
public interface IAuthRetrieveView extends IView {
    // Toast param password wrong warning
    void dispWrongPwdWarning();
    
    /**
     * Called from the presenter's init, before the service is started.
     */
    void checkPasswordInput();
}
