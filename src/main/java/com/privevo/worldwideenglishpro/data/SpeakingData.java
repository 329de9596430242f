/*
 * Keeps the bubbles of a speaking exercise, each wrapped as a ViewInfoSpeaking, together with
 * static state shared by all instances: the current index, the isYours flag and the animate flag.
 * It also stores expired flags per key in ApplicationData. Each flag is saved under the caller's
 * key with a mode suffix appended, so one key gives two separate flags, one per mode.
 */
package com.privevo.worldwideenglishpro.data;

import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoSpeaking;

import java.util.ArrayList;

public class SpeakingData
{

	private ArrayList<ViewInfo> bubbles = new ArrayList<ViewInfo>();
	
	/**
	 * These three are static: they are shared by every SpeakingData, and creating a new instance
	 * does not reset them.
	 */
	private static int currentIndex = -1;
	private static boolean isYours = true;
	private static boolean animate = true;

	public void addRaw(SpeakingBubbleData speakingBubbleData)
	{
		bubbles.add(new ViewInfoSpeaking(speakingBubbleData));
	}
	
	public ArrayList<ViewInfo> getBubbles()
	{
		return bubbles;
	}
	
	/**
	 * Counts only the bubbles of this instance, unlike the static fields.
	 */
	public int getSize()
	{
		return bubbles.size();
	}
	
	public static int getCurrentIndex()
	{
		return currentIndex;
	}

	public static void setCurrentIndex(int _currentIndex)
	{
		currentIndex = _currentIndex;
	}

	public static boolean isYours()
	{
		return isYours;
	}

	public static void setYours(boolean _isYours)
	{
		isYours = _isYours;
	}
	
	public static boolean isAnimate()
	{
		return animate;
	}
	
	public static void setAnimate(boolean _animate)
	{
		animate = _animate;
	}

    /**
     * Stores the flag under the caller's key with Constant.SPEAKING_MODE_YOUR appended; for
     * example, key "L1" becomes "L1" plus that suffix. The four static synchronized methods lock
     * on the class, so they do not interleave with one another.
     */
    public static synchronized void setSpeakingYoursExpiredMode(String key, boolean isExpired)
    {
        ApplicationData.setAppDataBoolean(key + Constant.SPEAKING_MODE_YOUR, isExpired);
    }

    /**
     * Reads back the flag written by setSpeakingYoursExpiredMode for the same key; the value for a
     * key never written depends on ApplicationData.
     */
    public static synchronized boolean getSpeakingYoursExpired(String key)
    {
        return ApplicationData.getAppDataBoolean(key + Constant.SPEAKING_MODE_YOUR);
    }

    /**
     * Same scheme as the yours-mode setter but with the SPEAKING_MODE_EXAMPLE suffix, so the two
     * modes keep separate entries as long as the suffixes differ.
     */
    public static synchronized void setSpeakingExampleExpiredMode(String key, boolean isExpired)
    {
        ApplicationData.setAppDataBoolean(key + Constant.SPEAKING_MODE_EXAMPLE, isExpired);
    }

    public static synchronized boolean getSpeakingExampleExpired(String key)
    {
        return ApplicationData.getAppDataBoolean(key + Constant.SPEAKING_MODE_EXAMPLE);
    }
}
