/*
 * Turns a feed URL into a help page. getFeed fetches the feed through open, which follows
 * redirects, and has ValidationParser classify it. It then fetches the feed again, builds a DOM
 * and applies an XSL stylesheet chosen by the root element name, writing the page into an
 * in-memory stream. Each failure along the way becomes a small XML error document built by
 * getXMLErrorMessage from a localized message code, and most are also logged through Activator.
 * The static bundle is resolved when the class loads and is used only for stylesheet lookup.
 */
package com.ibm.ccl.feedreader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * DOM parser that turns a web feed into a topic page
 */
public class WebFeedDOMParser {

	static Document doc;
	
	static Bundle bundle = Platform.getBundle(Activator.PLUGIN_ID);

    // Open an input stream to the given URL
    private static InputStream open(URL url) throws IOException {
    	// Redirects are followed by hand. Each 301 or 302 response opens a new connection to its
    	// Location header, and any other status ends the loop. An error status makes
    	// getInputStream throw IOException, which getFeed reports as CanNotConnect.
    	HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection();

        // follow 301 or 302 redirects, at most 20
        int redirects = 0;
        while (true) {
        	if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || 
        		httpConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
        		// The counter is incremented before the test, so twenty redirects in a row are
        		// followed and the twenty-first throws.
        		if (++redirects > 20) throw new IOException("Too many redirects: " + url); //$NON-NLS-1$
            // Connect to the new location and repeat
          	url = new URL(httpConnection.getHeaderField("Location")); //$NON-NLS-1$
          	// open next level connection.
          	httpConnection = (HttpURLConnection)url.openConnection();
        	} else {
            break;
         } 
        }

