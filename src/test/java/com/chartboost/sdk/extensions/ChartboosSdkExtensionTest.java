/*
 * Drives the extension context through AirHost steps and checks the results on the in-memory
 * Chartboost, InMobi and TalkingData stubs. Each host.step idles the main looper, so loads that
 * the stubs post there finish before the assertions. host.events then drains the status events the
 * context dispatched, waiting up to 300 ms for each. Touch steps reach the Activity as
 * MotionEvents, so the key tests depend on the keys' laid-out screen positions. The network steps
 * swap the shadowed active network, which both ad stubs read when a posted load runs.
 */
package com.chartboost.sdk.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.adobe.air.KeyEventDate;
import com.adobe.fre.AirHost;
import com.adobe.fre.FREObject;
import com.chartboost.sdk.Chartboost;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.internal.CacheInterstitialAd;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Each job through the extension as the AIR runtime joins it: AirHost loads the extension, hands
 * the context an Activity and calls the functions by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartboosSdkExtensionTest
{
	/**
	 * Expected value of host.events() when no status event came; assertEquals compares lists by
	 * content, so any empty list matches.
	 */
	private static final List<String> NONE = Collections.emptyList();

	/**
	 * Built anew for every test, so each test gets a fresh extension, context and Activity.
	 */
	private AirHost host;
	/**
	 * The same object as host.context, cast so the tests can read its frame, keys and chartboost
	 * fields.
	 */
	private ChartboosSdkExtensionContext ctx;

	/**
	 * Static fields outlive a test in the same JVM, so they are reset before AirHost builds the
	 * extension: the cached InMobi interstitial, ChartboostActivity.quit, and TalkingData's
	 * running flag, which the stub's onPause sets to false.
	 */
	@Before
	public void setUp()
	{
		CacheInterstitialAd.inmobi_interstitial = null;
		ChartboostActivity.quit = false;
		TCAgent.onPause(null);
		host = new AirHost();
		ctx = (ChartboosSdkExtensionContext) host.context;
	}

	/**
	 * Fails the test instead of returning null when commonsConfig has not laid a key with that
	 * code.
	 */
	private KeyEventDate.KeyView key(int code)
	{
		for (KeyEventDate.KeyView key : ctx.keys.mKeyList)
		{
			if (key.mKeyCode == code)
			{
				return key;
			}
		}
		throw new AssertionError("no key " + code);
	}

	/**
	 * Gives the view's centre as "x,y" for a down: or up: step; integer division, so a
	 * 107-pixel-wide key at x 10 gives 10 + 107 / 2 = 63.
	 */
	private static String middle(View key)
	{
		int[] at = new int[2];
		key.getLocationOnScreen(at);
		return (at[0] + key.getWidth() / 2) + "," + (at[1] + key.getHeight() / 2);
	}

	/**
	 * Throws NullPointerException when no interstitial was created, so it is only called after a
	 * step that makes one.
	 */
	private static IMInterstitial.State inmobiState()
	{
		return CacheInterstitialAd.inmobi_interstitial.getState();
	}

	@Test
	public void contextGivesTheEightFunctions()
	{
		// The set must match exactly, so an added or renamed function fails this test.
		assertEquals(new HashSet<String>(Arrays.asList("functionMap", "onBackPressed", "cbCacheInterstitial", "cbShowInterstitial",
				"cbShowMoreApp", "cbCacheMoreApp", "commonsConfig", "errorCode")), ctx.getFunctions().keySet());
	}

	@Test
	public void functionMapStartsTheSdksCachesAdsAndLaysTheOverlay() throws InterruptedException
	{
		host.step("functionMap");
		assertTrue(TCAgent.isRunning());
		assertEquals(Arrays.asList("onCreate", "onStart", "onResume"), Chartboost.getLifecycle());
		// The host starts online and the step idles the looper, so the cache requests the stub
		// posted have already run and succeeded.
		assertTrue(Chartboost.hasInterstitial("Default"));
		assertTrue(Chartboost.hasMoreApps("Default"));
		// ACTIVE means the InMobi stub both loaded and showed the ad during the step: the posted
		// load only reaches READY, and only show() moves on to ACTIVE.
		assertEquals(IMInterstitial.State.ACTIVE, inmobiState());
		assertSame(host.activity.findViewById(android.R.id.content), ctx.frame.getParent());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) ctx.frame.getBackground()).getColor());
		assertEquals(NONE, host.events());
	}

	@Test
	public void commonsConfigLaysTheFourKeysOnce()
	{
		host.step("functionMap");
		host.step("commonsConfig");
		// The second call must not add a second set of keys.
		host.step("commonsConfig");
		assertEquals(4, ctx.frame.getChildCount());
		// Each key is a square a sixth of the screen height, e.g. 320 pixels on a 1920-pixel-high
		// screen.
		int side = host.activity.getResources().getDisplayMetrics().heightPixels / 6;
		String[] names = { "mp_left", "mp_up", "mp_right", "mp_down" };
		// Codes 37 to 40 index names as code - 37, so 37 is left, 38 up, 39 right and 40 down.
		for (int code = 37; code <= 40; code++)
		{
			KeyEventDate.KeyView key = key(code);
			assertEquals(side, key.getWidth());
			assertEquals(side, key.getHeight());
			assertNotEquals(0, key.mKeyIcon);
			assertEquals(key.mKeyIcon, host.activity.getResources().getIdentifier(names[code - 37], "drawable", host.activity.getPackageName()));
			assertNotNull(key.getBackground());
		}
		// Keys keep a 10-pixel margin: up and down sit at the right edge, left and right at the
		// left edge, down and right at the bottom, up above down, and left level with up.
		int width = ctx.frame.getWidth(), height = ctx.frame.getHeight();
		assertEquals(width - 10, key(38).getRight());
		assertEquals(width - 10, key(40).getRight());
		assertEquals(10, key(37).getLeft());
		assertEquals(10, key(39).getLeft());
		assertEquals(height - 10, key(40).getBottom());
		assertEquals(height - 10, key(39).getBottom());
		assertTrue(key(38).getBottom() < key(40).getTop());
		assertEquals(key(38).getTop(), key(37).getTop());
	}

	@Test
	public void errorCodeRemovesTheKeysAndDoesNothingBeforeThem()
	{
		host.step("functionMap");
		// Called before commonsConfig, errorCode must leave the frame empty and not fail.
		host.step("errorCode");
		assertEquals(0, ctx.frame.getChildCount());
		host.step("commonsConfig");
		host.step("errorCode");
		assertEquals(0, ctx.frame.getChildCount());
		assertTrue(ctx.keys.mKeyList.isEmpty());
	}

	@Test
	public void touchingAKeySendsItsCodeAndGrowsIt() throws InterruptedException
	{
		host.step("functionMap");
		host.step("commonsConfig");
		KeyEventDate.KeyView up = key(38), left = key(37);
		int side = up.getWidth();
		String upAt = middle(up), leftAt = middle(left);
		host.step("down:" + upAt);
		assertEquals(Arrays.asList("KeyDownEvent 38"), host.events());
		// A held key grows by 4 pixels and returns to its side when released.
		assertEquals(side + 4, up.getLayoutParams().width);
		// A second finger goes in as ACTION_POINTER_DOWN, and the left key still gets its own
		// event.
		host.step("down:" + leftAt);
		assertEquals(Arrays.asList("KeyDownEvent 37"), host.events());
		// Lifting left first must not release up, which is still held.
		host.step("up:" + leftAt);
		assertEquals(Arrays.asList("KeyUpEvent 37"), host.events());
		host.step("up:" + upAt);
		assertEquals(Arrays.asList("KeyUpEvent 38"), host.events());
		assertEquals(side, up.getLayoutParams().width);
		assertEquals(side, left.getLayoutParams().width);
		// A gesture that the system cancels releases the keys still held.
		host.step("down:" + upAt);
		host.step("down:" + leftAt);
		// Drains the two KeyDownEvents so that only the cancel's events are compared below.
		host.events();
		long now = SystemClock.uptimeMillis();
		// One cancel event at the screen origin; the keys are released in the order they were
		// pressed.
		host.activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		assertEquals(Arrays.asList("KeyUpEvent 38", "KeyUpEvent 37"), host.events());
		assertEquals(side, up.getLayoutParams().width);
		assertEquals(side, left.getLayoutParams().width);
	}

	@Test
	public void aTouchAwayFromTheKeysReachesTheViewsBelow() throws InterruptedException
	{
		final boolean[] reached = { false };
		View game = new View(host.activity);
		game.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, android.view.MotionEvent event)
			{
				return reached[0] = true;
			}
		});
		// Set before functionMap, so the key frame is laid over the game view.
		host.activity.setContentView(game);
		host.step("functionMap");
		host.step("commonsConfig");
		host.step("down:160,100");
		host.step("up:160,100");
		// A touch that hits no key must reach the view below and send no key event.
		assertTrue(reached[0]);
		assertEquals(NONE, host.events());
	}

	/**
	 * Calls the function until both of its draws were seen, at most 100 times, closing the
	 * Chartboost ad that it showed each time.
	 */
	private void drawsInMobiOrChartboost(String function, String chartboostAd)
	{
		host.step("functionMap");
		boolean inmobi = false, chartboost = false;
		// The test cannot steer which network is chosen, so it repeats until both appeared; 100
		// draws bound the loop, and the assertion after it fails if one never came.
		for (int draw = 0; draw < 100 && !(inmobi && chartboost); draw++)
		{
			// Cleared first, so a non-null value after the step shows InMobi was chosen this time.
			CacheInterstitialAd.inmobi_interstitial = null;
			host.step(function);
			if (CacheInterstitialAd.inmobi_interstitial != null)
			{
				inmobi = true;
				assertEquals(IMInterstitial.State.ACTIVE, inmobiState());
				assertNull(Chartboost.getShown());
			}
			else
			{
				chartboost = true;
				assertEquals(chartboostAd, Chartboost.getShown());
				// Closes the ad so the next draw's assertion sees only a newly shown one.
				Chartboost.onBackPressed();
			}
		}
		assertTrue(inmobi && chartboost);
	}

	@Test
	public void cbCacheInterstitialDrawsInMobiOrTheChartboostInterstitial()
	{
		drawsInMobiOrChartboost("cbCacheInterstitial", "interstitial Default");
	}

	@Test
	public void cbShowInterstitialShowsInMobiAndOfflineFallsBackToChartboost()
	{
		host.step("functionMap");
		CacheInterstitialAd.inmobi_interstitial = null;
		host.step("cbShowInterstitial");
		assertEquals(IMInterstitial.State.ACTIVE, inmobiState());
		assertNull(Chartboost.getShown());
		// Offline, the InMobi stub's load fails and stays INIT, and the interstitial cached while
		// online during functionMap is shown instead.
		host.step("offline");
		host.step("cbShowInterstitial");
		assertEquals(IMInterstitial.State.INIT, inmobiState());
		assertEquals("interstitial Default", Chartboost.getShown());
	}

	@Test
	public void cbShowMoreAppDrawsInMobiOrMoreApps()
	{
		drawsInMobiOrChartboost("cbShowMoreApp", "more apps Default");
	}

	@Test
	public void moreAppsFallBackToTheChartboostInterstitialThenToInMobi()
	{
		host.step("functionMap");
		host.step("offline");
		// Offline, nothing can be re-cached: each show removes its ad from the stub's cache, so
		// each call below falls one step further down the chain.
		ctx.chartboost.ShowMoreApps();
		assertEquals("more apps Default", Chartboost.getShown());
		Chartboost.onBackPressed();
		ctx.chartboost.ShowMoreApps();
		assertEquals("interstitial Default", Chartboost.getShown());
		Chartboost.onBackPressed();
		CacheInterstitialAd.inmobi_interstitial = null;
		// With both Chartboost ads used, an InMobi interstitial is created even though it cannot
		// load offline.
		ctx.chartboost.ShowMoreApps();
		assertNotNull(CacheInterstitialAd.inmobi_interstitial);
		assertNull(Chartboost.getShown());
	}

	@Test
	public void cbCacheMoreAppChangesNothing() throws InterruptedException
	{
		host.step("functionMap");
		FREObject result = ctx.getFunctions().get("cbCacheMoreApp").call(ctx, new FREObject[0]);
		// The step idles the looper offline, so any task the call posted runs now, before the
		// checks.
		host.step("offline");
		assertNull(result);
		assertTrue(Chartboost.hasMoreApps("Default"));
		assertNull(Chartboost.getShown());
		assertEquals(IMInterstitial.State.ACTIVE, inmobiState());
		assertEquals(NONE, host.events());
	}

	@Test
	public void onBackPressedShowsACachedAdAndItsClosingEndsTheGame() throws InterruptedException
	{
		host.step("functionMap");
		// The first press shows the cached interstitial and ends nothing.
		host.step("onBackPressed");
		assertEquals("interstitial Default", Chartboost.getShown());
		assertEquals(NONE, host.events());
		// Closing that ad by the back button dispatches code GameStatus with level ondestroy.
		host.step("onBackPressed");
		assertNull(Chartboost.getShown());
		assertEquals(Arrays.asList("GameStatus ondestroy"), host.events());
		host.step("onBackPressed");
		assertEquals("more apps Default", Chartboost.getShown());
		// Closing the more apps ad ends the game the same way.
		host.step("onBackPressed");
		assertEquals(Arrays.asList("GameStatus ondestroy"), host.events());
		host.step("onBackPressed");
		assertEquals(Arrays.asList("GameStatus ondestroy"), host.events());
	}

	@Test
	public void onBackPressedClosesAnAdItDidNotShowWithoutEndingTheGame() throws InterruptedException
	{
		host.step("functionMap");
		host.step("offline");
		// The interstitial shown here comes from cbShowInterstitial, so the back press closing it
		// must not end the game.
		host.step("cbShowInterstitial");
		host.step("onBackPressed");
		assertNull(Chartboost.getShown());
		assertEquals(NONE, host.events());
	}

	@Test
	public void disposingPausesStopsAndDestroysChartboostAndPausesTalkingData()
	{
		host.step("functionMap");
		ctx.dispose();
		// dispose adds pause, stop and destroy, in that order, after the three calls from
		// functionMap.
		assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"), Chartboost.getLifecycle());
		assertFalse(TCAgent.isRunning());
	}

	@Test
	public void aFailedChartboostInterstitialLoadRunsTheMoreAppsChain()
	{
		host.step("functionMap");
		// Showing takes the interstitial out of the stub's cache, and closing it calls the
		// delegate's didDismissInterstitial.
		ctx.chartboost.ShowInterstitial();
		Chartboost.onBackPressed();
		// The step goes offline before idling the looper, so a load posted after the dismissal
		// runs offline and fails, and the more apps ad cached during functionMap is shown then.
		host.step("offline");
		assertEquals("more apps Default", Chartboost.getShown());
	}

	@Test
	public void loadsThatFailOnBothNetworksEndTheFallbackChain()
	{
		// Offline before functionMap, so every load that functionMap starts fails.
		host.step("offline");
		host.step("functionMap");
		// Still connecting: the extension takes the device as online, but every load fails.
		ConnectivityManager manager = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shadow reports CONNECTING as not connected, and both ad stubs check isConnected, so
		// each load fails.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		ctx.getFunctions().get("cbCacheInterstitial").call(ctx, new FREObject[0]);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs one task at a time, so a chain of failures that keeps posting new loads stops after
		// 100 tasks; an idle looper afterwards shows the chain ended.
		for (int task = 0; task < 100 && !looper.isIdle(); task++)
		{
			looper.runOneTask();
		}
		assertTrue(looper.isIdle());
		assertNull(Chartboost.getShown());
	}
}
