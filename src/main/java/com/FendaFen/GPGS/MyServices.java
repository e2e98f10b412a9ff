/*
 * Wraps a Play Games GameHelper for a Unity activity: sign-in, achievements, leaderboards and
 * cloud app state. The constructor creates the helper and a listener on the UI thread, and that
 * listener keeps isSignedIn current. Every public call posts its work to the UI thread, and game
 * calls are skipped while isSignedIn is false. SaveState writes both the local data cache and the
 * cloud. LoadState fetches cloud state asynchronously into that same cache; callers poll
 * IsDownloaded and then read GetData. The constructor must run before any other method, because
 * mHelper is only created inside its posted runnable.
 */
package com.FendaFen.GPGS;

import android.app.Activity;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.atomic.AtomicInteger;

public class MyServices
{
	/**
	 * Stays null until the constructor's UI-thread runnable has run.
	 */
	GameHelper mHelper = null;
	/**
	 * Written by the sign-in listener and SignOut on the UI thread, and read on the caller's
	 * thread to gate the game calls.
	 */
	boolean isSignedIn = false;
	private Activity activity;
	String id;
	long count;
	private static final int REQUEST_ACHIEVEMENTS = 9003;
	private static final int REQUEST_LEADERBOARD = 9004;
	/**
	 * Sets the size of the data cache: keys index it directly, so only keys 0 to 3 can be saved or
	 * loaded.
	 */
	private final int KEY_COUNT = 4;
	int key;
	boolean resolveFromServer;
	String[] data = new String[KEY_COUNT];
	private boolean isDownloaded = false;
	/**
	 * Counts LoadState calls whose callback has not yet run: it is raised on the caller's thread
	 * and lowered in the callback.
	 */
	private final AtomicInteger pendingLoads = new AtomicInteger();
	
