/*
 * Stand-in for the Unity Ads service, which is not rebuilt here. initialize sets it up and
 * isInitialized tells so; it never has an ad ready, so no ad is ever shown.
 */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds
{
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener)
    {
        initialized = true;
    }

    public static boolean isInitialized()
    {
        return initialized;
    }

    public static boolean isReady()
    {
        return false;
    }

    public static void show(Activity activity)
    {
    }

    public static void show(Activity activity, String placementId)
    {
    }
}
