/*
 * SAX handler that builds a tree of ChildNode objects inside the ModelParser it is given.
 * startElement creates a node under the top of the parser's element stack and pushes it.
 * characters collects trimmed, non-blank text into the shared buffer. endElement pops the node,
 * stores the buffered text as its label and clears the buffer. The last popped node, the root once
 * parsing ends, stays in the parser's result field.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

class XmlContentHandler implements ContentHandler {
   final ModelParser callback;

   XmlContentHandler(ModelParser parser) {
      this.callback = parser;
   }

   public void characters(char[] chars, int start, int length) {
      // Each chunk is trimmed before it is appended, so the chunks "a " and "b" become "ab".
      String text = (new String(Arrays.copyOfRange(chars, start, start + length))).trim();
      if(AdUtils.isNotBlank(text)) {
         this.callback.textBuffer.append(text);
      }

   }

   public void endDocument() {
      // Elapsed time is measured in whole seconds, so a short parse logs 0.
      long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
      long started = this.callback.startTime;
      Logger logger = this.callback.logger;
      StringBuilder message = new StringBuilder();
      logger.debug(NativeStrings.ACFKO(""), message.append(NativeStrings.ACFKO("")).append(now - started).append(NativeStrings.ACFKO("")).toString());
   }

   public void endElement(String uri, String localName, String qName) {
      // The buffer is shared and cleared here, so a parent's text that comes before a child
      // element goes to the child. For <a>x<b>y</b></a>, b gets the label "xy" and a gets an empty
      // label.
      this.callback.result = (ChildNode)this.callback.elementStack.pop();
      this.callback.result.setLabel(this.callback.textBuffer.toString().trim());
      this.callback.textBuffer.setLength(0);
   }

   public void endPrefixMapping(String prefix) {
   }

   public void ignorableWhitespace(char[] chars, int start, int length) {
   }

   public void processingInstruction(String target, String data) {
   }

   public void setDocumentLocator(Locator locator) {
   }

   public void skippedEntity(String name) {
   }

   public void startDocument() {
      this.callback.logger.debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
      this.callback.startTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
   }

   public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
       try {
           ChildNode parentNode = null;
           if(!this.callback.elementStack.isEmpty()) {
               parentNode = (ChildNode)this.callback.elementStack.peek();
           }

           // Attributes are converted through the parser, and the node records its parent before
           // the parent lists it as a child.
           ChildNode node = new ChildNode(localName, this.callback.attributesToMap(attributes), parentNode);
           if(parentNode != null) {
               parentNode.addChild(node);
           }

           this.callback.elementStack.push(node);

       } catch (Exception e) {
           Logger logger = this.callback.logger;

           StringBuilder message = new StringBuilder();
           logger.exception(NativeStrings.ACFKO(""), message.append(NativeStrings.ACFKO("")).append(localName).append(NativeStrings.ACFKO("")).toString(), e);

           throw new SAXException(NativeStrings.ACFKO(""), e);
       }
   }

   public void startPrefixMapping(String prefix, String uri) {
   }
}
