package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the AIR runtime's FREContext. The runtime hands the context its Activity with
 * setActivity and reads the status events it dispatched with nextStatusEvent.
 */
public abstract class FREContext
{
	private Activity activity;
	private final BlockingQueue<String[]> events = new LinkedBlockingQueue<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return activity;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Queues the event for the runtime; safe from any thread.
	 */
	public void dispatchStatusEventAsync(String code, String level)
			throws IllegalArgumentException, IllegalStateException
	{
		// Only queued here; AIR dispatches it to ActionScript as a StatusEvent.
		events.add(new String[] { code, level });
	}

	/**
	 * The next event as { code, level }, or null when none comes within millis.
	 */
	public String[] nextStatusEvent(long millis) throws InterruptedException
	{
		return events.poll(millis, TimeUnit.MILLISECONDS);
	}
}
