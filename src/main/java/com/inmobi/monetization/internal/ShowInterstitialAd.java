/*
 * Native extension function: clears the Chartboost fellBack flag, then reloads the InMobi
 * interstitial through the context's existing helper, returning null.
 */
package com.inmobi.monetization.internal;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.chartboost.sdk.extensions.ChartboosSdkExtensionContext;

public class ShowInterstitialAd implements FREFunction {
	
	protected ChartboosSdkExtensionContext _ctx;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// There is no null check here, so the context must be a non-null Chartboost extension
		// context.
		_ctx = (ChartboosSdkExtensionContext) context;
		_ctx.chartboost.fellBack = false;
		
		_ctx._interstitial.ShowInterstitial();
		
		return null;
	}
}
