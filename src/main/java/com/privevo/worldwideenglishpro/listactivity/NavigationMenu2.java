/*
 * Drives the second menu level, where each row is a downloadable unit that must be on the device
 * before it can be opened. It implements the hooks NavigationMenuBase declares, and it stores its
 * bundle in NavigationMenuUtils so NavigationMenu3 can rebuild this screen and flag a unit for
 * refresh. A click opens NavigationMenu3, queues a download or offers a purchase, depending on the
 * item's state. While a download runs, the activity binds DownloadService and registers itself as
 * the callback so status changes redraw the list; the binding is released on finish or destroy.
 */
package com.privevo.worldwideenglishpro.listactivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.appinterface.IDownloadCallBack;
import com.privevo.worldwideenglishpro.application.AmesVVApplication;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.data.NavigationMenuTitleData;
import com.privevo.worldwideenglishpro.service.DownloadService;
import com.privevo.worldwideenglishpro.test.DownloadSimulator;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoNavigationMenu;
import com.privevo.worldwideenglishpro.widget.LoginOrPurchaseDialog;
import com.privevo.worldwideenglishpro.widget.RefreshDialog;

public class NavigationMenu2 extends NavigationMenuBase implements IDownloadCallBack {
	@SuppressWarnings("unused")
	private static final String TAG = "NavigationMenu2";
	/**
	 * Holds the bound service from onServiceConnected until onDownloadFinish or disconnect;
	 * non-null is what onPause, onDownloadFinish and onDestroy test before detaching or unbinding.
	 */
	private DownloadService mDownloadService = null;
	private DownloadSimulator mDownloadSimulator = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String[] getLoadData(Bundle bundle) {
		// Saved so NavigationMenu3 can relaunch this screen with the same extras on back and can
		// add refresh keys in loadFailed.
		NavigationMenuUtils.setMenu2Bundle(bundle);
		// Order is id, level, item, extra; a missing key gives a null entry.
		return new String[] {
				bundle.getString(Constant.ID),
				bundle.getString(Constant.LEVEL),
				bundle.getString(Constant.ITEM),
				bundle.getString(Constant.EXTRA) };
	}

