/*
 * Stand-in for the jconfig library, which no package registry serves: only the member that
 * this project calls. loadFile parses the XML file into a new Configuration on every call.
 */
package org.jconfig;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfigurationLoader {
	/**
	 * Reads a file of the form
	 * &lt;properties&gt;&lt;category name="c"&gt;&lt;property name="k" value="v"/&gt;&lt;/category&gt;&lt;/properties&gt;.
	 * A property without a value attribute takes its text.
	 */
	public static Configuration loadFile(String name, String file) throws Exception {
		Configuration config = new Configuration();
		NodeList categories = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(file)).getDocumentElement().getElementsByTagName("category");
		for (int i = 0; i < categories.getLength(); i++) {
			Element category = (Element) categories.item(i);
			NodeList properties = category.getElementsByTagName("property");
			for (int j = 0; j < properties.getLength(); j++) {
				Element property = (Element) properties.item(j);
				String value = property.hasAttribute("value") ? property.getAttribute("value")
						: property.getTextContent().trim();
				config.setProperty(property.getAttribute("name"), value, category.getAttribute("name"));
			}
		}
		return config;
	}
}
