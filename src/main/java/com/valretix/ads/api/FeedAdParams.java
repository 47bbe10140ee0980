/*
 * Instances come only from Builder: the count defaults to 1 and the block id to null, and build
 * copies both values, so the builder can be reused.
 */
package com.valretix.ads.api;

/**
 * 信息流广告的请求参数：媒体广告位ID与请求条数（不可变）。
 */
public class FeedAdParams {
    private final String mBlockId;
    private final int mAdCount;

    private FeedAdParams(Builder builder) {
        mBlockId = builder.mBlockId;
        mAdCount = builder.mAdCount;
    }

    public String getBlockId() {
        return mBlockId;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public static class Builder {
        private String mBlockId;
        private int mAdCount = 1;

        public Builder setBlockId(String blockId) {
            mBlockId = blockId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            // Stored without a range check.
            mAdCount = adCount;
            return this;
        }

        public FeedAdParams build() {
            return new FeedAdParams(this);
        }
    }
}
