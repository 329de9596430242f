/*
 * Builds a SlideBallData from SAX events. Each video element becomes one SlideBallRawData holding
 * text, an audio file name and the module path as its audio path. Each coordinates element inside
 * a video becomes a SlideBallLineData of FrameData built from the frame texts. startElement
 * creates the current video and line objects and endElement fills or attaches them, so frame must
 * sit inside coordinates, and text, audio and coordinates inside video.
 */
package com.privevo.worldwideenglishpro.parser;

import com.privevo.worldwideenglishpro.data.FrameData;
import com.privevo.worldwideenglishpro.data.SlideBallData;
import com.privevo.worldwideenglishpro.data.SlideBallLineData;
import com.privevo.worldwideenglishpro.data.SlideBallRawData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SlideBallHandler extends DefaultHandler {
    private static final String VIDEO       = "video";
    private static final String COORDINATES = "coordinates";
    private static final String FRAME       = "frame";
    private static final String TEXT        = "text";
    private static final String AUDIO       = "audio";

    private SlideBallData slideBallData = new SlideBallData();
    /**
     * Both stay null until the first coordinates or video start tag, yet the frame, text, audio
     * and coordinates end tags dereference them.
     */
    private SlideBallLineData currentSlideBallLineData = null;
    private SlideBallRawData currentSlideBallRawData = null;
    private StringBuilder builder = new StringBuilder();

    /*
        Extra Info
    */
    private String modulePath = null;

    /**
     * The module path is copied into every video entry as its audio path; the file name comes
     * later from the audio element.
     */
    public SlideBallHandler(String modulePath){
        this.modulePath = modulePath;
    }

    public SlideBallData getSlideBallData(){
        return this.slideBallData;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException{
        super.endElement(uri, localName, name);
        if(localName.equalsIgnoreCase(VIDEO)){
            // The video object is added only at its end tag, after its text, audio and lines have
            // been set.
            slideBallData.addRaw(currentSlideBallRawData);
        }
        else
        if(localName.equalsIgnoreCase(COORDINATES)){
            currentSlideBallRawData.addLine(currentSlideBallLineData);
        }
        else
        if(localName.equalsIgnoreCase(FRAME)){
            // Each frame's text becomes one FrameData, appended to the current line in document
            // order.
            currentSlideBallLineData.addFrame(new FrameData(builder.toString()));
        }
        else
        if(localName.equalsIgnoreCase(TEXT)){
            currentSlideBallRawData.setText(builder.toString());
        }
        else
        if(localName.equalsIgnoreCase(AUDIO)){
            currentSlideBallRawData.setFileName(builder.toString());
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException{
        super.startElement(uri, localName, name, attributes);
        if(localName.equalsIgnoreCase(VIDEO)){
            currentSlideBallRawData = new SlideBallRawData();
            currentSlideBallRawData.setAudioPath(this.modulePath);
        }
        else
        if(localName.equalsIgnoreCase(COORDINATES)){
            currentSlideBallLineData = new SlideBallLineData();
        }
        // Cleared after the new objects are made, so the text of each leaf element starts empty.
        builder.setLength(0);
    }
}
