package com.ibm.ccl.feedreader;

/**
 * Carries no message or cause; the type alone identifies the condition.
 */
public class EmptyFeedException extends Exception 
{
	/*
	 * (non-Javadoc)
	 * 
	 * Constructs a EmptyFeedException
	 */
	public EmptyFeedException()
	{
		
	}
	
	

}
