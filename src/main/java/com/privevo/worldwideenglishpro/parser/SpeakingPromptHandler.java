/*
 * SAX handler with a single result. Every start tag clears the buffer, characters fills it, and
 * the end of a sentence element copies it into prompt. SpeakingXMLParser.parsePromptXML feeds it
 * the wrapped fragment.
 */
package com.privevo.worldwideenglishpro.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the markup of a bubble's prompt element: the words the learner is prompted with are in its
 * sentence element.
 */
public class SpeakingPromptHandler extends DefaultHandler {
    private static final String SENTENCE = "sentence";

    /**
     * Stays empty when the markup has no sentence element; with several, the last one wins.
     */
    private String prompt = "";
    private StringBuilder builder = new StringBuilder();

    public String getPrompt() {
        return this.prompt;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        if (localName.equalsIgnoreCase(SENTENCE)) {
            prompt = builder.toString();
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // A child element inside sentence clears the text before it: <sentence>Hi
        // <b>you</b></sentence> gives "you".
        builder.setLength(0);
    }
}
