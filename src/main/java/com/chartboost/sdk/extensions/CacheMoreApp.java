/*
 * AIR function registered as cbCacheMoreApp; it does nothing and always returns null.
 */
package com.chartboost.sdk.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class CacheMoreApp implements FREFunction 
{

	  @Override
	  public FREObject call(FREContext context, FREObject[] args) 
	  {
        return null;
	  }
	   
}
