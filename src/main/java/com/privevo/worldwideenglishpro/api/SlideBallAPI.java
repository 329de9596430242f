/*
 * Reads the slide-ball XML from a module directory and flattens it into one trimmed string. It
 * parses that string with a SlideBallHandler given the same module path.
 */
package com.privevo.worldwideenglishpro.api;

import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.data.SlideBallData;
import com.privevo.worldwideenglishpro.parser.SlideBallHandler;
import com.privevo.worldwideenglishpro.parser.SlideBallXMLParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;

public class SlideBallAPI {

	public static SlideBallData getSlideBallData(String modulePath) {

		// Null is returned when reading or parsing throws, after the stack trace is printed.
		SlideBallData slideBallData = null;

		try {

			// Load the XML

			File file = new File(modulePath, Constant.SLIDE_BALL_XML);
			StringBuilder text = new StringBuilder();
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;

			try {
				while ((line = br.readLine()) != null) {
					text.append(line.trim());
				}
			} finally {
				// Closing in finally releases the file even when a read fails partway through.
				br.close();
			}

			// Parse the XML

			InputStream is = new ByteArrayInputStream(
					text.toString().getBytes("UTF-8"));
			slideBallData = SlideBallXMLParser.parseXML(is,
					new SlideBallHandler(modulePath));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return slideBallData;
	}

}
