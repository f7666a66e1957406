package com.chartboost.sdk.Model;

/**
 * Stand-in for the Chartboost SDK's errors: why an ad did not load.
 */
public class CBError
{
	public enum CBImpressionError { INTERNET_UNAVAILABLE }
}
