/*
 * Holds one slide-ball item: an audio path, a file name, text, and its lines of frames. The fields
 * start as empty strings and an empty list. The getters therefore return null only if a setter was
 * given null.
 */
package com.privevo.worldwideenglishpro.data;

import java.util.ArrayList;

public class SlideBallRawData
{

	private String audioPath = "";
    private String fileName = "";
    private String text = "";
	private ArrayList<SlideBallLineData> lines = new ArrayList<SlideBallLineData>();
	
	public void setAudioPath(String audioPath)
	{
		this.audioPath = audioPath;
	}
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
	public void setText(String text)
	{
		this.text = text;
	}
	
	/**
	 * Lines keep insertion order; SlideBallData wraps the whole object, lines included, in a
	 * ViewInfoSlideBall.
	 */
	public void addLine(SlideBallLineData line)
	{
		lines.add(line);
	}
	
	public String getAudioPath()
	{
		return audioPath;
	}
    public String getFileName()
    {
        return fileName;
    }
	
	public String getText()
	{
		return text;
	}
	
	public ArrayList<SlideBallLineData> getLines()
	{
		return lines;
	}
}
