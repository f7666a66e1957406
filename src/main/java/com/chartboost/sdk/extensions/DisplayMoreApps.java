/*
 * On a call from AIR, clears the fallback flag, then shows the InMobi interstitial one time in
 * four (when nextInt(4) returns 0) and the Chartboost more apps chain otherwise.
 */
package com.chartboost.sdk.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Random;

public class DisplayMoreApps implements FREFunction
{
	 
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		 
		ChartboosSdkExtensionContext _ctx = (ChartboosSdkExtensionContext) context;			
		_ctx.chartboost.fellBack = false;
		int idx = new Random().nextInt(4); 
		if(idx==0)
		{			
			_ctx._interstitial.ShowInterstitial();
		}else
		{    
			_ctx.chartboost.ShowMoreApps();
		}
		
		return null;
	}

}
