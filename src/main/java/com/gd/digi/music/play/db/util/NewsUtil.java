/*
 * Turns a news item's image path into a normalized ASCII URL, passing absolute http or https paths
 * through and joining relative ones to a folder or base path.
 */
package com.gd.digi.music.play.db.util;

import com.gd.digi.music.play.ws.object.NewsInfo;

import java.net.URI;
import java.net.URISyntaxException;

public class NewsUtil {

	public static String getImageURL(NewsInfo newsItem, String imagePathFolder, String relativePath) throws URISyntaxException {
		String imagePath = newsItem.getImagePath();
		String imageName = newsItem.getImageName();
		String tmpImageURL = null;
		if (imagePath != null) {
			if(!imagePath.matches("(?i)https?://.*")) {
				if (imageName != null && imageName.trim().length() > 0) {
					tmpImageURL = imagePathFolder + "/" + imagePath + "/" + imageName;
				} else {
					tmpImageURL = relativePath + "/" + imagePath;
				}
			}else{
				tmpImageURL = imagePath;
			}

            // normalize the URL and encode it as ASCII
            tmpImageURL = new URI(tmpImageURL).normalize().toASCIIString();
		}
		// Returns null when imagePath is null; a string that cannot be parsed as a URI throws
		// URISyntaxException.
		return tmpImageURL;
	}

}
