package com.talletia.lbs.common.geo;

import java.io.Serializable;

/**
 * A position and the address found for it.
 */
public class GeoAddress implements Serializable {
	private static final long serialVersionUID = 1L;
	private Point pos;
	private String addr;

	public Point getPos() {
		return pos;
	}

	public void setPos(Point pos) {
		this.pos = pos;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}
}
