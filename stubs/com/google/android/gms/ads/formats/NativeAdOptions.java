// Stand-in for the Mobile Ads SDK (no ad service is here): only what this app calls.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
