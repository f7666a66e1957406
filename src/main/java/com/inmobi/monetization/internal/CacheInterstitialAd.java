/*
 * Loads an InMobi interstitial through one static instance shared by every object of this class.
 * Constructing an object starts a load straight away, and the listener shows the ad once it has
 * loaded. A failed load, or a state still at INIT right after the load call, shows the context's
 * Chartboost interstitial instead.
 */
package com.inmobi.monetization.internal;

import com.chartboost.sdk.extensions.ChartboosSdkExtensionContext;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Map;

public class CacheInterstitialAd {
	
	private static final String App_id = "YOUR_INMOBI_APP_ID";

	/**
	 * Static, so every later instance reuses the first IMInterstitial, which was built with the
	 * first context's activity, because ShowInterstitial creates one only while this is null.
	 */
	public static IMInterstitial inmobi_interstitial=null;
	
	protected ChartboosSdkExtensionContext context;
	
	/**
	 * The context is assigned before ShowInterstitial because both creation and the listener
	 * callbacks read it.
	 */
	public CacheInterstitialAd(ChartboosSdkExtensionContext ctx) {
		context = ctx;	
		ShowInterstitial();
	}
	
	public IMInterstitialListener inmobi_listener = new IMInterstitialListener() {

		@Override
		public void onDismissInterstitialScreen(IMInterstitial arg0) {
		}

		@Override
		public void onInterstitialFailed(IMInterstitial arg0, IMErrorCode errorCode) {
			// A failed load falls back to a Chartboost interstitial.
			context.chartboost.ShowInterstitial();
		}

		@Override
		public void onInterstitialInteraction(IMInterstitial arg0,Map<String, String> arg1) {
			
		}

		@Override
		public void onInterstitialLoaded(IMInterstitial arg0) {
			if(inmobi_interstitial!=null){
				inmobi_interstitial.show();	
			}
		}

		@Override
		public void onLeaveApplication(IMInterstitial arg0) {}

		@Override
		public void onShowInterstitialScreen(IMInterstitial arg0) {}
	};
	
	public void GetLoadState(){
		if(inmobi_interstitial!=null){
			IMInterstitial.State state = inmobi_interstitial.getState();//查询inmobi是否初始化
			// Still INIT right after loadInterstitial is treated as not started, and falls back the
			// same way as a failure.
			if(state==IMInterstitial.State.INIT) context.chartboost.ShowInterstitial();
		}
	}
	
	public void ShowInterstitial(){
		if(inmobi_interstitial==null){
			inmobi_interstitial = new IMInterstitial(context.getActivity(),App_id);
		}
		// The listener is set again on each call, so callbacks reach the most recent caller's
		// listener and its context.
		inmobi_interstitial.setIMInterstitialListener(inmobi_listener);
		inmobi_interstitial.loadInterstitial();
		System.out.println("=================");
		GetLoadState();
	}
}
