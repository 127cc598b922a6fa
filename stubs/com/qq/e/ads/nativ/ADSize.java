// Stand-in for the com.qq.e (GDT) ad SDK (an ad service that is not rebuilt here): the size asked for a native
// express ad, in dp; AUTO_HEIGHT leaves the height to the ad. The placeholder ads are not sized by it.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
