/*
 * SAX handler that turns textselect.xml into one TextSelectData. An item start tag opens a raw
 * entry with an empty sound path, and a text start tag reads its correct attribute. End tags store
 * the rubric, the audio path, each text as an item, and finally the finished entry. Audio names
 * get modulePath as a prefix. The handler keeps one result object, so each file needs a new
 * handler.
 */
package com.privevo.worldwideenglishpro.parser;

import com.privevo.worldwideenglishpro.data.TextSelectData;
import com.privevo.worldwideenglishpro.data.TextSelectItemData;
import com.privevo.worldwideenglishpro.data.TextSelectRawData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds TextSelectData from textselect.xml. Each item element becomes one raw entry with an
 * optional audio file and its texts; a text with a correct attribute can be selected, one without
 * it is plain text.
 */
public class TextSelectHandler extends DefaultHandler {
    private static final String RUBRIC  = "rubric";
    private static final String ITEM    = "item";
    private static final String AUDIO   = "audio";
    private static final String TEXT    = "text";
    private static final String CORRECT = "correct";
    private static final String TRUE    = "true";

    private TextSelectData textSelectData = new TextSelectData();
    /**
     * audio and text elements write into this entry, so they must sit inside an item.
     */
    private TextSelectRawData currentTextSelectRawData = null;
    /**
     * Three states: null when the text has no correct attribute, otherwise TRUE or FALSE.
     */
    private Boolean currentIsCorrect = null;
    private StringBuilder builder = new StringBuilder();

    /**
     * Joined to the audio name with no separator added, so it must end with one: "/sd/ames/12/"
     * plus "a.mp3".
     */
    private String modulePath = null;

    public TextSelectHandler(String modulePath){
        this.modulePath = modulePath;
    }

    public TextSelectData getTextSelectData(){
        return this.textSelectData;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException{
        super.endElement(uri, localName, name);
        if(localName.equalsIgnoreCase(ITEM)){
            textSelectData.addRaw(currentTextSelectRawData);
        }
        else
        if(localName.equalsIgnoreCase(AUDIO)){
            currentTextSelectRawData.setSoundPath(this.modulePath + builder.toString());
        }
        else
        if(localName.equalsIgnoreCase(TEXT)){
            String text = builder.toString();
            // Plain text uses the one-argument constructor; selectable text uses the
            // three-argument one, with its correctness.
            currentTextSelectRawData.addText(currentIsCorrect == null ? new TextSelectItemData(text) :
                    new TextSelectItemData(text, currentIsCorrect, -1));
        }
        else
        if(localName.equalsIgnoreCase(RUBRIC)){
            textSelectData.setRubric(builder.toString());
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException{
        super.startElement(uri, localName, name, attributes);
        if(localName.equalsIgnoreCase(ITEM)){
            currentTextSelectRawData = new TextSelectRawData();
            // An item without audio keeps an empty path, which ViewInfoTextSelect reads as no sound.
            currentTextSelectRawData.setSoundPath("");
        }
        else
        if(localName.equalsIgnoreCase(TEXT)){
            String correct = attributes.getValue(CORRECT);
            // Only "true", in any case, counts as correct: correct="True" gives TRUE,
            // correct="yes" gives FALSE, and no attribute gives null.
            currentIsCorrect = (correct == null) ? null : Boolean.valueOf(correct.equalsIgnoreCase(TRUE));
        }
        // Done on every start tag, after the item or text set-up, so at an end tag the buffer
        // holds only that element's own text.
        builder.setLength(0);
    }
}
