/*
 * Thin front end over SLF4J. getLogger turns any caller object into a tag and caches one logger
 * per tag, and the logError, logWarn, logDebug and logInfo shortcuts all go through it. configure
 * reloads logback from an XML stream.
 */
package com.jalroria.android.commonlibrary.log;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.LoggerContext;

import ch.qos.logback.classic.joran.JoranConfigurator;

/**************************************************************************
 * @ClassName: LogHelper
 * @Description: caches loggers per tag and configures logback
 ***************************************************************************/
public class LogHelper {

	/**
	 * Keyed by tag. The values are weak, so a cached entry may yield null once its logger is
	 * collected, in which case getLogger fetches and caches a new one.
	 */
	private static Map<String, WeakReference<Logger>> loggers = new HashMap<String, WeakReference<Logger>>();

	public static Logger getLogger(Object client) {
		String tag = null;
		// A String is used as its own tag and any other object gives its class name, so an
		// activity passed as this yields its fully qualified class name.
		if(client == null){
			tag = "DEFAULT_LOG_TAG";
		}else if(client instanceof String){
			tag = client.toString();
		}else{
			tag = client.getClass().getName();
		}
		
		Logger logger = null;
		if (loggers.containsKey(tag)) {
			logger = loggers.get(tag).get();
		}
		if (logger == null) {
			logger = LoggerFactory.getLogger(tag);
			WeakReference<Logger> ref = new WeakReference<Logger>(logger);
			loggers.put(tag, ref);
		}
		
		return logger;
	}

	public static void configure(InputStream xmlConfig) {
		// A null stream leaves the current logging setup as it is.
		if (xmlConfig != null) {
			try {
		        // assume SLF4J is bound to logback in the current environment
		        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		        // Reset runs before parsing, so if doConfigure throws, the earlier configuration
		        // is already gone.
		        context.reset();
		        JoranConfigurator configurator = new JoranConfigurator();
		        configurator.setContext(context);
		        configurator.doConfigure(xmlConfig);
		      } catch (Exception e) {
		        e.printStackTrace();
		      }
		}
	}
	
	public static void logError(Object client, String message) {
		getLogger(client).error(message);
	}
	
	public static void logError(Object client, String message, Throwable t) {
		getLogger(client).error(message, t);
	}
	
	public static void logWarn(Object client, String message) {
		getLogger(client).warn(message);
	}

	public static void logDebug(Object client, String message) {
		getLogger(client).debug(message);
	}

	public static void logInfo(Object client, String message) {
		getLogger(client).info(message);
	}
}
