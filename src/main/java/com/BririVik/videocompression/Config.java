/*
 * Holds a constant temp folder path used for video compression.
 */
package com.BririVik.videocompression;

public class Config {

	
	public static final String VIDEO_COMPRESSOR_TEMP_DIR = "/Temp/";
	
}
