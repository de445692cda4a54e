package com.talletia.lbs.lsp.common.locate;

import java.io.Serializable;

/**
 * One location that GeoOpenService.report takes.
 */
public class Response implements Serializable {
	private static final long serialVersionUID = 1L;
}
