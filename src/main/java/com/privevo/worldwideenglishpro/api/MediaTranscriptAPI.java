/*
 * Loads the transcript XML named by Constant.TRANSCRIPT_XML from a module directory. It parses the
 * file with a new MediaTranscriptHandler into a MediaTranscriptData.
 */
package com.privevo.worldwideenglishpro.api;

import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.data.MediaTranscriptData;
import com.privevo.worldwideenglishpro.parser.MediaTranscriptHandler;
import com.privevo.worldwideenglishpro.parser.MediaTranscriptXMLParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;

public class MediaTranscriptAPI {

    public static MediaTranscriptData getTranscriptData(String modulePath) {

        // Returned as null if the file cannot be opened or read or parsing throws; the caller gets
        // no error.
        MediaTranscriptData mediaTranscriptData = null;
        try {
            File file = new File(modulePath, Constant.TRANSCRIPT_XML);
            StringBuilder text = new StringBuilder();
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            try {
                while ((line = br.readLine()) != null) {
                    // Each line is trimmed and appended with no separator, so the parser sees one
                    // line without indentation. For example, "  <a>" followed by "b</a>" becomes
                    // "<a>b</a>".
                    text.append(line.trim());
                }
            } finally {
                br.close();
            }

            // Parse the XML

            InputStream is = new ByteArrayInputStream(
                    text.toString().getBytes("UTF-8"));
            mediaTranscriptData = MediaTranscriptXMLParser.parseXML(is,
                    new MediaTranscriptHandler());

        } catch (Exception e) {
        }
        return mediaTranscriptData;
    }

}
