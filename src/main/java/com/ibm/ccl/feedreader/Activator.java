package com.ibm.ccl.feedreader;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * Plugin activator
 */
public class Activator extends Plugin {

	/*
	 * ID of this plugin
	 */
	public static final String PLUGIN_ID = "com.ibm.ccl.feedreader"; //$NON-NLS-1$

	/* ------------------------------------------------------------------------------------------ */

	/*
	 * instance of this plug-in.
	 */
	private static Activator plugin;
	
	/*
	 * Bundle Context
	 */
	private BundleContext context;
	
	/**
	 * Create the Activator
	 */
	public Activator() { 
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		this.context = context;
		// Assigned after super.start, so getDefault stays null until the plugin has fully started.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// From here on getDefault returns null, so the static log helpers must only be called
		// between start and stop.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Return the shared instance of this plug-in.
	 * 
	 * @return the shared instance of this plug-in.
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * @return bundle context
	 */
	public BundleContext getContext() {
		return this.context;
	}
	
	/**
	 * Log the status
	 *  
	 * @param status
	 */
	public static synchronized void logStatus(IStatus status) {
		
		// Errors always reach the log; other severities are logged only when debugging is on.
		if (status.getSeverity() == IStatus.ERROR) {
			getDefault().getLog().log(status);
			
		} else {
			if (getDefault().isDebugging()) {
				getDefault().getLog().log(status);
			}
		}
	}
	
	/**
	 * Write message to the Error Log Panel with default severity code ERROR
	 * 
	 * @param message
	 */
	public static synchronized void logError(String message) {
		logError(message, null);
	}

	/**
	 * 
	 * Write message to the Error Log Panel
	 * 
	 * @param message
	 * @param throwable
	 */
	public static synchronized void logError(String message, Throwable throwable) {
		
		IStatus status;
		
		// A null message becomes the empty string before it goes into the Status.
		if (message == null)
			message = ""; //$NON-NLS-1$

		// if debugging into the eclipse editor output exception entire stack trace.
		if (getDefault().isDebugging()) {
			// The throwable is attached only in debug mode; otherwise it is dropped and only the
			// message is logged.
			status = new Status(IStatus.ERROR, PLUGIN_ID, message, throwable);
		} else {
			status = new Status(IStatus.ERROR, PLUGIN_ID, message);
		}
		
		getDefault().getLog().log(status);
	}
	

	/**
	 * Write message to the Error Log Panel with default severity code WARNING.
	 * 
	 * @param message
	 */
	public static synchronized void logWarning(String message) {
		logWarning(message, null);
	}
	
	/**
	 * 
	 * Write message to the Error Log Panel with default severity code WARNING.
	 * 
	 * @param message
	 * @param throwable
	 */
	public static synchronized void logWarning(String message, Throwable throwable) {

		IStatus status;
		
		// only log if the environment is in debug.
		if (getDefault().isDebugging()) {
			if (message == null)
				message = ""; //$NON-NLS-1$
			// Warnings are written only in debug mode, and never when debugging is off.
			status = new Status(IStatus.WARNING, PLUGIN_ID, IStatus.OK, message, throwable);
			getDefault().getLog().log(status);
		}
	}
	
	
	/**
	 * Log an information status message
	 * 
	 * @param message
	 */
	public static synchronized void logDebug(String message) {
		
		IStatus status;

		// only log if the environment is in debug.
		if (getDefault().isDebugging()) {
			if (message == null)
				message = ""; //$NON-NLS-1$
			// Info messages are written only in debug mode.
			status = new Status(IStatus.INFO, PLUGIN_ID, message);
			getDefault().getLog().log(status);
		}
	}
	
	

}
