/*
 * SAX handler that builds the list of cards. startElement clears the text buffer and either opens
 * a new card or picks a side; characters collects text. endElement either adds the finished card
 * or hands the buffered text to the current card. parseXML creates a new handler for each call, so
 * the state fields never carry over between files.
 */
package com.privevo.worldwideenglishpro.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads flashcards.xml: one card element per flashcard, holding a front and a back element, each
 * with optional text (HTML, so markup inside goes in CDATA), audio and image elements.
 */
public class FlashcardXMLParser extends DefaultHandler {
    /**
     * Compared with local names, ignoring case, because the factory is namespace-aware.
     */
    static final String CARD  = "card";
    static final String FRONT = "front";
    static final String BACK  = "back";
    static final String TEXT  = "text";
    static final String AUDIO = "audio";
    static final String IMAGE = "image";

    private ArrayList<Flashcard> flashcards = new ArrayList<Flashcard>();
    private Flashcard currentFlashcard = null;
    /**
     * Set by the front and back start tags; an element outside both keeps the last side seen,
     * which is front at the start.
     */
    private boolean isFront = true;
    /**
     * Cleared at every start tag, so at an end tag it holds only the text since the last start
     * tag: <text>Hi</text> gives "Hi".
     */
    private StringBuilder builder = new StringBuilder();

    public static ArrayList<Flashcard> parseXML(InputStream is) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        FlashcardXMLParser handler = new FlashcardXMLParser();
        parser.parse(is, handler);
        return handler.flashcards;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may deliver one text in several chunks, so they are appended rather than assigned.
        builder.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        if (localName.equalsIgnoreCase(CARD)) {
            currentFlashcard = new Flashcard();
        }
        else
        if (localName.equalsIgnoreCase(FRONT)) {
            isFront = true;
        }
        else
        if (localName.equalsIgnoreCase(BACK)) {
            isFront = false;
        }
        builder.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        if (localName.equalsIgnoreCase(CARD)) {
            flashcards.add(currentFlashcard);
        }
        else {
            // Every end tag other than card lands here, including front, back and the root, and
            // set ignores the names it does not know. A card element must therefore open before
            // any other element ends.
            currentFlashcard.set(isFront, localName, builder.toString());
        }
    }
}
