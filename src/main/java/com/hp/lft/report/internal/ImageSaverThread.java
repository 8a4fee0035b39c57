/*
 * Saves one image to disk as a PNG. It runs as a Runnable, so a write failure is logged rather
 * than thrown to whoever started it.
 */
package com.hp.lft.report.internal;

import com.hp.lft.common.logging.LogFactory;
import com.hp.lft.common.logging.Logger;

import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes an image as PNG to its path, making the folders on the way.
 */
public class ImageSaverThread implements Runnable {

	private final Logger logger = LogFactory.getLogger(ImageSaverThread.class.getName());
	private final RenderedImage image;
	private final String imageFullPath;

	public ImageSaverThread(RenderedImage image, String imageFullPath) {
		this.image = image;
		this.imageFullPath = imageFullPath;
	}

	@Override
	public void run() {
		File file = new File(imageFullPath);
		// Creates any missing parent folders before the write.
		file.getParentFile().mkdirs();
		try {
			ImageIO.write(image, "png", file);
		} catch (IOException e) {
			logger.error("failed to save image: " + imageFullPath, e);
		}
	}
}
