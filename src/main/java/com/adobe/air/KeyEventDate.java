/*
 * Draws four arrow keys in the bottom corners of the overlay frame and turns touches on them into
 * key events for the AIR side. The constructor builds the views, ShowKeys adds them and fills
 * mKeyList, and HideKeys removes them. onTouchEvent hit-tests touches against mKeyList, so the
 * keys respond only while shown. Each press or release resizes the key and queues a KeyDownEvent
 * or KeyUpEvent that carries the key code.
 */
package com.adobe.air;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chartboost.sdk.extensions.ChartboosSdkExtensionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KeyEventDate 
{
	protected ChartboosSdkExtensionContext _ctx;
	
	/**
	 * Keys are added to this frame, and its touch listener feeds onTouchEvent, so event
	 * coordinates compare directly with key bounds.
	 */
	private FrameLayout mLayout = null;
	/**
	 * Screen height in pixels, read once in the constructor; ShowKeys sizes the keys from it.
	 */
	private int screen_h;
	/**KeyViews**/
	private KeyView mUp;//UP MOVE
	private KeyView mDown;//DOWN
	private KeyView mLeft;//LEFT
	private KeyView mRight;//RIGHT
	
	/**
	 * 感应的view列表，通过与事件中坐标判断，定位是哪个view的范围里*/
	public List<KeyView> mKeyList = new ArrayList<KeyView>();
	/**
	 * True while the keys are in the layout; it stops ShowKeys from adding them twice.
	 */
	public boolean isEnable = false;
	/** Sends the key events one after another, in the order of the touches. */
	private final ExecutorService mEvents = Executors.newSingleThreadExecutor();
	
	/**
	 * Builds the four key views without adding them; each drawable is found by name, and
	 * getIdentifier gives 0 for a missing name.
	 */
	public KeyEventDate(ChartboosSdkExtensionContext ctx, FrameLayout layout)
	{
		_ctx = ctx;
		mLayout = layout;
		mUp = new KeyView(_ctx.getActivity().getApplicationContext(), KEYValue.KEYCODE_UP, _ctx.getActivity().getApplicationContext().getResources().getIdentifier("mp_up", "drawable", _ctx.getActivity().getApplicationContext().getPackageName()));
		mDown = new KeyView(_ctx.getActivity().getApplicationContext(), KEYValue.KEYCODE_DOWN, _ctx.getActivity().getApplicationContext().getResources().getIdentifier("mp_down", "drawable", _ctx.getActivity().getApplicationContext().getPackageName()));
		mLeft = new KeyView(_ctx.getActivity().getApplicationContext(), KEYValue.KEYCODE_LEFT, _ctx.getActivity().getApplicationContext().getResources().getIdentifier("mp_left", "drawable", _ctx.getActivity().getApplicationContext().getPackageName()));
		mRight = new KeyView(_ctx.getActivity().getApplicationContext(), KEYValue.KEYCODE_RIGHT, _ctx.getActivity().getApplicationContext().getResources().getIdentifier("mp_right", "drawable", _ctx.getActivity().getApplicationContext().getPackageName()));
		WindowManager wManager = (WindowManager) _ctx.getActivity().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		
		wManager.getDefaultDisplay().getMetrics(dm);
		screen_h = dm.heightPixels;
	}
	
	public void ShowKeys()
	{
		if( isEnable == false )
		{
			mKeyList.clear();

			// Example: a 720 px screen gives key_w 120 and key_gap 28 (720 / 25 = 28.8,
			// truncated), so Up sits at bottom margin 158 above Down at 10 on the right, and Left
			// sits above Right on the left.
			int key_w = screen_h / 6;
			int key_gap = screen_h / 25;		
			
			this.mLayout.addView(mUp, RightBottomParams(key_w, key_w, 10, 10 + key_w + key_gap));
			mKeyList.add(mUp);
			
			this.mLayout.addView(mDown, RightBottomParams(key_w, key_w, 10, 10));
			mKeyList.add(mDown);
			
			this.mLayout.addView(mRight, LeftBottomParams(key_w, key_w, 10, 10));
			mKeyList.add(mRight);
			
			this.mLayout.addView(mLeft, LeftBottomParams(key_w, key_w, 10, 10 + key_w + key_gap));
			mKeyList.add(mLeft);
			
			isEnable = true;
		}
	}
	
	/**
	 * Removes every key and clears the list; it does nothing unless ShowKeys ran first.
	 */
	public void HideKeys()
	{
		if( isEnable == true )
		{
			isEnable = false;
			KeyView mV = null;
			// Only views recorded in mKeyList are removed, so the list must mirror what ShowKeys
			// added.
			for( int j = 0 ; j < mKeyList.size() ; j++ )
			{
				mV = mKeyList.get(j);
				this.mLayout.removeView(mV);
			}
			mKeyList.clear();
		}
	}
	
	/**
	 * coordinateX is not used; the view is centered horizontally, coordinateY pixels above the
	 * bottom.
	 */
	public static FrameLayout.LayoutParams CenterBottomParams(int w, int h, int coordinateX, int coordinateY)
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w,h);
		params.bottomMargin = coordinateY;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER;
		return params;
	}
	
	public static FrameLayout.LayoutParams LeftBottomParams(int w, int h, int coordinateX, int coordinateY)
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w,h);
		params.leftMargin = coordinateX;
		params.bottomMargin = coordinateY;
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		return params;
	}
	
	public static FrameLayout.LayoutParams RightBottomParams(int w, int h, int coordinateX, int coordinateY)
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w,h);
		params.rightMargin = coordinateX;
		params.bottomMargin = coordinateY;
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		return params;
	}
	
	public class KeyView extends FrameLayout
	{
		/**
		 * Chooses the updateView branch: true means press and false means release; the press
		 * branch resets it.
		 */
		private boolean isClick = false;
		public int mKeyCode = -1;//Key code
		public int mKeyIcon = -1;//icon id
		/**
		 * Pointer index holding this key, or -1 when the key is free; the release cases search the
		 * list for it.
		 */
		public int point_Id = -1;
		public float touchpart_x;
		public float touchpart_y;
		
		public KeyView(Context act, int key_code, int key_icon)
		{
			super(act);
			mKeyCode = key_code;
			mKeyIcon = key_icon;
			setBackgroundResource(mKeyIcon);
		}
		
		/**
		 * A press grows the key by 4 px each way and queues KeyDownEvent; a release shrinks it by
		 * 4 px and queues KeyUpEvent, so presses and releases must pair for the key to keep its
		 * size.
		 */
		public void updateView()
		{
			int Inflate_pixels = 4;
			// Made final and turned into a string up front, because the runnables read it and it
			// becomes the status event level.
			final String strkeyCode = String.valueOf(mKeyCode);
			if (isClick) 
			{
				// The cast holds only after ShowKeys has added the view with
				// FrameLayout.LayoutParams.
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();
				layoutParams.width += Inflate_pixels;
				layoutParams.height += Inflate_pixels;
				setLayoutParams(layoutParams);
				
				if( _ctx != null )
				{
					// The event is sent from the event thread so the UI thread does not wait on the
					// dispatch.
					mEvents.execute(new Runnable()
					{
						@Override
						public void run()
						{	
							_ctx.dispatchStatusEventAsync("KeyDownEvent", strkeyCode);
							Log.i("key event ", "mKeyCode: KEYDOWN " + mKeyCode);
						}
					});
				}
				else
				{
					Log.i("key event ", "Get the FREContext Error");
				}
				// Reset so that a later call without setClick(true) takes the release branch.
				isClick = false;
			} 
			else
			{
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();
				layoutParams.width -= Inflate_pixels;
				layoutParams.height -= Inflate_pixels;
				setLayoutParams(layoutParams);
				
				if( _ctx != null )
				{
					mEvents.execute(new Runnable()
					{
						@Override
						public void run()
						{
							_ctx.dispatchStatusEventAsync("KeyUpEvent", strkeyCode);
						}
					});
				}
			}
		}
		
		public void setClick(boolean isClick)
		{
			this.isClick = isClick;
		}
	}
	
	/**
	 * Returns true only when a key took the event: a press on a key, a release of a held key, or a
	 * move over a key.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean isKeyTrig = false;
		int action = event.getAction();
		int num = event.getPointerCount();
		// The pointer index sits in the action's upper bits: a second finger down gives 0x0105,
		// and 0x0105 >> 8 = 1; for ACTION_DOWN, ACTION_UP and ACTION_MOVE it is 0.
		int point_id = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		if(point_id >= num)
		{
			isKeyTrig = false;
		}
		else
		{
			switch (event.getAction() & MotionEvent.ACTION_MASK) 
			{
            	case MotionEvent.ACTION_DOWN:
            	case MotionEvent.ACTION_POINTER_DOWN:
            	{
            		// Strict comparisons exclude the edges, and the first key in list order that
            		// contains the point wins.
            		final int point_x = (int) event.getX(point_id);
            		final int point_y = (int) event.getY(point_id);
            		for( int j = 0 ; j < mKeyList.size() ; j++ )
            		{
            			KeyView mV = mKeyList.get(j);
            			if( point_x > mV.getLeft() && point_x < mV.getRight() 
            					&& point_y > mV.getTop() && point_y < mV.getBottom() )
            			{
            				// setClick comes first so updateView takes the press branch; point_Id
            				// lets a later release find this key.
            				mV.setClick(true);
            				mV.touchpart_x = point_x;
            				mV.touchpart_y = point_y;
            				mV.point_Id = point_id;
            				mV.updateView();
            				return true;
            			}
            		}
                    break;
            	}

                case MotionEvent.ACTION_UP:
            	{
            		// The last finger has lifted: only the first held key in list order is
            		// released.
            		for( int j = 0 ; j < mKeyList.size() ; j++ )
            		{
            			KeyView mV = mKeyList.get(j);
            			if( mV.point_Id != -1 )
            			{
            				mV.setClick(false);
            				mV.updateView();
            				mV.point_Id = -1;
            				return true;
            			}
            		}
                    break;
            	}
                // With no key under the point, the move is not taken.
                case MotionEvent.ACTION_MOVE:
                {
                	// Only reports whether the pointer is over a key; sliding onto another key
                	// sends nothing.
                	final int point_x = (int) event.getX(point_id);
            		final int point_y = (int) event.getY(point_id);
                	for( int j = 0 ; j < mKeyList.size() ; j++ )
            		{
            			KeyView mV = mKeyList.get(j);
            			if( point_x > mV.getLeft() && point_x < mV.getRight() 
            					 && point_y > mV.getTop() && point_y < mV.getBottom() )
            			{
            				return true;
            			}
            		}
                	break;
                }
                // The system ended the gesture, so every key still held is released.
                case MotionEvent.ACTION_CANCEL:
                {
                	for( int j = 0 ; j < mKeyList.size() ; j++ )
            		{
            			KeyView mV = mKeyList.get(j);
            			if( mV.point_Id != -1 )
            			{
            				mV.setClick(false);
            				mV.updateView();
            				mV.point_Id = -1;
            			}
            		}
                	break;
                }
                case MotionEvent.ACTION_OUTSIDE: 
                {
                	break;
                }

                case MotionEvent.ACTION_POINTER_UP:
                {
                	for( int j = 0 ; j < mKeyList.size() ; j++ )
            		{
            			KeyView mV = mKeyList.get(j);
            			// The key whose stored index matches the lifted pointer is the one
            			// released.
            			if( mV.point_Id == point_id )
            			{
            				mV.setClick(false);
            				mV.updateView();
            				mV.point_Id = -1;
            				return true;
            			}
            		}
                	break;
                } 
			}
		}
		return isKeyTrig;
	}
	
	/**
	 * 按键码
	 */
	public static final class KEYValue
	{
	    /**
	     * Standard keyboard keyCode numbers; only the four arrow codes are used in this class.
	     */
	    public static final int KEYCODE_A                  = 65;
	    public static final int KEYCODE_DOWN                  = 40;
	    public static final int KEYCODE_LEFT                  = 37;
	    public static final int KEYCODE_RIGHT                  = 39;
	    public static final int KEYCODE_S                  = 83;
	    public static final int KEYCODE_SPACE                  = 32;
	    public static final int KEYCODE_UP                  = 38;
	    public static final int KEYCODE_W                  = 87;
	}
}
