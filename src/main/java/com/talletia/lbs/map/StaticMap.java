package com.talletia.lbs.map;

/**
 * A static map image as the map server sent it.
 */
public class StaticMap {
	private byte[] imageData;

	public byte[] getImageData() {
		return imageData;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}
}
