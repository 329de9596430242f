/*
 * Reads the speaking XML file from a module directory in two ways. getSpeakingStartData parses it
 * with a SpeakingStartHandler through parseStartXML, and getSpeakingData parses it with a
 * SpeakingHandler through parseXML. Both trim every line and join the lines before parsing. Both
 * print the stack trace and return null on any exception.
 */
package com.privevo.worldwideenglishpro.api;

import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.data.SpeakingData;
import com.privevo.worldwideenglishpro.data.SpeakingStartData;
import com.privevo.worldwideenglishpro.parser.SpeakingHandler;
import com.privevo.worldwideenglishpro.parser.SpeakingStartHandler;
import com.privevo.worldwideenglishpro.parser.SpeakingXMLParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;

public class SpeakingAPI {

	/**
	 * Each call reads the file from disk again; nothing is cached between this method and
	 * getSpeakingData.
	 */
	public static SpeakingStartData getSpeakingStartData(String modulePath) {

		SpeakingStartData speakingStartData = null;

		try {

			// Load the XML

			File file = new File(modulePath, Constant.SPEAKING_XML);
			StringBuilder text = new StringBuilder();
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;

			while ((line = br.readLine()) != null) {
				text.append(line.trim());
			}
			br.close();

			// Parse the XML

			InputStream is = new ByteArrayInputStream(
					text.toString().getBytes("UTF-8"));
			speakingStartData = SpeakingXMLParser.parseStartXML(is,
					new SpeakingStartHandler());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return speakingStartData;

	}

	/**
	 * Reads the same file as getSpeakingStartData, so both results come from one XML document of a
	 * module.
	 */
	public static SpeakingData getSpeakingData(String modulePath) {

		SpeakingData speakingData = null;

		try {

			// Load the XML

			File file = new File(modulePath, Constant.SPEAKING_XML);
			StringBuilder text = new StringBuilder();
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;

			while ((line = br.readLine()) != null) {
				text.append(line.trim());
			}
			br.close();

			// Parse the XML

			InputStream is = new ByteArrayInputStream(
					text.toString().getBytes("UTF-8"));
			speakingData = SpeakingXMLParser.parseXML(is,
					new SpeakingHandler());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return speakingData;

	}

}
