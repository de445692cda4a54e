/*
 * View contract for a password screen that checks for empty input and shows toast messages.
 */
package com.talletia.retrieve.iview;

public interface IPasswordAffirmView extends IView
{

    void checkEmptyInput();

    void showToast(String message);

}
