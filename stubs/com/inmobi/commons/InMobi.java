package com.inmobi.commons;

import android.app.Activity;

/**
 * Stand-in for the InMobi ad SDK's entry point: it keeps the app it was initialized for, and
 * interstitials load only after that.
 */
public class InMobi
{
	private static String appId;

	public static void initialize(Activity activity, String appId)
	{
		InMobi.appId = appId;
	}

	public static boolean isInitialized()
	{
		return appId != null;
	}
}
