/*
 * Keeps one Publisher interstitial ready to show. The constructor creates it on the UI thread and
 * requests the first ad. The listener sets the loaded flag when an ad arrives, and when the ad is
 * closed it requests the next ad and clears the flag. displayInterstitial shows the ad only when
 * the SDK reports one as loaded.
 */
package com.FendaFen.GPGS;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.unity3d.player.UnityPlayer;

public class PlayAdsIntersitial 
{
    Activity activity;
    PublisherInterstitialAd interstitial;
    private String adUnitIDInt;
    private String[] testDevices;
    boolean bIsInterstitialLoaded = false;
         
    public PlayAdsIntersitial(String intersitialKey, String[] _testDevices)
    {   
    	// This only catches exceptions thrown on the caller's thread. Code inside the posted
    	// runnable runs later and is outside this try.
    	try
    	{
	        activity = UnityPlayer.currentActivity;
	        adUnitIDInt = intersitialKey;
	        testDevices = _testDevices;
	    	
			activity.runOnUiThread(new Runnable()  
			{
			@Override
			public void run() 
				{
			    	interstitial = new PublisherInterstitialAd(activity);
			    	interstitial.setAdUnitId(adUnitIDInt);

			    	interstitial.setAdListener(new AdListener() 
			    	{
			    		@Override
			    		public void onAdLoaded()
			    		{
			    			bIsInterstitialLoaded = true;
			    		}
			    		
			    		@Override
			    		public void onAdClosed()
			    		{
			    			// The next ad is requested as soon as the current one closes. The flag
			    			// is set again only when onAdLoaded fires.
			    			loadNewInterstitial();
			    			bIsInterstitialLoaded = false;
			    		}
					});

			    	loadNewInterstitial();
	    		}
			});
    	
	    } 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
    }
        
    /**
     * Must run on the UI thread after interstitial exists; both callers satisfy this.
     */
    private void loadNewInterstitial()
    {       	
    	PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
		for(String test : testDevices)
			builder = builder.addTestDevice(test);
		
		PublisherAdRequest adRequest = builder.build();
		interstitial.loadAd(adRequest);
    }

    public void displayInterstitial()
    {  	
    	try
    	{
			activity.runOnUiThread(new Runnable()  
			{
				@Override
				public void run() 
				{
					// This checks the SDK's own loaded state rather than bIsInterstitialLoaded.
					if(interstitial.isLoaded())
						interstitial.show();
				}
			});
    	}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
    }

    public boolean isLoaded()
    {
    	// Reflects the listener's flag, which is set and cleared on the UI thread.
    	return bIsInterstitialLoaded;
    }
    
}
