package com.talletia.lbs.lsp.common.locate;

import java.io.Serializable;

/**
 * What GeoOpenService.locate locates from.
 */
public class LocatingInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
