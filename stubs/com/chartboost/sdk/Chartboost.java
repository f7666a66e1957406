package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Chartboost ad SDK; no ad is fetched. Its state is kept in memory: a cache
 * request ends on the main looper, caching the ad when the started activity is online and telling
 * the delegate of the failure when it is not; a shown ad stays on screen until onBackPressed
 * closes it.
 */
public class Chartboost
{
	public enum CBFramework { CBFrameworkAir }

	private static final String INTERSTITIAL = "interstitial ";
	private static final String MORE_APPS = "more apps ";

	private static Activity activity;
	private static ChartboostDelegate delegate;
	private static CBFramework framework;
	private static boolean impressionsUseActivities;
	private static CBLogging.Level loggingLevel;
	private static final List<String> lifecycle = new ArrayList<String>();
	private static final Set<String> cached = new HashSet<String>();
	private static String shown;

	public static void startWithAppId(Activity activity, String appId, String appSignature)
	{
		// This stub ignores appId and appSignature; the real SDK sends them with its requests to
		// identify the app.
		Chartboost.activity = activity;
		delegate = new ChartboostDelegate();
		lifecycle.clear();
		cached.clear();
		shown = null;
	}

	public static void setFramework(CBFramework framework)
	{
		Chartboost.framework = framework;
	}

	public static void setImpressionsUseActivities(boolean impressionsUseActivities)
	{
		Chartboost.impressionsUseActivities = impressionsUseActivities;
	}

	public static void setLoggingLevel(CBLogging.Level loggingLevel)
	{
		Chartboost.loggingLevel = loggingLevel;
	}

	public static void setDelegate(ChartboostDelegate delegate)
	{
		Chartboost.delegate = delegate;
	}

	public static void onCreate(Activity activity)
	{
		lifecycle.add("onCreate");
	}

	public static void onStart(Activity activity)
	{
		lifecycle.add("onStart");
	}

	public static void onResume(Activity activity)
	{
		lifecycle.add("onResume");
	}

	public static void onPause(Activity activity)
	{
		lifecycle.add("onPause");
	}

	public static void onStop(Activity activity)
	{
		lifecycle.add("onStop");
	}

	public static void onDestroy(Activity activity)
	{
		lifecycle.add("onDestroy");
	}

	/**
	 * The lifecycle calls since the last start, in order.
	 */
	public static List<String> getLifecycle()
	{
		return lifecycle;
	}

	public static void cacheInterstitial(String location)
	{
		cache(INTERSTITIAL, location);
	}

	public static void cacheMoreApps(String location)
	{
		cache(MORE_APPS, location);
	}

	public static boolean hasInterstitial(String location)
	{
		return cached.contains(INTERSTITIAL + location);
	}

	public static boolean hasMoreApps(String location)
	{
		return cached.contains(MORE_APPS + location);
	}

	public static void showInterstitial(String location)
	{
		show(INTERSTITIAL + location);
	}

	public static void showMoreApps(String location)
	{
		show(MORE_APPS + location);
	}

	/**
	 * The ad on screen, such as "interstitial Default", or null.
	 */
	public static String getShown()
	{
		return shown;
	}

	/**
	 * Closes the ad on screen and tells the delegate; false when there is none.
	 */
	public static boolean onBackPressed()
	{
		if (shown == null)
		{
			return false;
		}
		String closed = shown;
		shown = null;
		if (closed.startsWith(INTERSTITIAL))
		{
			delegate.didDismissInterstitial(closed.substring(INTERSTITIAL.length()));
		}
		else
		{
			delegate.didDismissMoreApps(closed.substring(MORE_APPS.length()));
		}
		return true;
	}

	private static void cache(final String kind, final String location)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (info != null && info.isConnected())
				{
					cached.add(kind + location);
				}
				else if (kind.equals(INTERSTITIAL))
				{
					delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNET_UNAVAILABLE);
				}
				else
				{
					delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.INTERNET_UNAVAILABLE);
				}
			}
		});
	}

	private static void show(String ad)
	{
		if (cached.remove(ad))
		{
			shown = ad;
		}
	}
}
