// Stand-in for the Appodeal SDK's initialization callback (the real SDK is not served).
package com.appodeal.ads.initializing

interface ApdInitializationCallback {
    /** Called once initialization ends; null or empty [errors] means success. */
    fun onInitializationFinished(errors: List<ApdInitializationError>?)
}
