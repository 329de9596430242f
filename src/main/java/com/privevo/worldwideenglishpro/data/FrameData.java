/*
 * Parses one "x,y" pair into two floats.
 */
package com.privevo.worldwideenglishpro.data;

/**
 * One point of a slide-ball line, read from a frame text "x,y". SlideBallView scales x and y to
 * the screen.
 */
public class FrameData
{
	private float x;
	private float y;

	public FrameData(String frame)
	{
		// Text without a comma splits into one part, so xy[1] throws; a part that is not a number
		// throws NumberFormatException.
		String[] xy = frame.split(",");
		x = Float.parseFloat(xy[0]);
		y = Float.parseFloat(xy[1]);
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}
}
