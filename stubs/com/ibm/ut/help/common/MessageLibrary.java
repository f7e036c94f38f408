/*
 * Stand-in for the help framework's message library: the texts of error ids, read from
 * messages.properties beside this file. Only the members that the plug-in calls.
 */
package com.ibm.ut.help.common;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class MessageLibrary {

	private static final String BUNDLE_NAME = "com.ibm.ut.help.common.messages";

	public static String getError(String eid, Locale locale) {
		return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(eid);
	}

	public static String getErrorFormat(String eid, String arg, Locale locale) {
		return MessageFormat.format(getError(eid, locale), arg);
	}
}
