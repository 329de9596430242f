/*
 * Builds the rows of a text-selection exercise and, as each row is added, adds its correct items
 * to the shared ApplicationData counter "CorrectText". Creating an instance resets that counter
 * and the two selection counters to zero. The object must therefore be created before any row is
 * added. A second instance wipes the counts of the first.
 */
package com.privevo.worldwideenglishpro.data;

import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoTextSelect;

import java.util.ArrayList;

public class TextSelectData
{
	private ArrayList<ViewInfo> raws = new ArrayList<ViewInfo>();
	private String rubric = "";

    public TextSelectData()
    {
        ApplicationData.setAppDataInt("CorrectText", 0);
        ApplicationData.setAppDataInt("SelectedCorectText", 0);
        ApplicationData.setAppDataInt("SelectedIncorectText", 0);
    }

    /**
     * Items whose isCorrect is false are skipped, and so are items where it is null, as set by the
     * one-argument TextSelectItemData constructor. For example, a row with items true, null and
     * false raises the counter by one.
     */
    public void addRaw(TextSelectRawData rawData)
	{
        ArrayList<TextSelectItemData> texts = rawData.getTexts();
        // count the items marked as correct
        for (TextSelectItemData itemData : texts)
        {
            // The null check comes first because isCorrect is a Boolean, and unboxing null would
            // throw a NullPointerException.
            if (itemData.isCorrect != null && itemData.isCorrect)
            {
                ApplicationData.setAppDataInt("CorrectText", ApplicationData.getAppDataInt("CorrectText") + 1);
            }
        }

		ViewInfoTextSelect textSelect = new ViewInfoTextSelect(rawData);
		raws.add(textSelect);
	}
	
	public ArrayList<ViewInfo> getRaws()
	{
		return raws;
	}
	
	public String getRubric()
	{
		return rubric;
	}

    public void setRubric(String rubric)
    {
        this.rubric = rubric;
    }
}
