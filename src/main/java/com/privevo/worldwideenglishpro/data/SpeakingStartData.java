/*
 * Holds a single rubric string, empty until setRubric is called.
 */
package com.privevo.worldwideenglishpro.data;

public class SpeakingStartData
{
	private String rubric = "";

	public String getRubric()
	{
		return rubric;
	}
	public void setRubric(String rubric)
	{
		this.rubric = rubric;
	}
	
}
