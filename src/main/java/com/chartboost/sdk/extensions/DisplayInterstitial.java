/*
 * On a call from AIR, clears the fallback flag and shows an interstitial: when nextInt(3) returns
 * 0, one time in three, it shows the InMobi one, and otherwise the Chartboost one.
 */
package com.chartboost.sdk.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Random;

public class DisplayInterstitial implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		ChartboosSdkExtensionContext _ctx = (ChartboosSdkExtensionContext) context;			  
		_ctx.chartboost.fellBack = false;

		int idx = new Random().nextInt(3); 
		if( idx == 0 )
		{
			_ctx._interstitial.ShowInterstitial();
		}
		else
		{
			_ctx.chartboost.ShowInterstitial();
		}
		return null;
	}

}
