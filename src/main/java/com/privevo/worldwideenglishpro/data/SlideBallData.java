/*
 * Turns each SlideBallRawData passed in into a ViewInfoSlideBall row and keeps the rows in the
 * order added, for reading back as a ViewInfo list.
 */
package com.privevo.worldwideenglishpro.data;

import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoSlideBall;

import java.util.ArrayList;

public class SlideBallData
{
    private ArrayList<ViewInfo> raws = new ArrayList<ViewInfo>();

    public void addRaw(SlideBallRawData rawData)
    {
        ViewInfoSlideBall slideBall = new ViewInfoSlideBall(rawData);
        raws.add(slideBall);
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<ViewInfo> getRaws()
    {
        return raws;
    }
}
