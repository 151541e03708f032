// Stand-in for the resource class of the ByteDance (Pangle) ad network that comes with the ad SDK.
package com.bytedance;

public final class R {
    public static final class attr {
        /** Same value as android.R.attr.theme. */
        public static final int theme = 0x01010000;
    }
}
