/*
 * Reads flashcards.xml from the given directory into one string, trimming each line and joining
 * the lines with no separator. It then passes the UTF-8 bytes to FlashcardXMLParser and returns
 * the resulting list.
 */
package com.privevo.worldwideenglishpro.api;

import com.privevo.worldwideenglishpro.parser.Flashcard;
import com.privevo.worldwideenglishpro.parser.FlashcardXMLParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;

public class FlashcardAPI {

    private static final String fileStr = "flashcards.xml";

    public static ArrayList<Flashcard> getFlashcards(String xmlFilePath) {

        // Stays null when the file is missing or unreadable or parsing throws, so callers must
        // check for null.
        ArrayList<Flashcard> flashcards = null;

        try {

            // Load the XML

            File file = new File(xmlFilePath, fileStr);
            StringBuilder text = new StringBuilder();
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            try {
                while ((line = br.readLine()) != null) {
                    // Trimming and joining removes line breaks and indentation, so text split
                    // across lines is joined with no space between.
                    text.append(line.trim());
                }
            } finally {
                br.close();
            }

            // Parse the XML

            InputStream is = new ByteArrayInputStream(
                    text.toString().getBytes("UTF-8"));
            flashcards = FlashcardXMLParser.parseXML(is);

        } catch (Exception e) {
        }

        return flashcards;

    }

}
