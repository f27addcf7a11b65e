// Stand-in for the Mobile Ads SDK (no ad service is here): only what this app calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
