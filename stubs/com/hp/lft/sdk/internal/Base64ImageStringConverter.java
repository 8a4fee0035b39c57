// Stand-in for the SDK's image converter: PNG images to and from base64 text.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;

import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

public class Base64ImageStringConverter {

	public static RenderedImage base64ToImage(String base64) throws GeneralLeanFtException, IOException {
		try {
			RenderedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
			if (image == null)
				throw new IOException("The text is no encoded image");
			return image;
		} catch (IllegalArgumentException e) {
			throw new GeneralLeanFtException("The text is no base64", e);
		}
	}

	public static String imageToBase64(RenderedImage image) throws GeneralLeanFtException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new GeneralLeanFtException("The image could not be encoded", e);
		}
		return Base64.getEncoder().encodeToString(png.toByteArray());
	}
}
