/*
 * Stand-in for the help framework's LocaleUtil. Only the members that the plug-in calls.
 */
package com.ibm.ut.help.common.web;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class LocaleUtil {

	public static Locale getLocale(HttpServletRequest request) {
		return request.getLocale();
	}
}
