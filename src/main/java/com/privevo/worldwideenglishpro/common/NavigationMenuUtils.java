/*
 * Static helpers for the three navigation menu levels: they build and cache layered row
 * backgrounds, work out each second-level item's display state, and track downloads and which
 * items are available. An item's state is an int in ApplicationData keyed by item ID.
 * setDownloadProgress and updateMenu2Completion write it as a Constant base plus a percentage, and
 * getMenu2State reads it back, ranking queue membership, the current download, completion and
 * availability in that order. Downloads are queued with pushDownloadData and started with
 * popDownloadData, which takes the most recently pushed ID. The download and availability methods
 * synchronize on the class, while the drawable cache and the stored bundle do not.
 */
package com.privevo.worldwideenglishpro.common;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;
import android.view.View;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.activity.Flashcards;
import com.privevo.worldwideenglishpro.activity.SpeakingStart;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.listactivity.AudioTranscript;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu3;
import com.privevo.worldwideenglishpro.listactivity.SlideBall;
import com.privevo.worldwideenglishpro.listactivity.TextSelect;
import com.privevo.worldwideenglishpro.listactivity.VideoTranscript;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoNavigationMenu;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public class NavigationMenuUtils {
	/**
	 * Item IDs unlocked by addOnlineAvailable; that method replaces the set rather than extending
	 * it, and clearOnlineAvailableItems empties it.
	 */
	private static Set<String> sOnlineAvailableItems = new HashSet<String>();
	/**
	 * Purchased item IDs; together with the online set they decide whether getMenu2State reports
	 * an item as needing purchase.
	 */
	private static Set<String> sOwnedItems = new HashSet<String>();
	/**
	 * Maps each queued item ID to its name. An entry lives from pushDownloadData until the
	 * popDownloadData that starts it, so the map also serves as the queued test.
	 */
	private static HashMap<String, String> sDownloadMap = new HashMap<String, String>();
	/**
	 * Order of the queued IDs; because it is a stack, the most recently queued item is started
	 * first.
	 */
	private static Stack<String> sDownloadStack = new Stack<String>();
	/**
	 * ID and name of the running download, or null when none is running; setDownloadProgress reads
	 * its ID without a null check.
	 */
	private static Pair<String, String> sCurrentDownload = null;
	/**
	 * Built backgrounds, keyed by the menu digit plus the parameters that shape them, so rows that
	 * look the same share one instance.
	 */
	private static HashMap<String, Drawable> sNavigationDrawableMap = new HashMap<String, Drawable>(); 
	private static Bundle sBundle2 = null;
	
	public static Bundle getMenu2Bundle() {
		return sBundle2;
	}
	
	public static void setMenu2Bundle(Bundle bundle) {
		sBundle2 = bundle;
	}
	
	/**
	 * Levels 0 to 5 map onto the six level banners; any other level falls back to the first-level
	 * banner.
	 */
	public static int getMenu2Banner(int level){
		int drawable_id = R.drawable.menu1_banner;
    	switch(level){
    		case 0: drawable_id = R.drawable.menu2_banner_level1; break;
    		case 1: drawable_id = R.drawable.menu2_banner_level2; break;
    		case 2: drawable_id = R.drawable.menu2_banner_level3; break;
    		case 3: drawable_id = R.drawable.menu2_banner_level4; break;
    		case 4: drawable_id = R.drawable.menu2_banner_level5; break;
    		case 5: drawable_id = R.drawable.menu2_banner_level6; break;
    	}
    	return drawable_id;
	}

    
    
	public static Drawable getMenu1Background(View convertView, int level){
		// Only the level shapes this background, so the key is the menu digit followed by the
		// level; for example, level 3 gives "13".
		String key = "1" + level;
		if (!sNavigationDrawableMap.containsKey(key)){
			Resources resources = convertView.getContext().getApplicationContext().getResources();
   		    Drawable[] layers = new Drawable[4];
   		    // Layers stack bottom to top: base, level colour, ellipse, then icon. The level is
   		    // passed to the colour and icon layers through setLevel.
   		    layers[0] = resources.getDrawable(R.drawable.menu_item_backgrownd);
   		    layers[1] = resources.getDrawable(R.drawable.menu1_item_colour_levels);
   		    layers[1].setLevel(level);
   		    layers[1].invalidateSelf();
   		    layers[2] = resources.getDrawable(R.drawable.menu1_item_ellipse);
   		    layers[3] = resources.getDrawable(R.drawable.menu1_icons);
   		    layers[3].setLevel(level);
   		    layers[3].invalidateSelf();
   		    LayerDrawable layerDrawable =  new LayerDrawable(layers);
   		    sNavigationDrawableMap.put(key, layerDrawable);
		}
		return sNavigationDrawableMap.get(key);
	}
	
	public static Drawable getMenu2Background(View convertView, int level, String itemID){
		// The icon reflects the item's current state, so the state is part of the key. Each new
		// state or progress step builds and caches a separate drawable.
		int state = getMenu2State(itemID);  
		String key = "2" + itemID + level + state;	 
		if (!sNavigationDrawableMap.containsKey(key)){
			Drawable[] layers = new Drawable[4];				    		  	   
			Resources resources = convertView.getContext().getApplicationContext().getResources();   			
			layers[0] = resources.getDrawable(R.drawable.menu_item_backgrownd);
			layers[1] = resources.getDrawable(R.drawable.menu1_item_colour_levels);
			layers[1].setLevel(level);
			layers[1].invalidateSelf();
			layers[2] = resources.getDrawable(R.drawable.menu1_item_ellipse);
			layers[3] = resources.getDrawable(R.drawable.menu2_icons);
			// The icon layer takes the item's state as its drawable level, not the menu level.
			layers[3].setLevel(state);
			layers[3].invalidateSelf();
			LayerDrawable layerDrawable =  new LayerDrawable(layers);
			sNavigationDrawableMap.put(key, layerDrawable);
		}
		return sNavigationDrawableMap.get(key);					
	}
	
	public static Drawable getMenu3Background(View convertView, int level, String targetName, String item){
		// The key joins level, target and item; for example, level 2, target "Flashcards" and item
		// "a" give "32Flashcardsa".
		String key = "3" + level + targetName + item;
		if (!sNavigationDrawableMap.containsKey(key)){
			Resources resources = convertView.getContext().getApplicationContext().getResources();
			Drawable[] layers = new Drawable[4];    
			layers[0] = resources.getDrawable(R.drawable.menu_item_backgrownd);
			layers[1] = resources.getDrawable(R.drawable.menu1_item_colour_levels);
			layers[1].setLevel(level);
			layers[1].invalidateSelf();
			layers[2] = resources.getDrawable(R.drawable.menu1_item_ellipse);
			layers[3] = getMenu3TargetIcon(convertView, targetName);
			// A target with no icon leaves the row without its icon layer.
			LayerDrawable layerDrawable =  new LayerDrawable(layers[3] == null ? Arrays.copyOf(layers, 3) : layers);
			sNavigationDrawableMap.put(key, layerDrawable);
		}			
		return sNavigationDrawableMap.get(key);			
	}
	
	public static void clearNavigationDrawableMap(){		
		// Callbacks are detached before the map is emptied, so cached drawables no longer hold the
		// callback set by the views that showed them.
		for (Drawable drawable : sNavigationDrawableMap.values()){
			clearDrawable(drawable);
		}
		sNavigationDrawableMap.clear();		
	}
	
	public static void clearDrawable(Drawable drawable){
		if (drawable != null){
			if (drawable instanceof LayerDrawable){
				// Recurses into every layer so nested layered drawables are detached as well; null
				// layers are passed over by the null check.
				int layerCount = ((LayerDrawable)drawable).getNumberOfLayers();
				for(int index1 = 0; index1 < layerCount; index1++){
					Drawable drw1 = ((LayerDrawable)drawable).getDrawable(index1);
					NavigationMenuUtils.clearDrawable(drw1);
				}
			}
			drawable.setCallback(null);
		}
	}
	
	public synchronized static void setDownloadProgress(int progressPercent){
		// Stored as the started base plus the percent; getMenu2State subtracts that base again
		// when it reads the value.
		String itemID = sCurrentDownload.first;				
		setMenu2State(itemID, progressPercent + Constant.state_download_started);
	}	
	
	public static void updateMenu2Completion(String itemID, String itemName, int taskAmount){				
		// The default percentage is recovered from the stored state and is used unchanged when
		// this task was already counted.
		int completion = ApplicationData.getAppDataInt(itemID) - Constant.state_download_complete;		
		// The per-task key, item ID plus task name, means a repeated call for the same task leaves
		// the completed count unchanged.
		boolean isCompleted = ApplicationData.getAppDataBoolean(itemID + itemName);
		if(!isCompleted){
			ApplicationData.setAppDataBoolean(itemID + itemName, true);
			int completed = ApplicationData.getAppDataInt(itemID + Constant.COMPLETION) + 1;
			ApplicationData.setAppDataInt(itemID + Constant.COMPLETION, completed);				
			// The completed count and task total become a percent through CompletionCalculator,
			// which is then offset by the complete base.
			completion = CompletionCalculator.getCompletionPercent(completed, taskAmount);				
		}
		// When the task was already counted, this writes the same stored value back.
		setMenu2State(itemID, completion + Constant.state_download_complete);		
	}
		
	public synchronized static void setMenu2State(String itemID, int state) {
		ApplicationData.setAppDataInt(itemID, state);
	} 
	
	public synchronized static int getMenu2State(String itemID) {
		int state = ApplicationData.getAppDataInt(itemID);
		// Starts as ready, and the checks below run in priority order. A queued item reports
		// queued whatever its stored value. Buy is reported only when the item is neither
		// downloading nor complete nor available.
		int result = Constant.state_download_ready;
		if (isDownloadQueued(itemID)){
			result = Constant.state_download_queued;
		} else if (isCurrentDownload(itemID)){
			// The running download's progress is shown at least at the 10 step, so a download that
			// has just started never shows as empty.
			result = getProgress(state, Constant.state_download_started, true);
		}else if (state >= Constant.state_download_complete) {
			result = getProgress(state, Constant.state_download_complete, false);
		} else if (!isAvailable(itemID)) {
			result = Constant.state_buy;
		}
		return result;
	}

	private static int getProgress(int state, int startState, boolean isMin10){
		// Example: state equal to start + 4 gives progress 4, which becomes 10 in both modes.
		// Progress 0 stays 0 only when isMin10 is false. The result goes through
		// Converter.roundIn10s before the base is added back.
		int progress = state - startState;
		if(isMin10){
			if(progress < 10){
				progress = 10;					
			}
		} else {
			if(progress > 0 && progress < 10){
				progress = 10;					
			} 
		}
		return startState + Converter.roundIn10s(progress);
	}
	 		
	public synchronized static void clearOnlineAvailableItems() {
		sOnlineAvailableItems.clear();				
	}
	
	public synchronized static boolean isAvailable(String itemID) {				
		return isOnlineAvailable(itemID) || isPurchased(itemID);
	}
	
	public synchronized static boolean isOnlineSubscribed() {
		// True once any online set has been installed and until it is cleared.
		return sOnlineAvailableItems != null && sOnlineAvailableItems.size() > 0;
	}
	
	public synchronized static void addOnlineAvailable(String itemID) {
		// Any ID other than "demo" installs the full list; in both cases the previous set is
		// discarded.
		if (itemID.equalsIgnoreCase("demo")){
			String[] SET_VALUES = new String[]{"wwe311", "wwe411", "wwe511", "wwe611", "wwe111", "wwe212"};			
			sOnlineAvailableItems = new HashSet<String>(Arrays.asList(SET_VALUES));			
		} else {
			String[] SET_VALUES = new String[]{
					"wwe111", "wwe112", "wwe121", 
					"wwe122", "wwe123", "wwe133", 
					"wwe142", "wwe143", "wwe151",
					"wwe152", "wwe212", "wwe213",
					"wwe221", "wwe223", "wwe231",
					"wwe232", "wwe241", "wwe242",
					"wwe243", "wwe251", "wwe252",
					"wwe311", "wwe312", "wwe321",
					"wwe322", "wwe331", "wwe333",
					"wwe341", "wwe343", "wwe351",
					"wwe352", "wwe411", "wwe412",
					"wwe421", "wwe422", "wwe423",
					"wwe431", "wwe432", "wwe433",
					"wwe442", "wwe443", "wwe511",
					"wwe513", "wwe521", "wwe522",
					"wwe531", "wwe533", "wwe541",
					"wwe543", "wwe551", "wwe553",
					"wwe611", "wwe612", "wwe613",
					"wwe621", "wwe623", "wwe631",
					"wwe632", "wwe642", "wwe643",
					"wwe652", "wwe653", "wwe451",
					"wwe452"};
			sOnlineAvailableItems = new HashSet<String>(Arrays.asList(SET_VALUES));
		}		
	}
	
	public synchronized static void pushDownloadData(String itemID, String itemName){
		sDownloadStack.push(itemID);
		sDownloadMap.put(itemID, itemName);
	}
	
	public synchronized static void popDownloadData(){
		// Starts the next download: it takes the most recent ID, pairs it with its queued name and
		// removes it from the map. An empty stack clears the current download.
		if (sDownloadStack.isEmpty()) {
			sCurrentDownload = null;
		} else {
			String itemID = sDownloadStack.pop();
			sCurrentDownload = new Pair<String, String>(itemID, sDownloadMap.get(itemID));
			sDownloadMap.remove(itemID);
		}		
	}
		
	public synchronized static Pair<String, String> getCurrentDownload(){
		return sCurrentDownload;
	}
	
	public synchronized static boolean isDownloading(String itemID){
		// True both for the running download and for any download still waiting in the queue.
		return isCurrentDownload(itemID) || sDownloadMap.containsKey(itemID);
	}
	
	public synchronized static boolean isDownloadQueued(String itemID){		
		return sDownloadMap.containsKey(itemID);
	}
	
	public synchronized static boolean isCurrentDownload(String itemID){
		return (sCurrentDownload != null) && (sCurrentDownload.first.equalsIgnoreCase(itemID));
	}
	
	public synchronized static boolean isDownloadingInProgress(){
		// Stays true while a download runs or any remain queued, so a finished download needs
		// popDownloadData to clear the current one.
		return sCurrentDownload != null || !sDownloadStack.isEmpty();
	}
	
	public synchronized static void setOwnedItems(Set<String> ownedItems) {
		// Replaces the owned set; a null argument leaves it empty.
		sOwnedItems.clear();
		if (ownedItems != null) {
			sOwnedItems.addAll(ownedItems);
		}
	}
	
	public synchronized static void addOwnedItem(String itemID) {
		sOwnedItems.add(itemID);
	}
		
	private static boolean isPurchased(String item) {
		return sOwnedItems != null && sOwnedItems.contains(item);
	}
	
	private static boolean isOnlineAvailable(String itemID) {
		return sOnlineAvailableItems != null && sOnlineAvailableItems.contains(itemID);		
	}	
	
	public static Class<?> getMenu3TargetClass(String targetName){
		// Names match case-insensitively, and an unrecognised target opens another third-level
		// menu.
		Class<?> targetClass = NavigationMenu3.class;
    	if (targetName.equalsIgnoreCase("VideoTranscript")){
    		targetClass = VideoTranscript.class;
    	} else if (targetName.equalsIgnoreCase("AudioTranscript")) {
    		targetClass = AudioTranscript.class;
    	} else if (targetName.equalsIgnoreCase("Flashcards")){
    		targetClass = Flashcards.class;
    	} else if (targetName.equalsIgnoreCase("TextSelect")){
    		targetClass = TextSelect.class;
    	} else if (targetName.equalsIgnoreCase("SlideBall")) {
    		targetClass = SlideBall.class;
    	} else if (targetName.equalsIgnoreCase("SpeakingStart")) {
    		targetClass = SpeakingStart.class;
    	} 
    	return targetClass;
	}

	private static Drawable getMenu3TargetIcon(View convertView, String targetName){
		// Unknown targets return null, which getMenu3Background handles by dropping the icon
		// layer.
		Drawable icon = null;
		Resources resources = convertView.getContext().getApplicationContext().getResources();   			
    	if (targetName.equalsIgnoreCase("VideoTranscript")){
    		icon = resources.getDrawable(R.drawable.menu3_icon_videoplayer);
    	} else if (targetName.equalsIgnoreCase("AudioTranscript")) {
    		icon = resources.getDrawable(R.drawable.menu3_icon_audioplayer);
    	} else if (targetName.equalsIgnoreCase("Flashcards")){
    		icon = resources.getDrawable(R.drawable.menu3_icon_flashcards);
    	}else if (targetName.equalsIgnoreCase("TextSelect")){
    		icon = resources.getDrawable(R.drawable.menu3_icon_textselect);
    	} else if (targetName.equalsIgnoreCase("SlideBall")) {
    		icon = resources.getDrawable(R.drawable.menu3_icon_slidingballs);
    	}  else if (targetName.equalsIgnoreCase("SpeakingStart")) {
    		icon = resources.getDrawable(R.drawable.menu3_icon_speaking);
    	} 
    	return icon;
	}

	public static String getActivityModulePath(Bundle bundle) {
		// Built from the ID and item stored in the bundle and ends with a slash: external storage,
		// AMES, id, "/", item, "/".
		return Environment.getExternalStorageDirectory() + Constant.AMES + bundle.getString(Constant.ID) +
				"/" + bundle.getString(Constant.ITEM)  + "/";
	}  
	  
	public static Bundle getNavigationMenuBundle(ViewInfoNavigationMenu viewInfo) {
		// Packs the view's fields under Constant keys; getActivityModulePath reads the ID and ITEM
		// entries back.
		Bundle bundle = new Bundle();		
		bundle.putString(Constant.EXTRA, viewInfo.getExtra());						
		bundle.putString(Constant.TARGET, viewInfo.getTargetName());						
		bundle.putString(Constant.LEVEL, viewInfo.getLevel());						
		bundle.putString(Constant.ITEM, viewInfo.getItemName());						
		bundle.putString(Constant.ID, viewInfo.getId());
		return bundle;		
	}
}
