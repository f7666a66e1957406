/*
 * Native extension function: casts its context to the Chartboost extension context and, when that
 * is present, calls ShowKeys on its keys object, returning null.
 */
package com.inmobi.commons.internal;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.chartboost.sdk.extensions.ChartboosSdkExtensionContext;

public class CommonsConfigs implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// A null context passes the cast and is skipped below, while any other context type throws
		// ClassCastException.
		ChartboosSdkExtensionContext _ctx = (ChartboosSdkExtensionContext) context;
		if(_ctx!=null) {
			_ctx.keys.ShowKeys();
			}
		return null;
	}
}
