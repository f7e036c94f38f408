/*
 * Stand-in for the help framework's URLUtil. Only the members that the plug-in calls.
 */
package com.ibm.ut.help.common.web;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class URLUtil {

	/**
	 * @return the URL's content, null when the URL can't be reached
	 * @throws FileNotFoundException when the server says it isn't there
	 */
	public static InputStream getStream(URL url) throws FileNotFoundException {
		try {
			return url.openStream();
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			return null;
		}
	}
}
