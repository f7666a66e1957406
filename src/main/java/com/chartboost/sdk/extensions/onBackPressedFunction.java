/*
 * Forwards the back press from AIR to the Chartboost wrapper, ignoring whether an ad was closed,
 * and always returns null.
 */
package com.chartboost.sdk.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class onBackPressedFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		 
		ChartboosSdkExtensionContext _ctx = (ChartboosSdkExtensionContext) context;			  
		_ctx.chartboost.onBackPressed();
		return null;
	}

}
