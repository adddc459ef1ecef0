/*
 * Streams one local XML file through a SAX reader whose SaxDefaultHandler collects parts data and
 * writes spreadsheets when the document ends; main just runs saxParse.
 */
package com.obvira.commons.lib.xml;

import com.obvira.commons.lib.xml.sax.SaxDefaultHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class XmlParser {

    /**
     * Parsing is event driven, so all output happens inside the handler callbacks during the parse
     * call; this method returns nothing.
     */
    public void saxParse() throws IOException, SAXException, ParserConfigurationException {
        InputStream input = new FileInputStream(new File("/Users/demo/Downloads/code/AIPC330.xml"));
        XMLReader xmlReader = XMLReaderFactory.createXMLReader();
        // do not resolve external entities
        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // Parameter entities are switched off too, so neither kind is fetched from outside the
        // file.
        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        xmlReader.setContentHandler(new SaxDefaultHandler());
        xmlReader.parse(new InputSource(input));
    }

    public static void main(String[] args) throws ParserConfigurationException, SAXException, IOException {
        new XmlParser().saxParse();
    }
}
