/*
 * Holds one speaking bubble's name, text, prompt and audio path; index starts at -1 until a caller
 * sets it.
 */
package com.privevo.worldwideenglishpro.data;

public class SpeakingBubbleData
{
	public String name = "";
	public String text = "";
	public String prompt = "";
	public String audioPath = "";
	public int index = -1;
}
