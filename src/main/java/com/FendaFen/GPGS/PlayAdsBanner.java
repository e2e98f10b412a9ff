/*
 * Builds an AdMob banner on the UI thread from its constructor arguments and requests an ad with
 * the given test devices. On the first successful load it wraps the view in a LinearLayout added
 * over the activity content, placed by the gravity flag and margins. HideBanner destroys the view
 * and hides it.
 */
package com.FendaFen.GPGS;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

public class PlayAdsBanner{

    private Activity activity = UnityPlayer.currentActivity;
    private AdView adView;
    private boolean isSmartBanner;
    private String adUnitID;
    private String[] testDevices;
    private int positionFlag;
    /**
     * Passed to setMargins as left, top, right, bottom, so it needs at least four entries.
     */
    private int[] margins;
    private LinearLayout layout;
    
    public PlayAdsBanner(String bannerKey, int _positionFlag, boolean _isSmartbanner, int[] _margins ,String[] _testDevices){

        testDevices = _testDevices;
    	adUnitID = bannerKey;
    	positionFlag = _positionFlag;
    	isSmartBanner = _isSmartbanner;
    	margins = _margins;

		activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
		    	adView = new AdView(activity);
		    	adView.setAdUnitId(adUnitID);
				adView.setAdSize(isSmartBanner ? AdSize.SMART_BANNER : AdSize.BANNER);
				
				AdRequest.Builder builder = new AdRequest.Builder();
				for(String test : testDevices)
					builder = builder.addTestDevice(test);

				AdRequest adRequest = builder.build();
				
				adView.setAdListener(new AdListener() 
				{
					@Override
					public void onAdLoaded() 
					{
						// Later loads reuse the container already attached, so the view is never
						// added twice.
						if(layout == null)
						{
							activity.runOnUiThread(new Runnable() 
							{
								@Override
								public void run() 
								{
						    		layout = new LinearLayout(activity);
						    		layout.addView(adView);
									// addContentView puts the layout in the activity's content
									// FrameLayout, which is why its params can be cast to
									// FrameLayout.LayoutParams below.
									activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
									((FrameLayout.LayoutParams)layout.getLayoutParams()).setMargins(margins[0], margins[1], margins[2], margins[3]);
						            ((FrameLayout.LayoutParams)layout.getLayoutParams()).gravity = positionFlag;
								}
							});

						}
					}
				});
								
		    	adView.loadAd(adRequest);					
			}
		});
    }
    

    public void HideBanner()
    {
		activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				adView.destroy();
				adView.setVisibility(View.GONE);
			}
		});
    }
}
