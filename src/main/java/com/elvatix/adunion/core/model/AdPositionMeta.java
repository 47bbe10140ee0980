/*
 * Wraps the slot list parsed for one position, stored as given, in the asset file's order.
 */
package com.elvatix.adunion.core.model;

import java.util.List;

/**
 * The ordered platform slots of one adunion position id; the strategies try them in this order.
 */
public class AdPositionMeta {
    public List<AdPosition> adPositionList;

    public AdPositionMeta(List<AdPosition> adPositionList) {
        this.adPositionList = adPositionList;
    }
}
