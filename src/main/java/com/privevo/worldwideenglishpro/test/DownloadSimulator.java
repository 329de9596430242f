/*
 * Cycles a download notification through five states on successive run calls: progress values 0,
 * 30 and 60, then the progress notification is cancelled and a failure result is shown, then a
 * success result is shown, after which the counter restarts at 0.
 */
package com.privevo.worldwideenglishpro.test;

import android.content.Context;

import com.privevo.worldwideenglishpro.notification.DownloadingNotifier;

public class DownloadSimulator {
	
	private int i = 0;
	
	public void run(Context context) 
	{	 
	    if (i >= 4)
	    {
	    	DownloadingNotifier.displayDownloadResultNotification(context, true);
	    	i = 0;
	    }
	    else if (i >= 3) 
	    {
	    	DownloadingNotifier.cancelDownloadNotification(context);
	    	DownloadingNotifier.displayDownloadResultNotification(context, false);
	    	
	    	i++;
	    }
		else
	    {	
		    DownloadingNotifier.displayDownloadNotification(context, i*30);
		    i++;
	    }   
	}
}
