/*
 * Builds the URL of an item's preview audio from its "MP3-FTD-P" upload record.
 */
package com.gd.digi.music.play.ws;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.ws.object.ContentUploadInfo;
import com.gd.digi.music.play.ws.service.ContentUploadInfoService;

public class GlobalWS {

	
	ContentUploadInfoService contentUploadInfoWS = new ContentUploadInfoWS();
	
	public String getPreListen(int id) {
		
		String preListen = "";
		
		// A lookup failure reaches here as null, so the method answers with an empty string
		// instead of throwing.
		ContentUploadInfo cui = this.contentUploadInfoWS.getContentUploadInfoByItemIDSubItemType(id, "MP3-FTD-P");
		
		if(cui == null) {
			return preListen;
		}
		
		// The URL is plain concatenation (image base URL + upload path + file name), so the upload
		// path must carry its own separators.
		preListen = Config.getImageBaseURL() + cui.getUploadPath() + cui.getFileName();
		
		return preListen;
	}
	
}