        // Return the connect
        return httpConnection.getInputStream();
    }
    
	private static Document getDocument(String url) 
		throws IOException, ParserConfigurationException, 
		SAXException, MalformedFeedException, EmptyFeedException {
    
        // Open an input stream for the document
    	InputStream input = open(new URL(url));
        
        // This first pass only classifies the feed. Its stream is used up, so the URL is opened
        // again below for the DOM parse.
        ValidationParser parser = new ValidationParser();
        parser.parse(input);
        input.close();
       
        // NOTFEED and EMPTY become checked exceptions, which getFeed maps to the InvalidFeed and
        // EmptyFeed message codes.
        if(parser.getState() == ValidationParser.NOTFEED) {
        	throw new MalformedFeedException();
        } else if(parser.getState() == ValidationParser.EMPTY) {
        	throw new EmptyFeedException();
        }
        
        input = open(new URL(url));
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // keep external entities and DTDs of the remote feed out of the parse
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$

        final DocumentBuilder documentBuilder = factory.newDocumentBuilder();
       
        // A parse failure here is printed and turned into a null result instead of propagating.
        // getFeed shows a null document as NoDocument. The finally block closes the second stream
        // in both cases.
        try {
        	return documentBuilder.parse(input);
        }
        catch(Exception e) {
        	e.printStackTrace();
        	return null;
        } 
        finally {
        	input.close();
        }
    }

	/**
	 * Checked exceptions from fetching, parsing, transforming and encoding are each mapped to a
	 * message code. The caller gets either the transformed page or an error document.
	 */
	public static InputStream getFeed(String input, Locale locale) {
    	
    	ByteArrayOutputStream output = new ByteArrayOutputStream();
    	URL styleSheet;
    	Document doc;
    	
    	// %25 is an encoded percent sign, so this undoes a double encoding of spaces: "a%2520b"
    	// becomes "a%20b".
    	input = input.replaceAll("%2520", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
    	
    	try {
    		doc = getDocument(input);
    		// document is null if parsing failed.
    		if(doc == null) {
    			return getXMLErrorMessage("NoDocument", input, locale); //$NON-NLS-1$
    		}
    	} catch (MalformedURLException e) {
    		// Each failure is logged with the localized message and its exception, then returned
    		// as an error page with the same code.
    		Activator.logError(getError("BadURL", input, locale), e); //$NON-NLS-1$
    		return getXMLErrorMessage("BadURL", input, locale); //$NON-NLS-1$
    	} catch (IOException e) {
			Activator.logError(getError("CanNotConnect", input, locale), e); //$NON-NLS-1$ 
			return getXMLErrorMessage("CanNotConnect", input, locale); //$NON-NLS-1$
		} catch (ParserConfigurationException e) {
			Activator.logError(getError("CanNotParse", input, locale), e); //$NON-NLS-1$
			return getXMLErrorMessage("CanNotParse", input, locale); //$NON-NLS-1$
		} catch (SAXException e) {
			Activator.logError(getError("CanNotParse", input, locale), e); //$NON-NLS-1$
			return getXMLErrorMessage("CanNotParse", input, locale); //$NON-NLS-1$
		} catch (MalformedFeedException e) {
			Activator.logError(getError("InvalidFeed",input, locale), e); //$NON-NLS-1$
			return getXMLErrorMessage("InvalidFeed", input, locale); //$NON-NLS-1$
		} catch (EmptyFeedException e) {
			Activator.logError(getError("EmptyFeed",input, locale), e); //$NON-NLS-1$
			return getXMLErrorMessage("EmptyFeed", input, locale); //$NON-NLS-1$
		}
    	
    	// A root element named rss picks the RSS stylesheet and one named feed picks the Atom
    	// stylesheet. Any other root name gives null and so the NoStylesheet page.
    	styleSheet = getStyleSheetForFeed(doc.getDocumentElement().getNodeName());
    	if(styleSheet == null) {
    		return getXMLErrorMessage("NoStylesheet", input, locale); //$NON-NLS-1$
    	}
    	
    	Transformer transformer;
    	try {
    		// The XSL stream can be closed as soon as newTransformer returns, because the
    		// stylesheet has been compiled from it by then.
    		InputStream xsl = styleSheet.openStream();
    		transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xsl));
    		xsl.close();
    		transformer.transform(new DOMSource(doc), new StreamResult(output));
    	} catch(IOException e) {
    		Activator.logError(getError("NoStylesheet", input, locale), e); //$NON-NLS-1$
    		return getXMLErrorMessage("NoStylesheet", input, locale); //$NON-NLS-1$
    	} catch(TransformerConfigurationException e) {
			Activator.logError(getError("TransformError", input, locale), e); //$NON-NLS-1$
			return getXMLErrorMessage("TransformError", input, locale); //$NON-NLS-1$
    	} catch(TransformerException e) {
			Activator.logError(getError("TransformError", input, locale), e); //$NON-NLS-1$
			return getXMLErrorMessage("TransformError", input, locale); //$NON-NLS-1$
    	}
 	
       try {
            // The transformed bytes are decoded and re-encoded as UTF-8, so the returned stream
            // always holds UTF-8 text.
            return new ByteArrayInputStream(output.toString("UTF8").getBytes("UTF8")); //$NON-NLS-1$ //$NON-NLS-2$
       }
       catch (UnsupportedEncodingException e) {
			Activator.logError(getError("BadEncoding", input, locale), e); //$NON-NLS-1$
			return getXMLErrorMessage("BadEncoding", input, locale); //$NON-NLS-1$
		}
       
    }
    
    /**
     * @param rootNodeName
     * @return URL for corresponding style sheets based on the feed format
     */
    public static URL getStyleSheetForFeed(String rootNodeName) {
    	// Platform.find resolves the path inside this plugin's bundle and returns null when the
    	// file is absent. getFeed reports that null as NoStylesheet.
    	IPath path;
    	URL url;
    	
    	if("rss".equals(rootNodeName)) {	//$NON-NLS-1$
    		path = new Path("scripts/rss.xsl"); //$NON-NLS-1$
    		url = Platform.find(bundle, path);
    		return url;
    	} else if("feed".equals(rootNodeName)) { //$NON-NLS-1$
    		path = new Path("scripts/atom.xsl"); //$NON-NLS-1$
    		url = Platform.find(bundle, path);
    		return url;
    		
    	} else {
    		return null;
    	}
    }

    /**
     * MessageFormat fills {0} in the localized pattern with errorString. For example, a pattern
     * "Cannot read {0}" with input "u" gives "Cannot read u". A missing key gives "!code!", which
     * has no placeholder, so errorString is dropped. Apostrophes in a pattern are quoting
     * characters for MessageFormat.
     */
    public static String getError(String code, String errorString, Locale locale){
    	return MessageFormat.format(Messages.getString(code, locale), errorString);
    }
    
    /**
     * Returns null only if UTF-8 encoding fails.
     */
    public static InputStream getXMLErrorMessage(String code, String errorString, Locale locale) {
    	StringBuffer buff = new StringBuffer();
    	String errorMessage;

    	buff.append("<error>"); //$NON-NLS-1$
    	buff.append("<message>"); //$NON-NLS-1$

    	errorMessage = getError(code, errorString, locale);
    	// escape markup characters so the message stays well-formed XML
    	errorMessage = errorMessage.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    	
    	// The ampersand must be escaped before the angle brackets. Otherwise the &lt; and &gt;
    	// just produced would turn into &amp;lt; and &amp;gt;.
    	buff.append(errorMessage);
    	buff.append("</message>"); //$NON-NLS-1$
    	buff.append("</error>"); //$NON-NLS-1$

    	try {
			return new ByteArrayInputStream(buff.toString().getBytes("UTF-8")); //$NON-NLS-1$
		} catch (Exception e) {
			e.printStackTrace();
		}	
    	
		return null;
    }

    
    /**
     * This method prints out the input stream and returns a stream with the same lines
     * @param in
     * @return a new stream with the lines read from the given stream
     */
    public static InputStream printInputStream(InputStream in) {
    	
    	// Both the reader and getBytes use the platform default charset. Every line ending,
    	// including \r\n, comes out as a single \n.
    	final BufferedReader errReader = new BufferedReader(new InputStreamReader(in));
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    		
    	try
    	{
    		String errLine;
    		while((errLine=errReader.readLine())!=null)
    		{
    			System.out.println(errLine);
    			out.write((errLine+"\n").getBytes()); //$NON-NLS-1$
    		}
    	}
    	catch(IOException e)
    	{
    		// A read error stops the copy, and the stream returned holds only the lines read
    		// before it.
    		e.printStackTrace();
    	}

    	return new ByteArrayInputStream(out.toByteArray());
    }
}
