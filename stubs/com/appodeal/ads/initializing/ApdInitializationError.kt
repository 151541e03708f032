// Stand-in for the Appodeal SDK's initialization error (the real SDK is not served).
package com.appodeal.ads.initializing

class ApdInitializationError(message: String? = null) : Exception(message)
