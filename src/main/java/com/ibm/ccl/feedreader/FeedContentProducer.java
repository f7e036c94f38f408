package com.ibm.ccl.feedreader;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.eclipse.help.IHelpContentProducer;

/**
 * A content producer for self formatted feeds.
 */
public class FeedContentProducer implements IHelpContentProducer {

    /**
     * Returns null when the name carries no usable url argument.
     */
    public InputStream getInputStream(String pluginId, String name, Locale locale) {
    	
    	name = getURLArgument(name);
    	if (name == null)
    		return null;

    	return WebFeedDOMParser.getFeed(name, locale);

    }
    
    public String getURLArgument(String name) {

    	String urlArgument = null;
    	
    	// find the arg
    	int index = name.indexOf("url="); //$NON-NLS-1$
    	if (index == -1) {
    		return null;
    	}
    	
    	// get the arguments
    	int len;
    	name = name.substring(index + 4);

    	// get the length of the argument; no page when it is missing or wrong
    	int dotIndex = name.indexOf("."); //$NON-NLS-1$
    	try {
    		String size = name.substring(0, dotIndex);
    		len = Integer.parseInt(size);

    		// rest of the argument
    		String arg = name.substring(dotIndex + 1);

    		urlArgument = arg.substring(0, len);
    	} catch (IndexOutOfBoundsException e) {
    		return null;
    	} catch (NumberFormatException e) {
    		return null;
    	}

    	return urlArgument;
    }

    	
    	
    private boolean isValid(String urlString)
    {
       if (urlString == null)
       {
          return false;
       }
       try 
       {
          new URL(urlString);
          return true;
       }
       catch (MalformedURLException e)
       {
          return false;
       }
    }

}
