/*
 * View contract for a settings screen. It offers toasts, one text field, a titled choice dialog,
 * empty checks for the number and host name, a contact picker and text sizing.
 */
package com.talletia.retrieve.iview;

public interface ISecurityInfoSettingVIew extends IView {
    void toastShow(String str);
    
    void setText(String text);
    
    void showAlertDialog(String[] items, String strTitle);
    
    void checkNumberEmpty();
    
    void checkHostnameEmpty(); 
    
    void showContactChooser();
    
    void setEditTextSize();
}