	MyServices()
	{
		activity = UnityPlayer.currentActivity;
		
		activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// client flags: games and app state
				mHelper = new GameHelper(activity, 5);				
				GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() 
				{
					@Override
					public void onSignInSucceeded() 
					{
						isSignedIn = true;
					}
					@Override
					public void onSignInFailed() 
					{
						isSignedIn = false;
					}
				}; 
				mHelper.setup(gameHelperListener);
			}
		});
	}

	public void EnableDebug()
	{
		activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				mHelper.enableDebugLog(true);
			}
		});
	}
	
	
	public void OnStart()
	{
		activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				mHelper.onStart(UnityPlayer.currentActivity);
			}
		});
	}
	
	public void OnStop()
	{
		activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				mHelper.onStop();	
			}
		});
	}
	
	
	public void SignIn()
	{	
		activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				mHelper.beginUserInitiatedSignIn();
			}
		});
	}
	
	public void SignOut()
	{	
		activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				mHelper.signOut(); 
				// Cleared here directly, so IsSignedIn reads false once this runnable runs,
				// without waiting on the listener.
				isSignedIn = false;
			}
		});
	}

	public boolean IsSignedIn()
	{
		return isSignedIn;
	}
	
	public void UnlockAchievement(final String _id)
	{
		// Calls made while signed out are dropped without being queued or retried.
		if(isSignedIn)
		{
			id = _id;
			activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					Games.Achievements.unlock(mHelper.getApiClient(), _id);
				}
			});
		}

	}

	public void IncrementAchievement(final String _id, final long _count)
	{
		if(isSignedIn)
		{
			id = _id;
			count = _count;
			activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					// The count is narrowed to int, so 5000000000L would arrive as 705032704.
					Games.Achievements.increment(mHelper.getApiClient(), _id, (int)_count);
				}
			});
		}
	}
	
	public void ShowAchievements()
	{
		if(isSignedIn)
		{
			activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					// The request code is the only tag on the result that distinguishes the
					// achievements screen.
					activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), REQUEST_ACHIEVEMENTS);		
				}
			});
		}
	}

	public void SubmitScore(final String _id, final long _count)
	{
		if(isSignedIn)
		{
			id = _id;
			count = _count;
			activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					Games.Leaderboards.submitScore(mHelper.getApiClient(), _id, _count);
				}
			});
		}
	}
	
	public void ShowLeaderboard(final String _id)
	{
		if(isSignedIn)
		{
			id = _id;
			activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), _id), REQUEST_LEADERBOARD);
				}
			});
		}

	}
	
	public void ShowLeaderboards()
	{
		if(isSignedIn)
		{
			activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					// Both leaderboard screens share REQUEST_LEADERBOARD, so their results cannot
					// be told apart by code.
					activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), REQUEST_LEADERBOARD);
				}
			});
		}

	}
	
	public void SaveState(final int _key, final String _data)
	{
		if(isSignedIn)
		{
			key = _key;
			// The cache is updated before the upload is posted, so GetData returns the new value
			// at once. A key outside 0 to 3 throws here on the caller's thread, before anything is
			// sent.
			data[key] = _data;
			activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					// getBytes uses the default charset, which matches the new String decoding
					// used when the state is loaded.
					AppStateManager.update(mHelper.getApiClient(), _key, _data.getBytes());
				}
			});
		}

	}

	/**
	 * The load is asynchronous. Poll IsDownloaded, then read GetData(key). isDownloaded is cleared
	 * here and set again only in the callback; it reads true once every load asked for has returned.
	 */
	public void LoadState(final int _key, final boolean _resolveFromServer)
	{
		if(isSignedIn)
		{
			key = _key;
			resolveFromServer = _resolveFromServer;
			// Both steps happen before posting, so IsDownloaded reads false from this call until
			// its callback finishes.
			isDownloaded = false;
			pendingLoads.incrementAndGet();
			activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					PendingResult<AppStateManager.StateResult> result = AppStateManager.load(mHelper.getApiClient(), _key);
					result.setResultCallback(new ResultCallback<AppStateManager.StateResult>() 
					{
						@Override
						public void onResult(AppStateManager.StateResult result)
						{
							AppStateManager.StateConflictResult conflictResult = result.getConflictResult();
							AppStateManager.StateLoadedResult loadedResult = result.getLoadedResult();

							// A loaded result takes precedence over a conflict. If neither is
							// present, data[_key] stays unchanged but isDownloaded still becomes
							// true.
							if (loadedResult != null) 
							{
								processStateLoaded(loadedResult);
							} 
							else if (conflictResult != null) 
							{
								processStateConflict(conflictResult);
							}
							
							isDownloaded = true;
							pendingLoads.decrementAndGet();
						}

						private void processStateLoaded(AppStateManager.StateLoadedResult result)
						{
							if (result != null && result.getLocalData() != null) 
							{
								data[_key] = new String(result.getLocalData());
							} 
							else 
							{
								// A loaded result with no local bytes becomes an empty string
								// rather than null.
								data[_key] = new String();
							}
						}

						private void processStateConflict(AppStateManager.StateConflictResult result)
						{
							// _resolveFromServer chooses which copy wins. The chosen bytes are
							// written back with the resolved version to close the conflict.
							data[_key] = new String( _resolveFromServer ? result.getServerData() : result.getLocalData());	
							// Writing the chosen bytes back under the resolved version closes the
							// conflict on the server.
							AppStateManager.resolve(mHelper.getApiClient(), result.getStateKey(), result.getResolvedVersion(), data[_key].getBytes());
						}
					});
				}
			});
		}
	}



	public String GetData(int key)
	{
		// A slot never saved or loaded is null and returns as "".
		return data[key] != null ? data[key] : "";
	}
	
	public boolean IsDownloaded()
	{
		// Both tests are needed. With two loads pending, the first callback sets isDownloaded but
		// leaves the counter at 1, so this returns false until the second returns. Before any load
		// completes, isDownloaded is false.
		return pendingLoads.get() == 0 && isDownloaded;
	}


}
