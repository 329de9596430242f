/*
 * Runs one SAX parse of a text-select XML stream through the caller's TextSelectHandler and
 * returns the TextSelectData that handler built while the parse ran.
 */
package com.privevo.worldwideenglishpro.parser;

import com.privevo.worldwideenglishpro.data.TextSelectData;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class TextSelectXMLParser {

    /**
     * Namespace-aware, so the handler sees local names.
     */
    public static TextSelectData parseXML(InputStream is, TextSelectHandler handler)
            throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        // Reads the whole stream and drives the handler's callbacks before returning; malformed
        // XML surfaces as SAXException and no data is returned.
        parser.parse(is, handler);
        return handler.getTextSelectData();
    }
}
