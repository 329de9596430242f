/*
 * Builds a NavigationMenuData from the events of a SAX parse. A title element sets the data's
 * title. Each row element adds one entry made from the id, level, item, target and extra values
 * read so far. All character data goes into a single buffer that startElement empties, so each end
 * tag sees only the text since the last start tag. After parsing, getNavigationMenuData returns
 * the filled object.
 */
package com.privevo.worldwideenglishpro.parser;

import com.privevo.worldwideenglishpro.data.NavigationMenuData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NavigationMenuHandler extends DefaultHandler {
    private static final String TITLE  = "title";
    private static final String ROW    = "row";

    private static final String ID     = "id";
    private static final String LEVEL  = "level";
    private static final String ITEM   = "item";
    private static final String TARGET = "target";
    private static final String EXTRA  = "extra";

    /**
     * One buffer serves every element. It is emptied in startElement and read in endElement.
     */
    private StringBuilder builder = new StringBuilder();
    private NavigationMenuData navigationMenuData = new NavigationMenuData();

    /**
     * These values are never reset between rows. A row that omits one of these elements, for
     * example extra, reuses the previous row's value, or for the first row the constructor's
     * value.
     */
    private String id     = "";
    private String level  = "";
    private String item   = "";
    private String target = "";
    private String extra  = "";

    /**
     * Seeds the defaults that rows use for fields they lack. Target has no constructor argument,
     * so it starts as the empty string.
     */
    public NavigationMenuHandler(String id, String level, String item, String extra){
        this.id    = id;
        this.level = level;
        this.item  = item;
        this.extra = extra;
    }

    public NavigationMenuData getNavigationMenuData(){
        return navigationMenuData;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // The parser may deliver an element's text in several chunks (at entity references), so
        // they are gathered; the buffer is cleared at each start tag.
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        // Names are compared on localName, ignoring case. With a parser that is not namespace
        // aware, localName may be empty, and then no branch matches.
        if (localName.equalsIgnoreCase(TITLE)) {
            String title = builder.toString();
            navigationMenuData.setDataAmountTitle(title);
        }
        else
        if (localName.equalsIgnoreCase(ID)) {
            try {
                id = builder.toString();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        if (localName.equalsIgnoreCase(LEVEL)) {
            try {
                level = builder.toString();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        if (localName.equalsIgnoreCase(ITEM)) {
            try {
                item = builder.toString();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        if (localName.equalsIgnoreCase(TARGET)) {
            try {
                target = builder.toString();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        if (localName.equalsIgnoreCase(EXTRA)) {
            try {
                extra = builder.toString();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        if (localName.equalsIgnoreCase(ROW)) {
            try {
                navigationMenuData.addRaw(id, level, item, target, extra);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // Clearing at the start tag rather than the end tag means each leaf's value holds only its
        // own text. Whitespace between elements is dropped at the next start tag.
        builder.setLength(0);
    }
}
