/*
 * View contract for changing the security number. It has a two-argument setText for the old and
 * new numbers, toasts, a choice dialog, a contact picker and text sizing.
 */
package com.talletia.retrieve.iview;

public interface ISecurityNumberModifyView extends IView {
    void toastShow(String str);
    
    void setText(String text);
    
    void setText(String oldNumber, String newNumber);
    
    void showAlertDialog(String[] items, String strTitle);
    
    void showContactChooser();
    
    void setEditTextSize();
}
