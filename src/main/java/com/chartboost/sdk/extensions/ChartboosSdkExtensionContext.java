/*
 * Shared context of the extension: getFunctions maps the names AIR calls to their handlers, and
 * the public fields hold the objects that functionMap builds. Those fields start null, so
 * functionMap must run before the interstitial, more-apps and back-button functions, which read
 * them.
 */
package com.chartboost.sdk.extensions;

import android.widget.FrameLayout;

import com.adobe.air.AIRUpdataDialog;
import com.adobe.air.KeyEventDate;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.chartboost.sdk.Chartboost;
import com.inmobi.commons.internal.CommonsConfigs;
import com.inmobi.commons.internal.ConfigsErrorCode;
import com.inmobi.monetization.internal.CacheInterstitialAd;
import com.inmobi.monetization.internal.ShowInterstitialAd;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class ChartboosSdkExtensionContext extends FREContext 
{
    public CacheInterstitialAd _interstitial = null;
    public FrameLayout frame = null;
    public KeyEventDate keys = null;
    public ChartboostActivity chartboost= null;
 
	/**
	 * Ends the Chartboost activity lifecycle in pause, stop, destroy order and pauses TCAgent,
	 * matching the start and resume calls made at setup.
	 */
	@Override
	public void dispose() {
		Chartboost.onPause(getActivity());
		Chartboost.onStop(getActivity());
		Chartboost.onDestroy(getActivity());  
		TCAgent.onPause(getActivity());  
	}
 
	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		Map<String, FREFunction> hashMap = new HashMap<String, FREFunction>();
		hashMap.put("functionMap", new AIRUpdataDialog());
		hashMap.put("onBackPressed", new onBackPressedFunction()); 
		hashMap.put("cbCacheInterstitial", new DisplayInterstitial()); 
		hashMap.put("cbShowInterstitial", new ShowInterstitialAd());   
		hashMap.put("cbShowMoreApp", new DisplayMoreApps()); 
		hashMap.put("cbCacheMoreApp", new CacheMoreApp());   
		hashMap.put("commonsConfig", new CommonsConfigs()); 
		hashMap.put("errorCode", new ConfigsErrorCode()); 
		return hashMap;
	}


	/**
	 * Only forwards to FREContext; the key views and the ad wrapper send their status events
	 * through it.
	 */
	@Override
	public void dispatchStatusEventAsync(String code, String level)
			throws IllegalArgumentException, IllegalStateException 
	{
		super.dispatchStatusEventAsync(code, level);
	}
    
	   
}
