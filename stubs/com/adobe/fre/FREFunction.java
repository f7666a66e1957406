package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's FREFunction: the runtime calls it by the name that the context's
 * getFunctions() gives it.
 */
public interface FREFunction
{
	FREObject call(FREContext context, FREObject[] args);
}
