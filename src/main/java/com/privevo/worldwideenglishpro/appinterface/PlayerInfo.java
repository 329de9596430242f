package com.privevo.worldwideenglishpro.appinterface;

/**
 * Listener for player pause, start and stop, plus byte-count updates.
 */
public interface PlayerInfo {
	void onPause();
	void onStart();
	void onStop();
	void onUpdate(Integer bytesRead);
}
