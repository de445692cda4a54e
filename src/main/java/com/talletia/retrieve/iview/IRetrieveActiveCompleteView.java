/*
 * Receives three ready-formatted lines: the security number, the password and the host name.
 */
package com.talletia.retrieve.iview;

public interface IRetrieveActiveCompleteView extends IView {
    void setText(String securityNumber, String password, String hostName);
}
