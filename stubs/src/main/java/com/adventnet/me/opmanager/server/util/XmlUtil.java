// Stand-in for the host's XML helper: a DOM parse with the JDK parser.
package com.adventnet.me.opmanager.server.util;

import java.io.InputStream;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;

public class XmlUtil {

	public static Document parseXML(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Device answers are not trusted: no external DTDs or entities.
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		return factory.newDocumentBuilder().parse(in);
	}
}
