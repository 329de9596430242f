/*
 * Loads the text-select XML from a module directory, trimming its lines and joining them. It
 * parses the result with a TextSelectHandler that also receives the module path.
 */
package com.privevo.worldwideenglishpro.api;

import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.data.TextSelectData;
import com.privevo.worldwideenglishpro.parser.TextSelectHandler;
import com.privevo.worldwideenglishpro.parser.TextSelectXMLParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;

public class TextSelectAPI {

	public static TextSelectData getTextSelectData(String modulePath) {

		// Null when the file is absent or unreadable or parsing throws; unlike SlideBallAPI,
		// nothing is printed.
		TextSelectData textSelectData = null;

		try {

			// Load the XML

			File file = new File(modulePath, Constant.TEXTSELECT_XML);
			StringBuilder text = new StringBuilder();
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;

			try {
				while ((line = br.readLine()) != null) {
					text.append(line.trim());
				}
			} finally {
				br.close();
			}

			// Parse the XML

			InputStream is = new ByteArrayInputStream(
					text.toString().getBytes("UTF-8"));
			// A new handler is built on every call, so no parse state carries over between calls.
			textSelectData = TextSelectXMLParser.parseXML(is,
					new TextSelectHandler(modulePath));

		} catch (Exception e) {
		}

		return textSelectData;

	}

}
