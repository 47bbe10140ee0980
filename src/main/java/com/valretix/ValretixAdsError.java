package com.valretix;

/**
 * Category of a splash failure, passed to onAdsFailure next to a free-text message.
 */
public enum ValretixAdsError {
    /**
     * The config request failed, or no platform could load an ad.
     */
    CONFIG_ERROR,
    /**
     * A platform failed while showing, or the show was refused.
     */
    INTERNAL_ERROR,
    /**
     * A splash timer ran out: config, ad load or show.
     */
    SPLASH_CONFIG_TIMEOUT
}
