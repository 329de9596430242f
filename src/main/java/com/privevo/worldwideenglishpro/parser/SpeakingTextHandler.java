/*
 * SAX handler that fills one SpeakingBubbleData. Every start tag clears the buffer, characters
 * appends to it, and the name and sentence end tags copy the buffer into the bubble's name and
 * text fields. It keeps a single bubble, so each fragment needs a new handler.
 */
package com.privevo.worldwideenglishpro.parser;

import com.privevo.worldwideenglishpro.data.SpeakingBubbleData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the markup of a bubble's text element into a new bubble: the speaker from its name
 * element and the words from its sentence element.
 */
public class SpeakingTextHandler extends DefaultHandler {
    private static final String NAME     = "name";
    private static final String SENTENCE = "sentence";

    /**
     * A missing name or sentence element leaves that field as SpeakingBubbleData sets it when it
     * is created.
     */
    private SpeakingBubbleData speakingBubbleData = new SpeakingBubbleData();
    private StringBuilder builder = new StringBuilder();

    public SpeakingBubbleData getSpeakingBubbleData() {
        return this.speakingBubbleData;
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
            // Assigned untrimmed; a later name element overwrites this one.
            speakingBubbleData.name = builder.toString();
        }
        else
        if (localName.equalsIgnoreCase(SENTENCE)) {
            // Inner tags inside sentence clear the buffer: <sentence>Hi <b>you</b></sentence>
            // gives "you".
            speakingBubbleData.text = builder.toString();
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        builder.setLength(0);
    }
}
