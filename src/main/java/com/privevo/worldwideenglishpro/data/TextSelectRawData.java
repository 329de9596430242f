/*
 * Holds one text-selection row: its sound path, which stays null until set, and its items in the
 * order added. TextSelectData reads getTexts to count the correct items.
 */
package com.privevo.worldwideenglishpro.data;

import java.util.ArrayList;

public class TextSelectRawData
{
	private String soundPath;
	private ArrayList<TextSelectItemData> texts = new ArrayList<TextSelectItemData>();
	
	public void addText(TextSelectItemData object)
	{
		texts.add(object);
	}
	
	public ArrayList<TextSelectItemData> getTexts()
	{
		return texts;
	}

    /**
     * Returns null until setSoundPath is called, since soundPath has no initial value.
     */
    public String getSoundPath()
    {
        return soundPath;
    }
    public void setSoundPath(String soundPath)
    {
        this.soundPath = soundPath;
    }
}
