/*
 * Memberless serializable base letting cell, IP and WiFi readings share one type.
 */
package com.talletia.lbs.lsp.common.locate.basis;

import java.io.Serializable;

/**
 * 具体定位媒介的基类
 */
public abstract class LocatingBasis implements Serializable {
	private static final long serialVersionUID = 8047161428588983173L;
}
