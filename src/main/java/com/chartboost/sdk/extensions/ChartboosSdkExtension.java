/*
 * Native extension entry point: every context type gets a new ChartboosSdkExtensionContext, and
 * initialize and dispose do nothing.
 */
package com.chartboost.sdk.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ChartboosSdkExtension implements FREExtension {
 
	 
	@Override
	public void initialize() 
	{
		
	}
 
	@Override
	public FREContext createContext(String contextType) 
	{
		return new ChartboosSdkExtensionContext();
	}
 
	@Override
	public void dispose() {
	}	
}
