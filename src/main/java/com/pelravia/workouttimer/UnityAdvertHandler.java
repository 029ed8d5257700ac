/*
 * Starts Unity Ads if it is not yet initialized, keeps the activity, and asks for an ad at once.
 * An ad shows only when the SDK reports ready, so an early request may show nothing.
 */
package com.pelravia.workouttimer;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Handles Unity adverts
 */

public class UnityAdvertHandler
{
    private Activity current;

    private void showRewardAd()
    {
        if(UnityAds.isReady())
            UnityAds.show(current, "rewardVideo");
    }

    private void showNormalAd()
    {
        if(UnityAds.isReady())
            UnityAds.show(current);
    }

    public UnityAdvertHandler(Activity receiver, IUnityAdsListener listener)
    {
        if(!UnityAds.isInitialized())
            UnityAds.initialize(receiver, "YOUR_UNITY_GAME_ID", listener);

        current = receiver;
        showNormalAd();
    }
}
