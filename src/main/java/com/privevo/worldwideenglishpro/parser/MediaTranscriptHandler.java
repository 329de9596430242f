/*
 * SAX handler that gathers one transcript row per line element. Start tags clear the buffer, and a
 * line start tag also resets the three row values; characters accumulates text. End tags store the
 * buffer into speaker, sentence or timeout, and when the line closes all three go to addRaw. Rows
 * are added in document order to the single MediaTranscriptData that getMediaTranscriptData
 * returns.
 */
package com.privevo.worldwideenglishpro.parser;

import com.privevo.worldwideenglishpro.data.MediaTranscriptData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds MediaTranscriptData from transcript.xml: each line element gives one row with its
 * speaker name, its sentence (HTML, so markup inside goes in CDATA) and the time in ms from
 * which it is highlighted.
 */
public class MediaTranscriptHandler extends DefaultHandler {
    private static final String LINE     = "line";
    private static final String NAME     = "name";
    private static final String SENTENCE = "sentence";
    private static final String TIMEOUT  = "timeout";

    /**
     * Created with the handler, so one handler serves one parse; reusing it would append more rows
     * to the same data.
     */
    private MediaTranscriptData mediaTranscriptData = new MediaTranscriptData();
    private StringBuilder builder = new StringBuilder();

    /**
     * These three hold the values of the line being read until its end tag.
     */
    private String speaker = "";
    private String sentence = "";
    private int timeout = 0;

    public MediaTranscriptData getMediaTranscriptData(){
        return mediaTranscriptData;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        if (localName.equalsIgnoreCase(NAME)) {
            // The speaker text is taken as it is, not trimmed, so surrounding whitespace stays.
            speaker = builder.toString();
        }
        else
        if (localName.equalsIgnoreCase(SENTENCE)) {
            sentence = builder.toString();
        }
        else
        if (localName.equalsIgnoreCase(TIMEOUT)) {
            // trim allows whitespace around the number, so <timeout> 1500 </timeout> gives 1500;
            // text that is not digits throws NumberFormatException and ends the parse.
            timeout = Integer.parseInt(builder.toString().trim());
        }
        else
        if (localName.equalsIgnoreCase(LINE)) {
            // The row is built only at the line's end tag, so the order of its child elements does
            // not matter.
            mediaTranscriptData.addRaw(speaker, sentence, timeout);
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // A line without a name shows no name row, so the values start afresh for every line.
        if (localName.equalsIgnoreCase(LINE)) {
            speaker = "";
            sentence = "";
            timeout = 0;
        }
        builder.setLength(0);
    }
}
