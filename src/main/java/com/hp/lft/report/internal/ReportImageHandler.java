package com.hp.lft.report.internal;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.internal.Base64ImageStringConverter;
import com.hp.lft.sdk.internal.TestObjectUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

public class ReportImageHandler {
	
	/**
	 * Builds a fresh file name, places it under the snapshots folder, draws the highlight when all
	 * six coordinates are present, and returns the relative path. The file may not exist yet on
	 * return, because saving runs on its own thread.
	 */
	public static String handleSnapshot(RunUnitOperationNode operationNode, String outputFolder) throws GeneralLeanFtException, IOException
	{
		// Generate snapshot image name
		String imageFileName = generateImageName();
		
		// Create image relative path
		String imageRelativePath = ReportUtils.Io.pathCombine(Constants.Snapshots.SnapshotsFolder, imageFileName);
		
		// Get full image path by combining the relative path with the output folder
		String imageFullPath = ReportUtils.Io.pathCombine(outputFolder, imageRelativePath);
				
		// Get snapshot image as base64 string
		Map<String, Object> reportAdditionalData = operationNode.getReportAdditionalData();
		// The value must be a String or this cast throws before anything is drawn or saved.
		String base64ImageContent = (String)reportAdditionalData.get("SnapshotBitmapRef");				
		
		// Convert string (base64) to image
		RenderedImage image = Base64ImageStringConverter.base64ToImage(base64ImageContent);
		
		// Any failure while highlighting is swallowed, such as a non-Double value or an image that
		// is not a BufferedImage. The snapshot is then saved without the rectangle.
		try{
					
			// Get top rectangle object absolute coordinates
			Object topRectX = reportAdditionalData.get("abs_x");
			Object topRectY = reportAdditionalData.get("abs_y");
			
			if(topRectX != null && topRectY != null)
			{
				Object rectX = reportAdditionalData.get("SnapshotHighlightRectX");
				Object rectY = reportAdditionalData.get("SnapshotHighlightRectY");
				
				if(rectX!= null && rectY!= null)
				{
					Object rectWidth = reportAdditionalData.get("SnapshotHighlightRectWidth");
					Object rectHeight = reportAdditionalData.get("SnapshotHighlightRectHeight");
					
					if(rectWidth!= null && rectHeight!= null)
					{					
						BufferedImage bimage = (BufferedImage) image;
						
						//difference between rect x to top rect x
						Double offsetX = ((Double)rectX - (Double)topRectX);
						// Offsets are relative to the top object's absolute position. For example,
						// a rect x of 250 and an abs_x of 200 draw at x 50.
						Double offsetY = ((Double)rectY - (Double)topRectY);
						
						//min between the rec width/height to image width-1/height-1 
						Double drawWidth = Math.min(bimage.getWidth()-1,(Double)rectWidth);
						// Clamps to the image size minus one. For example, an 800 px wide image
						// with a rect width of 900 gives a draw width of 799.
						Double drawHeight = Math.min(bimage.getHeight()-1,(Double)rectHeight);
						
						drawOnImage(bimage,offsetX,offsetY,drawWidth,drawHeight);
					}
				}
			}
		}catch(Exception ex){}
		
		// Save image on the specified path - do not wait for save to finish
		saveImage(image, imageFullPath);
		
		// return image relative path
		return imageRelativePath;
	}
	
	/**
	 * The highlight rectangle is set only when all four keys exist; otherwise getHighlightRect
	 * stays null. Rectangle.setRect rounds outward to whole pixels: x 10.4 with width 5.2 gives x
	 * 10 and width 6.
	 */
	public static ReportSnapshotData createSnapshotDataFromSdkOperationImage(Map<String, Object> reportAdditionalData, RenderedImage image)
	{
		ReportSnapshotData snapshotData = new ReportSnapshotData();
		snapshotData.setSnapshot(image);
		snapshotData.setType(ImageType.Snapshots);
		
		Rectangle highlightRect = new Rectangle();
		if(reportAdditionalData.containsKey("SnapshotHighlightRectX") &&
			reportAdditionalData.containsKey("SnapshotHighlightRectY") &&
			reportAdditionalData.containsKey("SnapshotHighlightRectWidth") &&
			reportAdditionalData.containsKey("SnapshotHighlightRectHeight"))
		{
			highlightRect.setRect((Double)TestObjectUtils.resultCastHelper(Double.class, reportAdditionalData.get("SnapshotHighlightRectX")),
				(Double)TestObjectUtils.resultCastHelper(Double.class, reportAdditionalData.get("SnapshotHighlightRectY")),
				(Double)TestObjectUtils.resultCastHelper(Double.class, reportAdditionalData.get("SnapshotHighlightRectWidth")),
				(Double)TestObjectUtils.resultCastHelper(Double.class, reportAdditionalData.get("SnapshotHighlightRectHeight")));
			
			snapshotData.setHighlightRect(highlightRect);
		}
		
		return snapshotData;
	}
	
	/**
	 * Same flow as snapshots, but under the user folder and with no highlight.
	 */
	public static String handleUserImage(RenderedImage userImage, String outputFolder) throws IOException{
		// Generate user image name
		String imageFileName = generateImageName();
				
		// Create image relative path
		String imageRelativePath = ReportUtils.Io.pathCombine(Constants.Snapshots.UserFolder, imageFileName);
				
		// Get full image path by combining the relative path with the output folder
		String imageFullPath = ReportUtils.Io.pathCombine(outputFolder, imageRelativePath);
		
		// Save a copy of the image on the specified path - do not wait for save to finish; the
		// caller keeps its own image and may change it meanwhile
		saveImage(ReportUtils.deepCopy(userImage), imageFullPath);
		
		// return image relative path
		return imageRelativePath;
	}
	
	/**
	 * A random UUID keeps names from colliding across calls and threads.
	 */
	private static String generateImageName()
	{
		// Generate random image name/ID
		return String.format("%s%s", UUID.randomUUID() , ".png");
	}
		
	private static void saveImage(RenderedImage image, String imageFullPath)
	{
		// Create new "image saver" runnable
		ImageSaverThread imageSaver = new ImageSaverThread(image, imageFullPath);
		Thread thread = new Thread(imageSaver);	// Prepare thread (do not start it yet)
		
		// The thread is never joined, so callers must not expect the file to be written yet, and
		// save errors stay on that thread.
		thread.start();							// Start running new thread
	}
	
	//draw the highlight rectangle on the snapshot image
	private static void drawOnImage(BufferedImage bimage, Double x, Double y, Double width, Double height)
	{
		// Draws into the given image in place, with a 3 px red stroke.
		Graphics2D g2d = bimage.createGraphics();
		g2d.setColor(Color.red);
		g2d.setStroke(new BasicStroke(3));
		g2d.draw(new Rectangle2D.Double(x, y, width, height));
		g2d.dispose();
	}
	
	
}
