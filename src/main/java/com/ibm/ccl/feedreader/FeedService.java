/*
 * Answers a GET by fetching the web feed whose URL is the request's query string, parsing it with
 * FeedParser and writing its items as one JSON object. The query string is decoded, spaces are
 * turned back into '+', and only http or https URLs are fetched. A failed or refused fetch goes
 * through error(), which logs an ErrorStatus and writes it as JSON. A feed with no items gets a
 * logged status carrying localized help text instead. PUT, POST and DELETE write no response.
 */
package com.ibm.ccl.feedreader;

import com.ibm.ccl.feedreader.parser.FeedParser;
import com.ibm.ut.help.common.MessageLibrary;
import com.ibm.ut.help.common.error.ErrorStatus;
import com.ibm.ut.help.common.web.HTMLUtil;
import com.ibm.ut.help.common.web.LocaleUtil;
import com.ibm.ut.help.common.web.URLUtil;
import com.ibm.ut.help.parser.json.JSONElement;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is the RESTful servlet that returns the items of the web feed named
 * in the query string as JSON.
 * 
 */
public class FeedService extends HttpServlet
{	
	private static final long serialVersionUID = 1L;
	
	public void init() throws ServletException
	{
		
	}
	
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{

		// Both headers are set before the writer is first used, so the body is encoded as UTF-8
		// and is not cached.
		resp.setContentType("application/json; charset=UTF-8");
		resp.setHeader("Cache-Control", "no-store, no-cache, must-revalidate");
		// get URL based on prefix
		String service = "/" + this.getClass().getCanonicalName();
		String uri = req.getRequestURL().toString();
		// id is the path after "/" plus the class's canonical name, e.g.
		// ".../com.ibm.ccl.feedreader.FeedService/x" gives "/x" and then "x".
		String id = uri.substring(uri.indexOf(service) + service.length());
		if (id.startsWith("/")) id = id.substring(1);
		
		String url = req.getQueryString();
		if (url == null) url = "";
		/* the query string is the feed URL; decode it and turn
		 * spaces back into plusses
		 */
		url = HTMLUtil.decode(url);
		url = url.replaceAll(" ", "+");
		// get stream
		InputStream in = null;
		try
		{
			// A malformed URL throws MalformedURLException, which is an IOException, so it is
			// reported through the catch below.
			URL feed = new URL(url);
			// only web feeds are fetched, no file, jar or other URL
			if ("http".equals(feed.getProtocol()) || "https".equals(feed.getProtocol()))
				in = URLUtil.getStream(feed);
		}
		catch (IOException e)
		{					
			error(resp, "CRRHS0104I", e, LocaleUtil.getLocale(req));
			return;
		}
		// in is still null here when the protocol was not http or https, or when URLUtil.getStream
		// returned null.
		if (in == null)
		{
			error(resp, "CRRHS0104I", new IOException("Cannot reach " + url), LocaleUtil.getLocale(req));
			return;
		}
		// use existing parser
		FeedParser parser = new FeedParser();
		parser.parse(in);
		in.close();

		// return JSONElement
		List items = parser.getItems();
		List elements = new ArrayList();
		for (int i = 0; i < items.size(); i++)
		{
			// Each parsed item is cast to Properties, and that cast throws ClassCastException for
			// any other type.
			JSONElement element = new JSONElement((Properties) items.get(i));
			elements.add(element);
		}
		if (elements.isEmpty())
		{
			ErrorStatus error = new ErrorStatus("CRRHS0106I", 
											  MessageLibrary.getErrorFormat("CRRHS0106I", url, LocaleUtil.getLocale(req)),
											  Activator.PLUGIN_ID);
			error.logError();
			JSONElement json = error.toJSON();
			/* don't send error id to client */
			json.remove("eid");
			// The help text is looked up in the request's locale.
			json.setProperty("help_text", Messages.getString("SearchIBM", LocaleUtil.getLocale(req)));
			json.setProperty("help_link", "http://www.ibm.com");
			resp.getWriter().print(json);
			resp.getWriter().flush();
			resp.getWriter().close();
			return;
		}
		// The id and title are fixed literal strings, while items holds one JSON object per parsed
		// item, in the parser's order.
		JSONElement root = new JSONElement();
		root.setProperty("id", "link");
		root.setProperty("title", "title");
		root.put("items", elements);
		resp.getWriter().print(root.toString());
	}

				

	/**
	 * Derives the same id as doGet but writes no response.
	 */
	protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		// get URL based on prefix
		String service = "/" + this.getClass().getCanonicalName();
		String uri = req.getRequestURL().toString();
		String id = uri.substring(uri.indexOf(service) + service.length());
		if (id.startsWith("/")) id = id.substring(1);	
		
		
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		
	}

	protected void doDelete(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		
	}
	
	/**
	 * Logs the localized message for eid together with the cause, then writes the status as JSON
	 * and closes the writer, so callers must return without writing more.
	 */
	public void error(HttpServletResponse resp, String eid, Exception e, Locale locale) throws IOException
	{
		ErrorStatus error = new ErrorStatus(eid, MessageLibrary.getError(eid, locale), Activator.PLUGIN_ID, e);
		error.logError();
		JSONElement json = error.toJSON();
		resp.getWriter().print(json);
		resp.getWriter().flush();
		resp.getWriter().close();
	}
	

}
