// Stand-in for the ad service's AdListener: no ad is served, so the stand-in never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
