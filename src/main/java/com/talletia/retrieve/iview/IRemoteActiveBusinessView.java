/*
 * The guide presenter swaps the listen button's text and icon resource IDs through this view.
 */
package com.talletia.retrieve.iview;

public interface IRemoteActiveBusinessView extends IView {
    void setTextAndImage(int strID, int drawableID);
}
