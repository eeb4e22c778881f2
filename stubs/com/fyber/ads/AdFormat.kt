// Stand-in for Fyber's ad formats (com.fyber.ads.AdFormat, not served).
package com.fyber.ads

enum class AdFormat { OFFER_WALL }
