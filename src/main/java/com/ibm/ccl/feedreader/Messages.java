/*
 * Looks up localized message strings in the messages resource bundle. The one-argument form uses a
 * bundle loaded once at class load with the default locale. The locale form loads the bundle again
 * on each call.
 */
package com.ibm.ccl.feedreader;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages
 */
public class Messages {
	private static final String BUNDLE_NAME = "com.ibm.ccl.feedreader.messages"; //$NON-NLS-1$
	private static ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}
    public static String getString(String key,Locale locale) {
        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME,locale);
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            // A missing key still yields text: the key between exclamation marks, so "EmptyFeed"
            // becomes "!EmptyFeed!".
            return '!' + key + '!';
        }    	
    }

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
