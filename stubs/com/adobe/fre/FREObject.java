package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's FREObject, the ActionScript value a function returns.
 */
public class FREObject
{
}
