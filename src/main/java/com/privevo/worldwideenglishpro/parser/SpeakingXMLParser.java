/*
 * Entry point for the speaking parsers. Each public method picks an input, passes it with a
 * caller-supplied handler to parse, and returns that handler's result. Streams go in as they are,
 * while strings from bubble elements go through wrapFragment first, because XML needs exactly one
 * root element. All four share one parse path, which builds a new namespace-aware parser on each
 * call.
 */
package com.privevo.worldwideenglishpro.parser;

import com.privevo.worldwideenglishpro.data.SpeakingBubbleData;
import com.privevo.worldwideenglishpro.data.SpeakingData;
import com.privevo.worldwideenglishpro.data.SpeakingStartData;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses convo.xml, and the markup held in a bubble's text and prompt elements. That markup is a
 * fragment, so it is wrapped in one root element before parsing.
 */
public class SpeakingXMLParser {
    /**
     * Name of the added root; none of the handlers reacts to it, since none of their names
     * matches.
     */
    private static final String FRAGMENT = "fragment";

    public static SpeakingStartData parseStartXML(InputStream is, SpeakingStartHandler handler)
            throws ParserConfigurationException, SAXException, IOException {
        parse(new InputSource(is), handler);
        return handler.getSpeakingStartData();
    }

    /**
     * Parses the whole convo.xml with a handler that builds SpeakingData.
     */
    public static SpeakingData parseXML(InputStream is, SpeakingHandler handler)
            throws ParserConfigurationException, SAXException, IOException {
        parse(new InputSource(is), handler);
        return handler.getSpeakingData();
    }

    public static String parsePromptXML(String prompt, SpeakingPromptHandler handler)
            throws ParserConfigurationException, SAXException, IOException {
        parse(wrapFragment(prompt), handler);
        return handler.getPrompt();
    }

    public static SpeakingBubbleData parseNameSentenceXML(String text, SpeakingTextHandler handler)
            throws ParserConfigurationException, SAXException, IOException {
        // A new SpeakingTextHandler is needed for each bubble, since it keeps one
        // SpeakingBubbleData and returns that same object.
        parse(wrapFragment(text), handler);
        return handler.getSpeakingBubbleData();
    }

    private static InputSource wrapFragment(String fragment) {
        // For "<name>Ann</name><sentence>Hi</sentence>" the parser sees
        // "<fragment><name>Ann</name><sentence>Hi</sentence></fragment>". The string is not
        // escaped, so it must already be well-formed markup; plain text without tags also parses.
        return new InputSource(new StringReader("<" + FRAGMENT + ">" + fragment + "</" + FRAGMENT + ">"));
    }

    /**
     * Namespace-aware, so the handlers see local names.
     */
    private static void parse(InputSource source, DefaultHandler handler)
            throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        // Malformed input reaches the public callers as SAXException; nothing is caught here.
        parser.parse(source, handler);
    }
}
