/*
 * Declares a lookup of version info for a version string and a platform.
 */
package com.gd.digi.music.play.ws.service;

import com.gd.digi.music.play.ws.object.VersionInfo;

public interface VersionInfoService {
	
	VersionInfo getVersionInfo(String version, String platform);
	
}
