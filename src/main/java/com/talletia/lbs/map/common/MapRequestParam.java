package com.talletia.lbs.map.common;

import com.talletia.lbs.common.geo.Point;

import java.io.Serializable;

/**
 * The map wanted from StaticMapService: its centre, zoom level and size in pixels.
 */
public class MapRequestParam implements Serializable {
	private static final long serialVersionUID = 1L;
	private Point center;
	private int zoom;
	private int width;
	private int height;

	public Point getCenter() {
		return center;
	}

	public void setCenter(Point center) {
		this.center = center;
	}

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
