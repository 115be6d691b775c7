// Stand-in for the Google Mobile Ads SDK, which no registry here serves and whose ad server is not
// reachable: only what this app calls. See README.md.
package com.google.android.gms.ads;

/**
 * A banner size in dp.
 */
public class AdSize {
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
