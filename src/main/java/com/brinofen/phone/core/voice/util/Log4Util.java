/*
 * Thin wrappers that pass the tag and message straight to android.util.Log at debug, info and
 * error level.
 */
package com.brinofen.phone.core.voice.util;

import android.util.Log;

public class Log4Util
{
	public static void debug(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg)
	{
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg)
	{
		Log.e(tag, msg);
	}
}
