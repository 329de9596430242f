/*
 * Holds the six values of one card. Only the package-private set writes them, so only
 * FlashcardXMLParser in this package fills a card, and outside code can just read it.
 */
package com.privevo.worldwideenglishpro.parser;

/**
 * One card of flashcards.xml. Each side has a text (HTML), an audio file and an image file,
 * every one of them null when the side has none; the file names are relative to the lesson
 * folder.
 */
public class Flashcard {
    private String frontText = null;
    private String frontAudio = null;
    private String frontImage = null;
    private String backText = null;
    private String backAudio = null;
    private String backImage = null;

    public String getFrontText() {
        return frontText;
    }

    public String getFrontAudio() {
        return frontAudio;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public String getBackText() {
        return backText;
    }

    public String getBackAudio() {
        return backAudio;
    }

    public String getBackImage() {
        return backImage;
    }

    /**
     * element is matched against the parser's names, ignoring case. Any other name, including
     * front, back and the root, is ignored, and a repeated element overwrites the earlier value.
     */
    void set(boolean front, String element, String value) {
        if (element.equalsIgnoreCase(FlashcardXMLParser.TEXT)) {
            if (front) frontText = value; else backText = value;
        }
        else
        if (element.equalsIgnoreCase(FlashcardXMLParser.AUDIO)) {
            if (front) frontAudio = value; else backAudio = value;
        }
        else
        if (element.equalsIgnoreCase(FlashcardXMLParser.IMAGE)) {
            if (front) frontImage = value; else backImage = value;
        }
    }
}
