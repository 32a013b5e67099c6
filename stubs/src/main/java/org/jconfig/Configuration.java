/*
 * Stand-in for the jconfig library, which no package registry serves: named properties grouped
 * in categories, as ConfigurationLoader reads them.
 */
package org.jconfig;

import java.util.HashMap;
import java.util.Map;

public class Configuration {
	private final Map<String, Map<String, String>> categories = new HashMap<String, Map<String, String>>();

	void setProperty(String key, String value, String category) {
		categories.computeIfAbsent(category, c -> new HashMap<String, String>()).put(key, value);
	}

	/** The property key of the category, or defaultValue when either is absent. */
	public String getProperty(String key, String defaultValue, String category) {
		Map<String, String> properties = categories.get(category);
		if (properties == null || !properties.containsKey(key)) {
			return defaultValue;
		}
		return properties.get(key);
	}
}
