/*
 * Holds the frames of one slide-ball line in the order added through addFrame; getFrames hands
 * back the live list.
 */
package com.privevo.worldwideenglishpro.data;

import java.util.ArrayList;

public class SlideBallLineData
{
    private ArrayList<FrameData> frames = new ArrayList<FrameData>();
	
	public void addFrame(FrameData frame)
	{
		frames.add(frame);
	}

    public ArrayList<FrameData> getFrames()
    {
        return frames;
    }
}
