/*
 * String constants for radio network types, inherited by implementers such as CellTower.
 */
package com.talletia.lbs.lsp.common.locate.basis;

/**
 * 网络类型标志。
 */
public interface RadioType {
	String GSM = "gsm";
	String CDMA = "cdma";
}
