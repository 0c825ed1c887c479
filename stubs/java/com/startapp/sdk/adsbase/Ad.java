// Stand-in for the StartApp ad SDK, which is not served: an ad that is never loaded.
package com.startapp.sdk.adsbase;

public class Ad {
}
