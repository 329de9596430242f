/*
 * Holds a process-wide playing state for text selection, read and written under the class lock.
 */
package com.privevo.worldwideenglishpro.common;

public class TextSelectUtils {
	private static boolean isPlaying = false;

	public final  synchronized static boolean isPlaying() {
		return isPlaying;
	}

	public final  synchronized static void setPlaying(boolean isPlaying) {
		TextSelectUtils.isPlaying = isPlaying;
	}
}
