package com.talletia.lbs.lsp.common.locate;

import java.io.Serializable;

/**
 * The answer of GeoOpenService.locate.
 */
public class LocateResult implements Serializable {
	private static final long serialVersionUID = 1L;
}
