/*
 * A pass-through to AdPositionRepository, so it returns null in the same cases: an unknown type
 * and id pair, or an SDK not yet initialised.
 */
package com.elvatix.adunion.core.config;

import com.elvatix.adunion.core.data.AdPositionRepository;
import com.elvatix.adunion.core.model.AdPositionMeta;

/**
 * Position data lookup, read from {@link AdPositionRepository}.
 */
public class PositionMetaProvider {

    public static AdPositionMeta getMeta(String adType, String posId) {
        return AdPositionRepository.getAdPositionMeta(adType, posId);
    }
}
