package com.adobe.air;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.chartboost.sdk.extensions.ChartboosSdkExtensionContext;

public class AndroidActivityWrappe { 
    protected ChartboosSdkExtensionContext _ctx;	
	public AndroidActivityWrappe(ChartboosSdkExtensionContext ctx) {
		_ctx = ctx;
		addOverlay();
	}
	
    /**
     * Order matters: keys must be set before the touch listener can fire, and the frame is
     * added last.
     */
    void addOverlay() {
    	_ctx.keys = new KeyEventDate(_ctx,_ctx.frame);    	
    	_ctx.frame.setBackgroundColor(Color.TRANSPARENT);
    	_ctx.frame.setFocusable(true);    	
    	_ctx.frame.setFocusableInTouchMode(true);    	
    	_ctx.frame.setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {        	      	    
    			// The listener returns whatever the keys report, so touches outside every key pass
    			// on to the views below.
    			return _ctx.keys.onTouchEvent(event);
    		}
    	});

    	// FLAG_NOT_TOUCH_MODAL lets touches outside the frame reach other windows.
    	_ctx.getActivity().addContentView(_ctx.frame, new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, 
    			WindowManager.LayoutParams.FILL_PARENT,
    			0,
    			0,
    	        WindowManager.LayoutParams.TYPE_PHONE,    	           
    	        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
    	        PixelFormat.RGBA_8888
    	        ));
    }
}
