package com.adobe.fre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.chartboost.sdk.extensions.ChartboosSdkExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The AIR runtime's part, as a short example on Robolectric, which plays the device: it loads the
 * extension, hands its context an Activity and takes the steps of -Dhost.args in order, printing
 * every status event that the context dispatched. A step is a function name, down:X,Y or up:X,Y
 * (a finger pressed or lifted at those screen coordinates), offline or online.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost
{
	public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	public final FREExtension extension = new ChartboosSdkExtension();
	public final FREContext context;
	private final Map<String, FREFunction> functions;
	/** Pressed fingers by pointer id, null when lifted. */
	private final float[][] fingers = new float[10][];

	public AirHost()
	{
		// Taken in the runtime's order: initialize, createContext, then setActivity before any
		// function can be called.
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(activity);
		functions = context.getFunctions();
		// Every host starts online; the offline and online steps switch it later.
		network(true);
	}

	@Test
	public void run() throws InterruptedException
	{
		// An unset or blank host.args still gives one empty step, which prints "unknown function:
		// ".
		for (String step : System.getProperty("host.args", "").trim().split("\\s+"))
		{
			step(step);
			for (String event : events())
			{
				System.out.println(event);
			}
		}
		context.dispose();
		extension.dispose();
	}

	/**
	 * Takes one step, then lets the main looper run.
	 */
	public void step(String step)
	{
		if (step.equals("online") || step.equals("offline"))
		{
			network(step.equals("online"));
		}
		else if (step.startsWith("down:") || step.startsWith("up:"))
		{
			touch(step.startsWith("down:"), step.substring(step.indexOf(':') + 1));
		}
		else if (functions.containsKey(step))
		{
			functions.get(step).call(context, new FREObject[0]);
		}
		else
		{
			System.out.println("unknown function: " + step);
		}
		// Runs the tasks posted to the main looper, such as the stubs' cache and load results,
		// before the events are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The status events dispatched since the last call, as "code level", waiting for those sent
	 * from other threads.
	 */
	public List<String> events() throws InterruptedException
	{
		List<String> events = new ArrayList<String>();
		// Each poll waits up to 300 ms, so a step with no events costs 300 ms; the first gap ends
		// the list.
		for (String[] event; (event = context.nextStatusEvent(300)) != null;)
		{
			events.add(event[0] + " " + event[1]);
		}
		return events;
	}

	private void network(boolean online)
	{
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the stubs see the device as offline.
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private void touch(boolean down, String at)
	{
		String[] xy = at.split(",");
		float[] point = { Float.parseFloat(xy[0]), Float.parseFloat(xy[1]) };
		int id = 0;
		// A press takes the lowest free id; a lift takes the first pressed finger at exactly the
		// same coordinates, so "up:" must repeat the "down:" text's numbers.
		while (id < fingers.length && (down ? fingers[id] != null : !Arrays.equals(fingers[id], point)))
		{
			id++;
		}
		// At most 10 fingers are pressed at once; an extra press or an unmatched lift only prints
		// and sends nothing.
		if (id == fingers.length)
		{
			System.out.println(down ? "no finger left" : "no finger at " + at);
			return;
		}
		fingers[id] = point;
		List<MotionEvent.PointerProperties> properties = new ArrayList<MotionEvent.PointerProperties>();
		List<MotionEvent.PointerCoords> coords = new ArrayList<MotionEvent.PointerCoords>();
		int index = 0;
		for (int i = 0; i < fingers.length; i++)
		{
			if (fingers[i] != null)
			{
				if (i == id)
				{
					// The action carries the finger's position among the pressed fingers, ordered
					// by id, not its id.
					index = properties.size();
				}
				MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
				finger.id = i;
				properties.add(finger);
				MotionEvent.PointerCoords coord = new MotionEvent.PointerCoords();
				coord.x = fingers[i][0];
				coord.y = fingers[i][1];
				coords.add(coord);
			}
		}
		int count = properties.size();
		// For example, with fingers 0 and 2 pressed and 2 lifted, count is 2 and index 1, so the
		// action is ACTION_POINTER_UP | 1 << 8.
		int action = count == 1 ? (down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP)
				: (down ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP) | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties.toArray(new MotionEvent.PointerProperties[0]),
				coords.toArray(new MotionEvent.PointerCoords[0]), 0, 0, 1, 1, 0, 0, 0, 0));
		// A lifted finger is cleared only after dispatch, because an up event must still list the
		// pointer that goes up.
		if (!down)
		{
			fingers[id] = null;
		}
	}
}
