package com.talletia.lbs.common;

import java.io.Serializable;

/**
 * The answer of GeoOpenService.report.
 */
public class Result implements Serializable {
	private static final long serialVersionUID = 1L;
}
