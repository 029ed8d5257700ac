/*
 * Stand-in for the Unity Ads listener type. The stand-in service has no ads, so it calls nothing
 * here.
 */
package com.unity3d.ads;

public interface IUnityAdsListener
{
}
