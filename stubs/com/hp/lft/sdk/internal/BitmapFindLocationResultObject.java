// Stand-in for the SDK's image search result: where the image was found and how alike it was.
package com.hp.lft.sdk.internal;

import java.awt.Point;

public class BitmapFindLocationResultObject {

	private final Point foundPoint;
	private final int actualSimilarity;

	public BitmapFindLocationResultObject(Point foundPoint, int actualSimilarity) {
		this.foundPoint = foundPoint;
		this.actualSimilarity = actualSimilarity;
	}

	public Point getFoundPoint() {
		return foundPoint;
	}

	public int getActualSimilarity() {
		return actualSimilarity;
	}
}
