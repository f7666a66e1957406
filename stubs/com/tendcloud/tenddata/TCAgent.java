package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the TalkingData analytics SDK; nothing is reported. It keeps whether a session was
 * started and whether it is running or paused.
 */
public class TCAgent
{
	private static boolean started;
	private static boolean running;
	private static boolean reportUncaughtExceptions;

	public static void init(Context context, String appId, String channel)
	{
		started = true;
		running = false;
		reportUncaughtExceptions = false;
	}

	public static void setReportUncaughtExceptions(boolean report)
	{
		reportUncaughtExceptions = report;
	}

	/**
	 * A session runs only once init started it.
	 */
	public static void onResume(Activity activity)
	{
		running = started;
	}

	public static void onPause(Activity activity)
	{
		running = false;
	}

	public static boolean isRunning()
	{
		return running;
	}
}
