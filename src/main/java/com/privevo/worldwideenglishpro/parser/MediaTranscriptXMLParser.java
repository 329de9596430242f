/*
 * Runs a caller-supplied MediaTranscriptHandler over a stream and returns the transcript that
 * handler gathered.
 */
package com.privevo.worldwideenglishpro.parser;

import com.privevo.worldwideenglishpro.data.MediaTranscriptData;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MediaTranscriptXMLParser {

    /**
     * The factory is namespace-aware, so the handler sees local names.
     */
    public static MediaTranscriptData parseXML(InputStream is, MediaTranscriptHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        // Parsing is synchronous, so the data is complete when it is returned; a malformed
        // document throws instead.
        parser.parse(is, handler);
        return handler.getMediaTranscriptData();
    }
}
