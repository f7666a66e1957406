package com.chartboost.sdk.extensions;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public class ChartboostActivity 
{
	protected ChartboosSdkExtensionContext ctx;	
	private static final String appId = "YOUR_CHARTBOOST_APP_ID";
	private static final String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";	
	public static boolean quit = false;
	/** Set once a failed interstitial load ran the fallback chain; each call from the AIR side clears it. */
	public boolean fellBack = false;

	/**
	 * Must run after ctx is set, because every step reads the activity from it.
	 */
	public void Chartboostinit()
	{
		Chartboost.startWithAppId(ctx.getActivity(), appId, appSignature);    
		Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkAir);
		Chartboost.setImpressionsUseActivities(true); 
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(Delegate);       
		ChartboostStart();
	}

	public void ShowInterstitial()
	{
		// Caching is skipped offline, but an ad cached earlier can still be shown.
		if(isNetworkConnected())
		{
			Chartboost.cacheInterstitial("Default");
		} 
		if (Chartboost.hasInterstitial("Default")) {
			Chartboost.showInterstitial("Default");
		} 
	}

	public void ShowMoreApps()
	{
		if(isNetworkConnected())
		{
			Chartboost.cacheMoreApps("Default");
		}
		// Falls back from more apps to a Chartboost interstitial, then to the InMobi interstitial.
		if (Chartboost.hasMoreApps("Default")){		
			Chartboost.showMoreApps("Default");		 
		} else 
		if (Chartboost.hasInterstitial("Default")) {
			Chartboost.showInterstitial("Default"); 		 		
		}
		else{   
			ctx._interstitial.ShowInterstitial();
		} 
	}

	public  ChartboostActivity(ChartboosSdkExtensionContext _ctx)
	{           
		ctx = _ctx; 		 
		Chartboostinit();
	}

	/**
	 * Returns true only when it closed an ad. When an ad is shown, quit makes its dismissal send
	 * ondestroy; with no ad, ondestroy is sent at once.
	 */
	public Boolean onBackPressed()
	{
		if (Chartboost.onBackPressed())
		{
			// If an interstitial was on screen, close it.
			return true;
		} 
		else 
		{			 
			// If an interstitial was not on screen, execute the default code
			// for the Back button on Android.		 
			if (Chartboost.hasInterstitial("Default")) 
			{
				quit = true;
				Chartboost.showInterstitial("Default");
			} else
				if (Chartboost.hasMoreApps("Default")) 
				{
					quit = true;
					Chartboost.showMoreApps("Default");
				} 
				else 
				{					  
					ctx.dispatchStatusEventAsync("GameStatus", "ondestroy"); 	
				}
		} 
		return false;
	}

	public void ChartboostStart()
	{           
		// Initialize the Chartboost library.
		Chartboost.onCreate(ctx.getActivity());
		Chartboost.onStart(ctx.getActivity());
		Chartboost.onResume(ctx.getActivity());
		if(isNetworkConnected())
		{
			Chartboost.cacheInterstitial("Default");
			Chartboost.cacheMoreApps("Default");
		}
	}

	public boolean isNetworkConnected() 
	{        
		ConnectivityManager cm = (ConnectivityManager) ctx.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);        
		NetworkInfo info = cm.getActiveNetworkInfo();        
		return (info != null && info.isConnectedOrConnecting());    
	}


	private ChartboostDelegate Delegate = new ChartboostDelegate() { 
		@Override 
		public void didDismissInterstitial(String location)
		{
			// Only a dismissal caused by the back button ends the game; quit is cleared so later
			// dismissals do not.
			if( quit )
			{
				quit = false; 
				ctx.dispatchStatusEventAsync("GameStatus", "ondestroy"); 
			}
		}

		@Override 
		public void didDismissMoreApps(String location)
		{
			if( quit )
			{
				quit = false;
				ctx.dispatchStatusEventAsync("GameStatus", "ondestroy"); 
			}
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
		{
			// A failed interstitial load falls back to the more apps chain once per call from the
			// AIR side, so loads failing inside that chain end it.
			if (!fellBack)
			{
				fellBack = true;
				ShowMoreApps();
			}
			super.didFailToLoadInterstitial(location, error);
		}

		@Override
		public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error)
		{
			super.didFailToLoadMoreApps(location, error);
		}         
	}; 

}
