// Stand-in for the ad service's ad request: it carries nothing, as there is no ad network here.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
