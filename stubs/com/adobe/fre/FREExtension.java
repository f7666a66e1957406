package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's FREExtension: the runtime loads the class that implements it,
 * initializes it and asks it for a context.
 */
public interface FREExtension
{
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
