/*
 * Parses an XML string into a TreeNode by passing this parser to an XmlContentHandler through
 * Xml.parse. Each parse call first resets textBuffer, elementStack and result, so one instance can
 * be reused for one document after another, but not by two threads at once. The call returns only
 * if result is non-null once Xml.parse finishes; otherwise it throws SAXException.
 */
package app.ads;

import android.util.Xml;

import app.delegate.NativeStrings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class ModelParser {
    final Logger logger;
    StringBuilder textBuffer;
    Stack elementStack;
    ChildNode result;
    long startTime;

    ModelParser(final Tracker tracker) {
        if (tracker == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        this.logger = tracker.getLogger();
    }

    /**
     * Copies each attribute's qualified name to its value; a null input gives the shared immutable
     * empty map, and a repeated name keeps the last value.
     */
    Map attributesToMap(final Attributes attributes) {
        if (attributes != null) {
            int count = attributes.getLength();
            final Map map = new HashMap(count);
            for (int i = 0; i < count; ++i) {
                map.put(attributes.getQName(i), attributes.getValue(i));
            }
            return map;
        }
        return Collections.emptyMap();
    }

    static TreeNode parse(final String xml, final Tracker tracker) throws SAXException {
        return new ModelParser(tracker).parse(xml);
    }

    public TreeNode parse(final String xml) throws SAXException {
        if (xml == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        // Resets the state left by any earlier parse before the handler runs.
        textBuffer = new StringBuilder();
        elementStack = new Stack();
        result = null;
        Xml.parse(xml, new XmlContentHandler(this));
        // A document that never sets result, such as one with no usable root, ends in SAXException
        // instead of a null return.
        if (null == result) {
            throw new SAXException(NativeStrings.decode(""));
        }
        return result;
    }
}
