/*
 * SAX handler over convo.xml. Start tags clear the buffer, characters appends to it, and the
 * rubric end tag stores the buffer in the SpeakingStartData that getSpeakingStartData returns;
 * every other element passes through unused.
 */
package com.privevo.worldwideenglishpro.parser;

import com.privevo.worldwideenglishpro.data.SpeakingStartData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads only the rubric of convo.xml.
 */
public class SpeakingStartHandler extends DefaultHandler {
    private static final String RUBRIC = "rubric";

    private SpeakingStartData speakingStartData = new SpeakingStartData();
    private StringBuilder builder = new StringBuilder();

    public SpeakingStartData getSpeakingStartData() {
        return this.speakingStartData;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        if (localName.equalsIgnoreCase(RUBRIC)) {
            // Stored as it is, untrimmed; a second rubric replaces the first.
            speakingStartData.setRubric(builder.toString());
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // A child tag inside rubric clears the buffer, so only the text after the last inner start
        // tag is kept.
        builder.setLength(0);
    }
}
