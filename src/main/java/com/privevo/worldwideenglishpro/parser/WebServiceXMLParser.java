/*
 * Runs one SAX parse of the web service reply through the given WebServiceHandler and returns the
 * LoginData that handler filled in. The handler creates its LoginData once, so the same handler
 * reused for another parse keeps writing into the same object.
 */
package com.privevo.worldwideenglishpro.parser;

import com.privevo.worldwideenglishpro.data.LoginData;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class WebServiceXMLParser {

	/**
	 * Namespace-aware, so the handler sees the local names inside the SOAP envelope.
	 */
	public static LoginData parseXML(InputStream is, WebServiceHandler handler)
			throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		parser.parse(is, handler);
		return handler.getLoginData();
	}
}
