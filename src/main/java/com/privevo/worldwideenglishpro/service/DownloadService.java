/*
 * Runs a queue of module downloads one at a time, keeping item states and progress in the static
 * NavigationMenuUtils store. Each start command calls startDownloadTask, which advances the queue
 * and either launches an FTPDataLoader for the current item or stops the service. The loader
 * reports back through onDownloadProgress and onDownloadComplete, and the latter chains the next
 * startDownloadTask. A bound client registers a callback through the binder to hear about status
 * changes and about the end of the queue.
 */
package com.privevo.worldwideenglishpro.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.privevo.worldwideenglishpro.appinterface.IDownload;
import com.privevo.worldwideenglishpro.appinterface.IDownloadCallBack;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.notification.DownloadingNotifier;
import com.privevo.worldwideenglishpro.task.FTPDataLoader;

public class DownloadService extends Service implements IDownload {

	private IDownloadCallBack mCallBack = null;
	private final IBinder mBinder = new DownloadServiceBinder();

	@Override
	public void onCreate() {
		// Clear old download notifications.
		DownloadingNotifier.cancelDownloadNotification(this);
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		startDownloadTask();
		// START_STICKY lets the system restart the service after it is killed, and since the
		// intent is never read, a restart without one still advances the queue.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		DownloadingNotifier.cancelDownloadNotification(this);
		clearDownloadData();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	/**
	 * Loops until getCurrentDownload returns null, so it depends on popDownloadData advancing the
	 * queue; every item still queued is put back to the buy state.
	 */
	public synchronized void clearDownloadData() {
		while (NavigationMenuUtils.getCurrentDownload() != null) {
			NavigationMenuUtils.setMenu2State(NavigationMenuUtils.getCurrentDownload().first, Constant.state_buy);
			NavigationMenuUtils.popDownloadData();
		}
	}

	@Override
	public synchronized void onDownloadComplete(boolean isSuccess) {
		DownloadingNotifier.cancelDownloadNotification(this);
		DownloadingNotifier.displayDownloadResultNotification(this, isSuccess);
		
		if (isSuccess) {
			// getCurrentDownload must be non-null here, which holds because startDownloadTask only
			// launches a loader when it is.
			NavigationMenuUtils.setMenu2State(NavigationMenuUtils.getCurrentDownload().first, Constant.state_download_complete);
			
			if (mCallBack != null) {
				mCallBack.onDownloadStatusChanged();
			}
		} else {
			NavigationMenuUtils.setMenu2State(NavigationMenuUtils.getCurrentDownload().first, Constant.state_download_ready);
			
			if (mCallBack != null) {
				mCallBack.onDownloadStatusChanged();
			}
		}
		
		// Moves on to the next queued item, or reports the finish and stops the service if none
		// remain.
		startDownloadTask();
	}

	@Override
	public synchronized void onDownloadProgress(int progress) {
		NavigationMenuUtils.setDownloadProgress(progress);
		DownloadingNotifier.displayDownloadNotification(this, progress);

		if (mCallBack != null) {
			mCallBack.onDownloadStatusChanged();
		}
	}

	/**
	 * Being static, this locks the class object rather than the service instance. The return value
	 * tells the caller whether a download was already running before this item was queued.
	 */
	public static synchronized boolean addDownloadData(String itemID, String itemName) {
		// return thread status for downloading when this function is called
		boolean inProgress = NavigationMenuUtils.isDownloadingInProgress();
		
		// Even though the thread is currently in progress, queue up the newest
		// download
		NavigationMenuUtils.pushDownloadData(itemID, itemName);
		
		return inProgress;
	}

	@Override
	public synchronized void setDownloadCallBack(IDownloadCallBack iDownloadCallBack) {
		mCallBack = iDownloadCallBack;
	}

	private synchronized void startDownloadTask() {
		// The pop comes before the read, so the entry checked below is whatever is current after
		// the pop.
		NavigationMenuUtils.popDownloadData();

		if (NavigationMenuUtils.getCurrentDownload() == null) {
			if (mCallBack != null) {
				mCallBack.onDownloadFinish();
			}
			stopSelf();
		} else {
			FTPDataLoader task = new FTPDataLoader(this);
			task.execute(NavigationMenuUtils.getCurrentDownload().first);
		}
	}
	
	public class DownloadServiceBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}
}
