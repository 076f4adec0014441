// Stand-in for the AdMob SDK's ad request (6.x API, as the plug-in calls it), an ad service that
// can't be had here.
package com.google.ads;

public class AdRequest {
}
