package com.hp.lft.report.internal;

/**
 * The image shown with a report node, by its path relative to the report folder.
 */
public class ImageDetails {

	private final String relativePath;

	/**
	 * Stored as given; resolve it against the report folder to reach the file.
	 */
	public ImageDetails(String relativePath) {
		this.relativePath = relativePath;
	}

	public String getRelativePath() {
		return relativePath;
	}
}
