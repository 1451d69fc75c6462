// Stand-in for the Twitter SDK's com.twitter.sdk.android.core.TwitterAuthConfig (not served by any
// registry). Sign-in is not rebuilt, so the consumer key and secret are not used.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
