/*
 * Stand-in for the ad SDK's ad request (the SDK is not served here): built empty, it asks for
 * nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
