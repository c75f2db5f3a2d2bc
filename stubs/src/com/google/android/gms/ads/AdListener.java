// Stand-in for Play services ads' AdListener: no ad service is reached here, so nothing calls
// these back; subclasses keep their overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when an ad has loaded. */
    public void b() {
    }

    /** Called when an ad is closed. */
    public void c() {
    }
}
