/*
 * Callback told when a download's status changes and when it finishes.
 */
package com.privevo.worldwideenglishpro.appinterface;

public interface IDownloadCallBack {
	public void onDownloadStatusChanged();
	public void onDownloadFinish();
}
