package com.inmobi.monetization;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.commons.InMobi;

/**
 * Stand-in for the InMobi interstitial; no ad is fetched. A load with InMobi initialized and the
 * activity online moves to LOADING and, on the main looper, to READY; any other load leaves the
 * ad in INIT and fails on the main looper. show() puts a READY ad on screen.
 */
public class IMInterstitial
{
	public enum State { INIT, LOADING, READY, ACTIVE }

	private final Activity activity;
	private State state = State.INIT;
	private IMInterstitialListener listener;

	public IMInterstitial(Activity activity, String appId)
	{
		// The appId is ignored in this stub; the real interstitial requests ads with it.
		this.activity = activity;
	}

	public void setIMInterstitialListener(IMInterstitialListener listener)
	{
		this.listener = listener;
	}

	public State getState()
	{
		return state;
	}

	public void loadInterstitial()
	{
		NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final IMErrorCode error = !InMobi.isInitialized() ? IMErrorCode.INVALID_REQUEST
				: info == null || !info.isConnected() ? IMErrorCode.NETWORK_ERROR : null;
		state = error == null ? State.LOADING : State.INIT;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (error != null)
				{
					listener.onInterstitialFailed(IMInterstitial.this, error);
					return;
				}
				state = State.READY;
				listener.onInterstitialLoaded(IMInterstitial.this);
			}
		});
	}

	public void show()
	{
		if (state == State.READY)
		{
			state = State.ACTIVE;
			listener.onShowInterstitialScreen(this);
		}
	}
}
