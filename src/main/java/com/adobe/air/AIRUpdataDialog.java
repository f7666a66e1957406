/*
 * When called from AIR, starts TCAgent analytics with uncaught-exception reporting and initializes
 * InMobi. It then builds the overlay frame, the Chartboost wrapper and the cached InMobi
 * interstitial, and stores them on the shared context so the other extension functions can use
 * them afterward.
 */
package com.adobe.air;

import android.widget.FrameLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.chartboost.sdk.extensions.ChartboosSdkExtensionContext;
import com.chartboost.sdk.extensions.ChartboostActivity;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.internal.CacheInterstitialAd;
import com.tendcloud.tenddata.TCAgent;

public class AIRUpdataDialog implements FREFunction {

	protected ChartboosSdkExtensionContext _ctx;
	private static final String App_id = "YOUR_TALKINGDATA_APP_ID";
	private static final String InMobi_App_id = "YOUR_INMOBI_APP_ID";
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
	  _ctx = (ChartboosSdkExtensionContext) context;	
	  TCAgent.init(_ctx.getActivity(), App_id,"");
	  TCAgent.setReportUncaughtExceptions(true);
	  InMobi.initialize(_ctx.getActivity(), InMobi_App_id); 
	  // The frame must exist before AndroidActivityWrappe runs, since that class builds the keys
	  // inside it.
	  _ctx.frame = new FrameLayout(_ctx.getActivity());
	  _ctx.chartboost = new ChartboostActivity(_ctx);
	  _ctx._interstitial = new CacheInterstitialAd(_ctx); 
	  new AndroidActivityWrappe(_ctx);
	  TCAgent.onResume(_ctx.getActivity());
	  return null;
	}
  
}
