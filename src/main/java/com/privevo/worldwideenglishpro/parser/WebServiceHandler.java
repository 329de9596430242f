/*
 * Turns the SAX events of a login reply into one LoginData. Text is gathered in a buffer that
 * every start tag clears, so each end tag sees only the text since the last start tag. loginstatus
 * and message are stored on LoginData directly. code and name are held in fields until the
 * enclosing activity ends, and only then is the pair added as one lesson. The handler owns its
 * LoginData from construction, and WebServiceXMLParser reads it back after parsing.
 */
package com.privevo.worldwideenglishpro.parser;

import com.privevo.worldwideenglishpro.data.LoginData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds LoginData from the user web service reply: loginstatus, message, and one activity
 * element with code and name for each activity the user may open.
 */
public class WebServiceHandler extends DefaultHandler {
    private static final String LOGINSTATUS = "loginstatus";
    private static final String MESSAGE     = "message";
    private static final String ACTIVITY    = "activity";
    private static final String CODE        = "code";
    private static final String NAME        = "name";

    /**
     * Created with the handler, so every parse through the same handler fills this same object.
     */
    private LoginData loginData = new LoginData();
    /**
     * Holds the text of the innermost element opened last; characters may arrive in several
     * chunks.
     */
    private StringBuilder builder = new StringBuilder();

    /**
     * Values of the activity being read, kept until its end tag because code and name end before
     * activity does.
     */
    private String activityCode = "";
    private String activityName = "";

    public LoginData getLoginData(){
        return loginData;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Appends across chunks; startElement clears the buffer.
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        // Matching is on local name, ignoring case; localName is filled only when the parser is
        // namespace-aware, as WebServiceXMLParser sets up.
        if(localName.equalsIgnoreCase(LOGINSTATUS)){
            loginData.loginstatus = builder.toString().trim();
        }
        else
        if(localName.equalsIgnoreCase(MESSAGE)){
            // Unlike loginstatus and code, message and name keep surrounding whitespace: <name>
            // Intro </name> stores " Intro ".
            loginData.setMessage(builder.toString());
        }
        else
        if(localName.equalsIgnoreCase(CODE)){
            activityCode = builder.toString().trim();
        }
        else
        if(localName.equalsIgnoreCase(NAME)){
            activityName = builder.toString();
        }
        else
        if(localName.equalsIgnoreCase(ACTIVITY)){
            // Relies on children ending first: for <activity><code> A1
            // </code><name>Intro</name></activity> this adds ("A1", "Intro").
            loginData.addLessonData(activityCode, activityName);
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // Reset so an activity lacking code or name adds "" instead of the previous activity's
        // value.
        if(localName.equalsIgnoreCase(ACTIVITY)){
            activityCode = "";
            activityName = "";
        }
        builder.setLength(0);
    }
}
