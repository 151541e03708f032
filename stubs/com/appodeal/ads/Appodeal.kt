// Stand-in for the Appodeal ad SDK entry point (the real SDK is not served). Ads "load" and
// "play" at once, synchronously, with callbacks on the caller's thread and no network.
package com.appodeal.ads

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.appodeal.ads.initializing.ApdInitializationCallback

object Appodeal {
    const val BANNER = 4
    const val BANNER_VIEW = 64
    const val REWARDED_VIDEO = 128

    // Both banner flags stand for the same single banner.
    private const val ANY_BANNER = BANNER or BANNER_VIEW
    private const val BANNER_HEIGHT = 50
    private const val BANNER_TAG = "appodeal-stub-banner"

    private var loaded = 0
    private var bannerViewId = View.NO_ID
    private var bannerCallbacks: BannerCallbacks? = null
    private var rewardedVideoCallbacks: RewardedVideoCallbacks? = null

    /** Ignored: the stand-in loads only on [cache]. */
    fun setAutoCache(types: Int, autoCache: Boolean) = Unit

    /** Ignored: every ad of the stand-in is a test ad. */
    fun setTesting(testing: Boolean) = Unit

    fun initialize(activity: Activity, appKey: String, types: Int, callback: ApdInitializationCallback) {
        callback.onInitializationFinished(emptyList())
    }

    /** New callbacks hear at once of a banner loaded before them. */
    fun setBannerCallbacks(callbacks: BannerCallbacks) {
        bannerCallbacks = callbacks
        if (isPrecache(ANY_BANNER)) callbacks.onBannerLoaded(BANNER_HEIGHT, true)
    }

    fun setBannerViewId(id: Int) {
        bannerViewId = id
    }

    /** New callbacks hear at once of a video loaded before them. */
    fun setRewardedVideoCallbacks(callbacks: RewardedVideoCallbacks) {
        rewardedVideoCallbacks = callbacks
        if (isPrecache(REWARDED_VIDEO)) callbacks.onRewardedVideoLoaded(true)
    }

    /** Loads one ad of each type in the [types] mask and reports it as loaded. */
    fun cache(activity: Activity, types: Int) {
        if ((types and ANY_BANNER) != 0) {
            loaded = loaded or ANY_BANNER
            bannerCallbacks?.onBannerLoaded(BANNER_HEIGHT, true)
        }
        if ((types and REWARDED_VIDEO) != 0) {
            loaded = loaded or REWARDED_VIDEO
            rewardedVideoCallbacks?.onRewardedVideoLoaded(true)
        }
    }

    fun isPrecache(type: Int): Boolean = (loaded and type) != 0

    fun canShow(type: Int): Boolean = (loaded and type) != 0

    /**
     * Plays a loaded rewarded video to its end (consuming it), or shows the loaded banner in the
     * view set by [setBannerViewId] (the banner stays loaded). Returns false when nothing is shown.
     */
    fun show(activity: Activity, type: Int): Boolean = when {
        (type and REWARDED_VIDEO) != 0 -> showRewardedVideo()
        (type and ANY_BANNER) != 0 -> showBanner(activity)
        else -> false
    }

    private fun showRewardedVideo(): Boolean {
        val callbacks = rewardedVideoCallbacks
        if (!canShow(REWARDED_VIDEO)) {
            callbacks?.onRewardedVideoShowFailed()
            return false
        }
        // Consumed before the callbacks, so one of them may load the next video.
        loaded = loaded and REWARDED_VIDEO.inv()
        callbacks?.onRewardedVideoShown()
        callbacks?.onRewardedVideoFinished(1.0, "reward")
        callbacks?.onRewardedVideoClosed(true)
        return true
    }

    private fun showBanner(activity: Activity): Boolean {
        val view: View? = activity.findViewById(bannerViewId)
        if (!canShow(ANY_BANNER) || view == null) {
            bannerCallbacks?.onBannerShowFailed()
            return false
        }
        if (view is ViewGroup) {
            view.findViewWithTag<View>(BANNER_TAG)?.let { view.removeView(it) }
            view.addView(
                TextView(activity).apply {
                    tag = BANNER_TAG
                    text = "Ad"
                    gravity = Gravity.CENTER
                    setTextColor(Color.BLACK)
                    setBackgroundColor(Color.LTGRAY)
                },
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
        view.visibility = View.VISIBLE
        bannerCallbacks?.onBannerShown()
        return true
    }
}
