/*
 * Stand-in for the help framework's TagElement: a start tag as the tag parser met it.
 * Only the members that the plug-in calls.
 */
package com.ibm.ut.help.parser;

import java.util.Map;

public class TagElement {

	private final String tag;
	private final Map<String, String> properties;

	TagElement(String tag, Map<String, String> properties) {
		this.tag = tag;
		this.properties = properties;
	}

	/**
	 * @return the tag's name as written, null for the top level
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @return the attribute's value, "" when the tag has no such attribute
	 */
	public String getProperty(String name) {
		return properties.getOrDefault(name, "");
	}
}
