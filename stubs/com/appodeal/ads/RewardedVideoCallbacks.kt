// Stand-in for the Appodeal SDK's rewarded video callbacks (the real SDK is not served).
package com.appodeal.ads

interface RewardedVideoCallbacks {
    fun onRewardedVideoLoaded(isPrecache: Boolean)
    fun onRewardedVideoFailedToLoad()
    fun onRewardedVideoShown()
    fun onRewardedVideoShowFailed()
    fun onRewardedVideoFinished(amount: Double, name: String)
    fun onRewardedVideoClosed(finished: Boolean)
    fun onRewardedVideoClicked()
    fun onRewardedVideoExpired()
}
