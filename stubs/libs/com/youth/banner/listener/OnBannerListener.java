/*
 * Stand-in for com.youth.banner.listener.OnBannerListener (Banner 1.4.x), which no reachable
 * registry serves: told the position of the banner page the user tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
