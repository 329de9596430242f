/*
 * Runs a caller-supplied SlideBallHandler over a stream and returns the slide-ball data it built.
 */
package com.privevo.worldwideenglishpro.parser;

import com.privevo.worldwideenglishpro.data.SlideBallData;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SlideBallXMLParser {

    /**
     * The factory is namespace-aware, so the handler sees local names.
     */
    public static SlideBallData parseXML(InputStream is, SlideBallHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        // Blocks until the whole stream is parsed; a malformed document throws instead of
        // returning.
        parser.parse(is, handler);
        return handler.getSlideBallData();
    }
}
