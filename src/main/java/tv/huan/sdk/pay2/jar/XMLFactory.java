/*
 * Parses an XML app-detail response with SAX into an AppDownloadInfo, copying the text of six
 * named elements into its fields. One shared instance reuses a single parser and reader with
 * external entity resolution turned off, so the parse method is synchronized.
 */
package tv.huan.sdk.pay2.jar;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLFactory
{
    private SAXParserFactory factory;
    private SAXParser parser;
    private XMLReader xmlreader;

    private XMLFactory() {
        factory = SAXParserFactory.newInstance();
        // Namespace awareness fills localName in endElement, which the handler matches on, so
        // prefixed tags such as p:title still match.
        factory.setNamespaceAware(true);
        try {
            // If creation fails here, the fields stay null and parseAppDetailResponse retries on
            // its first call.
            this.parser = factory.newSAXParser();
            this.xmlreader = parser.getXMLReader();
            disableExternalEntities(this.xmlreader);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static XMLFactory xmlFactory;

    public static synchronized XMLFactory getInstance()
    {
        if (xmlFactory == null) {
            xmlFactory = new XMLFactory();
        }
        return xmlFactory;
    }

    // Keeps the parser from resolving external entities in the response
    private static void disableExternalEntities(XMLReader reader)
    {
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public synchronized AppDownloadInfo parseAppDetailResponse(InputSource is)
            throws Exception
    {
        // Creation errors here propagate to the caller instead of being printed.
        if (this.parser == null) {
            this.parser = factory.newSAXParser();
        }
        if (this.xmlreader == null) {
            this.xmlreader = this.parser.getXMLReader();
            disableExternalEntities(this.xmlreader);
        }
        // Fields for elements absent from the input keep their defaults, and a repeated element
        // keeps its last value.
        final AppDownloadInfo adi = new AppDownloadInfo();

        DefaultHandler handler = new DefaultHandler()
        {
            // Reset at every element start and end, so a leaf element's value is exactly its own
            // text.
            private StringBuilder sb;

            public void startDocument()
            {
                this.sb = new StringBuilder();
            }

            public void characters(char[] ch, int start, int length)
            {
                this.sb.append(ch, start, length);
            }

            public void startElement(String uri, String localName, String name, Attributes attributes)
            {
                this.sb.setLength(0);
            }

            public void endElement(String uri, String localName, String name)
            {
                if (localName.equals("fileurl")) {
                    adi.fileurl = this.sb.toString();
                }else if(localName.equals("appid")){
                    adi.appid =this.sb.toString();
                }else if(localName.equals("title")){
                    adi.title =this.sb.toString();
                }else if(localName.equals("apkvername")){
                    adi.apkvername =this.sb.toString();
                }else if(localName.equals("apkvercode")){
                    adi.apkvercode =this.sb.toString();
                }else if(localName.equals("state")){
                    adi.state =this.sb.toString();
                }
                this.sb.setLength(0);
            }

            public void endDocument() {}
        };
        // The handler is swapped on the shared reader for each call, which is why the method holds
        // the instance lock.
        this.xmlreader.setContentHandler(handler);
        this.xmlreader.parse(is);
        return adi;
    }
}
