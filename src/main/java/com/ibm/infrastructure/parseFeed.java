/*
 * Serves help content by taking the "url" argument out of the requested href and passing it, with
 * the locale, to a web feed parser whose stream is returned, or null when anything fails.
 */
package com.ibm.infrastructure;

import java.io.InputStream;
import java.util.Locale;

import org.eclipse.help.IHelpContentProducer;

import com.ibm.ccl.feedreader.WebFeedDOMParser;

public class parseFeed implements IHelpContentProducer {
    
    public InputStream getInputStream(String pluginID, String href, Locale locale) {
    	InputStream is = null;
    	System.out.println("HREF passed: " + href);
    	String url  = getURLArgument(href, "url");
    	if(url != null){
    	    try {
				is = WebFeedDOMParser.getFeed(url, locale);
			} catch (Exception e) {
				// A failed fetch or parse is only printed, so is stays null.
				e.printStackTrace();
			} 
    	}
        if(is != null )
        	return is;
        else {
            return null;
        }
    }
    
    // Returns the value following "arg=", up to "&lang" if present, or null when arg is absent
    public String getURLArgument(String url, String arg){
    	String result = "";
		
		String temp = url.replace(' ', '+');
		int argIndex = temp.indexOf(arg);
		int langParam = temp.indexOf("&lang");
		
		if(argIndex != -1){
			if(langParam != -1){
				// For "x?url=a b&lang=en", the space becomes '+', the start skips "url=", and the
				// result is "a+b".
				result = temp.substring((argIndex + arg.length()+1), langParam);
			} else {
				result = temp.substring((argIndex + arg.length()+1));
			}
			
		} else {
			return null;
		}
		
		return result;
    }

}
