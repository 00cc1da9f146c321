// Stand-in for Google Play services ads (not available here): the size of a banner in dp.
package com.google.android.gms.ads;

public final class AdSize {

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
