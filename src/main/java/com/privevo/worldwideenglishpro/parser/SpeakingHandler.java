/*
 * Reads a speaking-exercise XML into a SpeakingData list of SpeakingBubbleData. A character
 * element whose recording attribute is true marks its id as the learner's role. A later bubble
 * whose character attribute matches that id keeps its own text under the SPEAKING_YOU name. Any
 * other bubble's text is parsed again by SpeakingXMLParser into name and sentence. Prompt text
 * also goes through SpeakingXMLParser, and each bubble is numbered and stored at its end tag.
 */
package com.privevo.worldwideenglishpro.parser;

import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.data.SpeakingBubbleData;
import com.privevo.worldwideenglishpro.data.SpeakingData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SpeakingHandler extends DefaultHandler {
    static final String CHARACTER  = "character";
    static final String ID         = "id";
    static final String RECORDING  = "recording";
    static final String TRUE       = "true";

    static final String BUBBLE     = "bubble";
    static final String PROMPT     = "prompt";
    static final String TEXT       = "text";
    static final String AUDIO      = "audio";

    // ========================================================================
    // Properties
    private String youId = null;
    /**
     * Recomputed at each bubble start tag and read when that bubble's text element closes.
     */
    private boolean isYou = false;

    private SpeakingBubbleData speakingBubbleData = null;
    private SpeakingData speakingData = new SpeakingData();
    private StringBuilder builder = new StringBuilder();

    public SpeakingData getSpeakingData() {
        return this.speakingData;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Appends across chunks; startElement clears the buffer.
        builder.append(ch, start, length);
    }

    // ========================================================================
    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        if (localName.equalsIgnoreCase(PROMPT)) {
            try{
                // The prompt text is itself markup, so it goes to a second parser with its own
                // handler.
                String prompt = builder.toString();
                speakingBubbleData.prompt = SpeakingXMLParser.parsePromptXML(prompt, new SpeakingPromptHandler());
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else
        if (localName.equalsIgnoreCase(TEXT)) {
            try {
                String text = builder.toString();
                if (isYou){
                    speakingBubbleData.name = Constant.SPEAKING_YOU;
                    speakingBubbleData.text = text;
                }
                else{
                    // This replaces the bubble object, so anything stored on it before this
                    // element is dropped, and its prompt is set to null.
                    speakingBubbleData = SpeakingXMLParser.parseNameSentenceXML(text, new SpeakingTextHandler());
                    speakingBubbleData.prompt = null;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        if (localName.equalsIgnoreCase(AUDIO)){
            try{
                // For a non-learner bubble the audio element must come after text. Otherwise the
                // path lands on the object that text then replaces.
                speakingBubbleData.audioPath = builder.toString();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        else
        if (localName.equalsIgnoreCase(BUBBLE)) {
            try{
                // The index is read before addRaw, so it reflects the list's size without this
                // bubble.
                speakingBubbleData.index = speakingData.getSize();
                speakingData.addRaw(speakingBubbleData);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        builder.setLength(0);
        if(localName.equalsIgnoreCase(CHARACTER)){
            // getValue returns null for a character without a recording attribute, hence the null
            // check before comparing.
            if (attributes.getValue(RECORDING) != null && attributes.getValue(RECORDING).equalsIgnoreCase(TRUE))
                youId = attributes.getValue(ID);
        }
        else
        if(localName.equalsIgnoreCase(BUBBLE)){
            speakingBubbleData = new SpeakingBubbleData();
            // Every bubble needs a character attribute. Without one, getValue returns null and
            // this call throws.
            isYou = attributes.getValue(CHARACTER).equalsIgnoreCase(youId);
        }
    }
}
