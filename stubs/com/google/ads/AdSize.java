// Stand-in for the AdMob SDK's ad size (see AdRequest): a width and height in dp, -1 for the full
// width.
package com.google.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int widthDp;
    final int heightDp;

    AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
