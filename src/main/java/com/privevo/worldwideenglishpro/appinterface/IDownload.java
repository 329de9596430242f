/*
 * Receives a download's completion result and percentage progress, and takes a callback to notify.
 */
package com.privevo.worldwideenglishpro.appinterface;

public interface IDownload {
	public void onDownloadComplete(boolean result);
	public void onDownloadProgress(int percentage);
	public void setDownloadCallBack(IDownloadCallBack downloadCallBack);
}
