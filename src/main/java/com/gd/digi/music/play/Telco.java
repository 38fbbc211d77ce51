package com.gd.digi.music.play;

/** The mobile network the handset is on. */
public enum Telco {
	/**
	 * The only constant. Config.telco stays null until something sets it.
	 */
	DiGi
}
