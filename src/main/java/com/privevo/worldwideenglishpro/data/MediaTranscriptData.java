/*
 * Collects transcript rows as ViewInfo items in the order added, either built here from a name,
 * sentence and timeout or passed in ready-made.
 */
package com.privevo.worldwideenglishpro.data;

import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoMediaTranscript;

import java.util.ArrayList;

public class MediaTranscriptData
{
	private ArrayList<ViewInfo> raws = new ArrayList<ViewInfo>();

    /**
     * Wraps the three values in a ViewInfoMediaTranscript before storing it, without checking
     * them.
     */
    public void addRaw(String name, String sentence, int timeout)
    {
        ViewInfoMediaTranscript mediaTranscript = new ViewInfoMediaTranscript(name, sentence, timeout);
        raws.add(mediaTranscript);
    }

    public void addRaw(ViewInfoMediaTranscript mediaTranscript)
    {
        raws.add(mediaTranscript);
    }

    /**
     * Returns the live list rather than a copy, typed as ViewInfo like the row lists of the other
     * data classes.
     */
    public ArrayList<ViewInfo> getRaws()
    {
        return raws;
    }
}
