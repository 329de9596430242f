/*
 * Pairs an activity code with its name; LoginData builds one of these for each activity added
 * through addLessonData.
 */
package com.privevo.worldwideenglishpro.data;

public class LessonData
{

    public String activityCode = "";
    public String activityName = "";

    public LessonData(String activityCode, String activityName)
    {
      this.activityCode = activityCode;
      this.activityName = activityName;
    }
}
