/*
 * View contract for a screen that can redraw itself and show a text toast.
 */
package com.talletia.retrieve.iview;

public interface IRetrieveEntryView extends IView {
    void refreshView();
    
    void showToast(String str);
}
