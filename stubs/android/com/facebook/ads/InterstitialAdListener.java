// Stand-in for Facebook Audience Network (an ad service): the members the app calls.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    default void onInterstitialDisplayed() {
    }
}
