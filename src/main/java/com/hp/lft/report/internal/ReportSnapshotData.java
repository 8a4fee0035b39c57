/*
 * Mutable holder pairing an image with an image type and an optional highlight rectangle, filled
 * by ReportImageHandler from snapshot additional data.
 */
package com.hp.lft.report.internal;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;

public class ReportSnapshotData {
	
	private RenderedImage snapshot;
	/**
	 * Stays null unless all four highlight keys are present in the additional data.
	 */
	private Rectangle highlightRect;
	private ImageType type;
	
	public ImageType getType() {
		return type;
	}

	public void setType(ImageType type) {
		this.type = type;
	}
	
	public RenderedImage getSnapshot() {
		return snapshot;
	}
	public void setSnapshot(RenderedImage snapshot) {
		this.snapshot = snapshot;
	}
	
	public Rectangle getHighlightRect() {
		return highlightRect;
	}
	public void setHighlightRect(Rectangle highlightRect) {
		this.highlightRect = highlightRect;
	}

}
