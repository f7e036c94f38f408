package com.ibm.ccl.feedreader;

/**
 * No message or cause is kept; only the type tells it apart.
 */
public class MalformedFeedException extends Exception 
{
	/*
	 * (non-Javadoc)
	 * 
	 * Constructs a MalformedFeedException
	 */
	public MalformedFeedException()
	{
		
	}
	
	

}
