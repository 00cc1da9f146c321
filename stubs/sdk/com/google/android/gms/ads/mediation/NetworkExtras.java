// Stand-in for Google Play services ads (not available here): the marker of an ad network's extra request parameters.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