	@Override
	public void setTitleData(NavigationMenuTitleData titleData) {
		setHeadTitle(titleData.title);
		setTitleBackground(titleData.titleBackgroundRes);

		ListView listView = (ListView) findViewById(android.R.id.list);
		// A long press offers a refresh only for items at or past download-complete; returning
		// true consumes the press so the normal click does not also fire.
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				ViewInfoNavigationMenu viewInfo = (ViewInfoNavigationMenu) getListAdapter()
						.getItem(position);
				String itemID = viewInfo.getId();
				int configState = NavigationMenuUtils.getMenu2State(itemID);
				if (configState >= Constant.state_download_complete) {
					RefreshDialog mRefresh = new RefreshDialog(NavigationMenu2.this, itemID,
							viewInfo.getItemName());
					mRefresh.showDialog();
				}
				return true;
			}
		});
		
		// Billing support is checked only until the initialized flag is stored as true.
		boolean initialized = ApplicationData.getAppDataBoolean(Constant.IN_APP_BILLING_DB_INITIALIZED);
		if (!initialized) {
			((AmesVVApplication) getApplication()).checkBillingSupported();
		}

		Bundle bundleMenu2 = NavigationMenuUtils.getMenu2Bundle();
		String menu2RefreshId = bundleMenu2.getString(Constant.MENU2_REFRESH_ID);
		String menu2RefreshItem = bundleMenu2.getString(Constant.MENU2_REFRESH_ITEM);
		// NavigationMenu3.loadFailed stores these two keys; both must be present, and they are
		// cleared and saved back before the dialog opens so it shows once per failure.
		if (menu2RefreshId != null && menu2RefreshItem != null) {
			// reset
			bundleMenu2.putString(Constant.MENU2_REFRESH_ID, null);
			bundleMenu2.putString(Constant.MENU2_REFRESH_ITEM, null);
			NavigationMenuUtils.setMenu2Bundle(bundleMenu2);
			
			RefreshDialog mRefresh = new RefreshDialog(NavigationMenu2.this, menu2RefreshId,
					menu2RefreshItem);
			mRefresh.showDialog();
		}	
	}

	@Override
	public NavigationMenuTitleData getTitleData(Bundle bundle) {
		NavigationMenuUtils.setMenu2Bundle(bundle);
		NavigationMenuTitleData titleData = new NavigationMenuTitleData();
		// LEVEL must be a numeric string, otherwise parseInt throws; the header shows it
		// one-based, so level "0" is shown as 1.
		int level = Integer.parseInt(bundle.getString(Constant.LEVEL));
		titleData.titleBackgroundRes = NavigationMenuUtils.getMenu2Banner(level);
		titleData.title = String.format(getResources().getString(R.string.menu2_header),
				"" + (level + 1), bundle.getString(Constant.ITEM));
		return titleData;
	}

	@Override
	protected void onItemClick(ViewInfoNavigationMenu viewInfo) {
		String storageState = Environment.getExternalStorageState();
		// Every branch below reads or writes content on external storage, so nothing proceeds
		// unless it is mounted.
		if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
			Toast.makeText(this, R.string.menu2_no_external_storage, Toast.LENGTH_LONG).show();
			return;
		}
		
		String itemID = viewInfo.getId();
		if (NavigationMenuUtils.isDownloading(itemID)) {
			Toast.makeText(this, R.string.menu2_downloading, Toast.LENGTH_LONG).show();
			return;
		}

		// navigate to lesson menu
		int configState = NavigationMenuUtils.getMenu2State(itemID);
		// Opens the lesson menu for items in state 103 or above; an available item that is not on
		// the device yet is downloaded. This screen finishes, so back from NavigationMenu3 creates a
		// new instance.
		if (configState >= Constant.state_download_complete) {
			// Even a completed item cannot be opened while any download is running.
			if (NavigationMenuUtils.isDownloadingInProgress()) {
				Toast.makeText(this, R.string.menu2_downloading, Toast.LENGTH_LONG).show();
				return;
			}
			
			Intent navigate2Target = new Intent(this, NavigationMenu3.class);
			Bundle bundle = NavigationMenuUtils.getNavigationMenuBundle(viewInfo);
			navigate2Target.putExtras(bundle);
			startActivity(navigate2Target);
			finish();
			overridePendingTransition(R.anim.menu_push_left_in, R.anim.menu_push_left_out);
		} else {
			// Available items are queued; items in the buy state get the login or purchase dialog;
			// any other state does nothing.
			if (NavigationMenuUtils.isAvailable(itemID)) {
				addDownloadData(itemID, viewInfo.getItemName());
			} else if (configState == Constant.state_buy) {
				LoginOrPurchaseDialog mLoginOrPurchase = new LoginOrPurchaseDialog(this,
						itemID);
				mLoginOrPurchase.showDialog();
			}
		}

	}
	
	/**
	 * Marks the item queued and redraws before handing it to the service, so the row shows its new
	 * state at once. When the static call returns false, the service is started and bound so this
	 * activity becomes its callback once connected.
	 */
	public void addDownloadData(String itemID, String itemName) {
		NavigationMenuUtils.setMenu2State(itemID, Constant.state_download_queued);
		refresh();
		if (!DownloadService.addDownloadData(itemID, itemName)) {
			startService(new Intent(this, DownloadService.class));
			bindService(new Intent(this, DownloadService.class), mDownloadServiceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detached so the service does not call into a paused activity; onResume attaches it
		// again.
		if (mDownloadService != null) {
			mDownloadService.setDownloadCallBack(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If downloads are still running, the callback is reattached and the service bound;
		// otherwise onDownloadFinish drops any leftover binding.
		if (NavigationMenuUtils.isDownloadingInProgress()) {
			if (mDownloadService != null) {
				mDownloadService.setDownloadCallBack(this);
			}
			bindService(new Intent(this, DownloadService.class), mDownloadServiceConnection,
					Context.BIND_AUTO_CREATE);
		} else {
			onDownloadFinish();
		}
		refresh();
	}

	private ServiceConnection mDownloadServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder must be DownloadService's own binder type or the cast throws.
			mDownloadService = ((DownloadService.DownloadServiceBinder) service).getService();
			if (mDownloadService != null) {
				mDownloadService.setDownloadCallBack(NavigationMenu2.this);
				refresh();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			refresh();
			mDownloadService = null;
		}
	};

	/**
	 * Clears the callback and field before unbinding, so later lifecycle calls skip it; any
	 * exception from unbinding is printed and swallowed.
	 */
	@Override
	public synchronized void onDownloadFinish() {
		try {
			if (mDownloadService != null) {
				mDownloadService.setDownloadCallBack(null);
				mDownloadService = null;
				unbindService(mDownloadServiceConnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDownloadService != null) {
			unbindService(mDownloadServiceConnection);
		}
	}

	@Override
	public void onBackPressed() {
		// Clearing the stored bundle means a later NavigationMenu3 has no saved state for this
		// level; NavigationMenu1 is started fresh and this screen finishes.
		NavigationMenuUtils.setMenu2Bundle(null);
		Intent navigate2Target = new Intent(this, NavigationMenu1.class);
		startActivity(navigate2Target);
		finish();
		overridePendingTransition(R.anim.menu_push_right_in, R.anim.menu_push_right_out);
	}

	@Override
	public synchronized void onDownloadStatusChanged() {
		refresh();
	}

	/**
	 * Redraws rows from their current state; before an adapter is set this does nothing.
	 */
	private void refresh() {
		if (null != getListAdapter()) {
			((ViewAdapter) getListAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void loadFailed(Bundle bundle) {
	}
}
