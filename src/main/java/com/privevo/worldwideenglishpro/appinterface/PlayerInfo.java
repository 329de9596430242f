package com.privevo.worldwideenglishpro.appinterface;

/**
 * Listener for player pause, start and stop, plus updates of the highlighted row.
 */
public interface PlayerInfo {
	void onPause();
	void onStart();
	void onStop();
	void onUpdate(Integer index);
}
