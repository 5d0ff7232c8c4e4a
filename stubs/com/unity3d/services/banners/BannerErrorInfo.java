/* Stand-in for the Unity Ads banner error type (ad service not available here). */
package com.unity3d.services.banners;

public class BannerErrorInfo {
}
