/*
 * Describes one selectable piece of text with selected and marked flags, a three-state correctness
 * and a check index.
 */
package com.privevo.worldwideenglishpro.data;

public class TextSelectItemData
{
	public String text;
	public boolean isSelected;
	/**
	 * A Boolean rather than a boolean, so null can mean neither correct nor wrong, as the
	 * one-argument constructor sets it.
	 */
	public Boolean isCorrect;
	public boolean isMarked;
	public int checkIndex;
	
	public TextSelectItemData(String text, Boolean isCorrect, int checkIndex)
	{
		this.text = text;
		isSelected = false;
		this.isCorrect = isCorrect;
		isMarked = false;
		this.checkIndex = checkIndex;
	}
	
	/**
	 * Builds a plain item whose correctness is null and whose check index is -1.
	 */
	public TextSelectItemData(String text)
	{
		this.text = text;
		isSelected = false;
		isCorrect = null;
		isMarked = false;
		checkIndex = -1;
	}
}
