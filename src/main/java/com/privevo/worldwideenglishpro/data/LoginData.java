/*
 * Carries a login status, a message, and the list of activities that came with the login, each
 * stored as a LessonData.
 */
package com.privevo.worldwideenglishpro.data;

import java.util.ArrayList;

public class LoginData
{
    public String loginstatus = "";
	
	private String message = "";
	
	private ArrayList<LessonData> activityDetails = new ArrayList<LessonData>();
    
    /**
     * Appends in call order with no duplicate check, so the same code added twice gives two
     * entries.
     */
    public void addLessonData(String activityCode, String activityName)
    {
        LessonData lessonData = new LessonData(activityCode, activityName);
        activityDetails.add(lessonData);
    }
	
	/**
	 * Returns the live list, so changes made by the caller show up here.
	 */
	public ArrayList<LessonData> getActivityDetails()
	{
		return activityDetails;
	}
	
	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
