/*
 * Shows and clears status-bar notifications for the module currently being downloaded, as given by
 * NavigationMenuUtils.getCurrentDownload(). Progress updates go to one fixed id and are marked
 * ongoing. The success or failure notice is posted under the hash of the current download's first
 * value, so each module's result is a separate notification. Each public method passes the
 * application context to private builders that fill a RemoteViews layout, and then to
 * displayNotification, which assembles a Notification and posts it. A new progress update first
 * removes the current download's result notice.
 */
package com.privevo.worldwideenglishpro.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;

/**
 * Notifier responsible for displaying download status on the status bar
 */
public class DownloadingNotifier {
    
    public static void displayDownloadResultNotification(Context context, boolean isSuccess) {
        
        int icon;
        if (isSuccess) {
            // download success icon
            icon = R.drawable.menu2_notification_success;
        } else {
            // download failed icon
            icon = R.drawable.menu2_notification_fail;
        }
        
        // getCurrentDownload() is read again below for the id, so both reads must refer to the
        // same download for the title and the id to match.
        String downloadModuleName = NavigationMenuUtils.getCurrentDownload().second;
        
        String ticker;
        if (isSuccess) {
            ticker = String.format(context.getApplicationContext().getString(R.string.menu2_download_success_module), downloadModuleName);
        } else {
            ticker = String.format(context.getApplicationContext().getString(R.string.menu2_download_failed_module), downloadModuleName);
        }
        
        // Auto cancel removes the result notice when the user taps it.
        int flags = Notification.FLAG_AUTO_CANCEL; 
        
        // Wraps an empty Intent, so the notification has the content intent it needs without
        // naming any screen to open.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
                new Intent(), 0);
        
        RemoteViews contentView;
        if (isSuccess) {
            contentView = getDownloadSuccessView(context.getApplicationContext(), downloadModuleName);
        } else {
            contentView = getDownloadFailedView(context.getApplicationContext(), downloadModuleName);
        }
        
        // Example: a key whose hashCode is 42 posts under id 42, separate from
        // Constant.DOWNLOAD_NOTIFICATION_ID unless the two values happen to be equal.
        int id = NavigationMenuUtils.getCurrentDownload().first.hashCode();
        
        displayNotification(context.getApplicationContext(), icon, ticker, flags, pendingIntent, contentView, id); 
    }
    
    
	/**
	 * Expects progress as a percentage from 0 to 100, matching the progress bar maximum set in
	 * getDownloadNotificationView.
	 */
	public static void displayDownloadNotification(Context context, int progress) {
        
	    // Clears any result notice still showing for this same download before the progress notice
	    // appears.
	    cancelResultNotification(context.getApplicationContext());
        
	    int icon = R.drawable.menu2_notification_anim; 
	    String downloadModuleName = NavigationMenuUtils.getCurrentDownload().second;
	    
        // The ticker appears only at progress 0; later updates pass null, so repeated updates do
        // not show it again.
        String ticker = progress == 0 ? 
                String.format(context.getApplicationContext().getString(R.string.menu2_download_module), downloadModuleName) 
                : null;
                
	    // The ongoing flag keeps the user from clearing the notice; cancelDownloadNotification
	    // removes it.
	    int flags = Notification.FLAG_ONGOING_EVENT; 
        
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
                new Intent(), 0);
        
        RemoteViews contentView = getDownloadNotificationView(context.getApplicationContext(), progress, downloadModuleName);
                
        // Reusing one id makes each update replace the previous progress notice instead of adding
        // a new one.
        int id = Constant.DOWNLOAD_NOTIFICATION_ID;
                
        displayNotification(context.getApplicationContext(), icon, ticker, flags, pendingIntent, contentView, id);
	}
	
	public static void cancelDownloadNotification(Context context) {
	    cancelNotification(context.getApplicationContext(), Constant.DOWNLOAD_NOTIFICATION_ID);
	}
	
	/**
	 * Only the notice keyed by the current download is removed; a notice posted for an earlier
	 * download with a different first value stays.
	 */
	public static void cancelResultNotification(Context context) {
	    int id = NavigationMenuUtils.getCurrentDownload().first.hashCode();
	    
	    cancelNotification(context.getApplicationContext(), id);
	}
	
	private static RemoteViews getDownloadNotificationView(Context context, int progress, String downloadModuleName) {
        RemoteViews contentView = new RemoteViews(context.getApplicationContext().getPackageName(),
                R.layout.download_progress);
        
        // The bar is determinate with a maximum of 100, so a value above 100 shows as full.
        contentView.setProgressBar(R.id.pbController, 100,
                progress, false);
        contentView.setTextViewText(R.id.tvTitle, downloadModuleName);
        
        // The string resource must hold a format specifier that accepts an int.
        String progressNotification = String.format(context.getApplicationContext().getString(
                R.string.menu2_download_progress), progress);
        
        contentView.setTextViewText(R.id.tvProgress, progressNotification);
        
        return contentView;
	}
	
	/**
	 * The success and failure views share the download_result layout and differ only in the
	 * tvResult text.
	 */
	private static RemoteViews getDownloadSuccessView(Context context, String downloadModuleName) {
        RemoteViews contentView = new RemoteViews(context.getApplicationContext().getPackageName(),
                R.layout.download_result);
        
        contentView.setTextViewText(R.id.tvTitle, downloadModuleName);
        contentView.setTextViewText(R.id.tvResult,  context.getApplicationContext().getString(
                R.string.menu2_download_success));
        
        return contentView;
	}
	
	private static RemoteViews getDownloadFailedView(Context context, String downloadModuleName) {
        RemoteViews contentView = new RemoteViews(context.getApplicationContext().getPackageName(),
                R.layout.download_result);
        
        contentView.setTextViewText(R.id.tvTitle, downloadModuleName);
        contentView.setTextViewText(R.id.tvResult, context.getApplicationContext().getString(
                R.string.menu2_download_failed));
        
        return contentView;
	}
	
	private static void displayNotification(Context context, int icon, String text, 
	        int flags, PendingIntent intent, RemoteViews contentView, int id) {
	    NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();
        notification.icon = icon;
        // A null ticker leaves tickerText at its default, so this post shows no ticker.
        if (text !=null) {
            notification.tickerText = text;
        }
        notification.flags = flags;
        notification.contentIntent = intent;
        notification.contentView = contentView;
        
        // Posting with an id that is already in use replaces that notification.
        notificationManager.notify(id, notification);
	}
	
	private static void cancelNotification(Context context, int id) {
	    NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

	    notificationManager.cancel(id);
	}
}
