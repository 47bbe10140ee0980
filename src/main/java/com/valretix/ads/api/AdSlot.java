/*
 * Instances come only from Builder, whose defaults carry over when a setter is skipped: one ad, a
 * null block id, and width and height of 0.
 */
package com.valretix.ads.api;

/**
 * 广告请求描述：媒体广告位ID、请求条数和模板广告的期望宽高（不可变）。
 * 宽高可为负值（如全宽、自适应高度的标记值），原样交给平台。
 */
public class AdSlot {
    private final String mBlockId;
    private final int mAdCount;
    private final float mExpressViewAcceptedWidth;
    private final float mExpressViewAcceptedHeight;

    /**
     * Copies the builder's values, so changing the builder later leaves a built slot unchanged and
     * one builder can build several slots.
     */
    private AdSlot(Builder builder) {
        mBlockId = builder.mBlockId;
        mAdCount = builder.mAdCount;
        mExpressViewAcceptedWidth = builder.mWidth;
        mExpressViewAcceptedHeight = builder.mHeight;
    }

    public String getBlockId() {
        return mBlockId;
    }

    /**
     * 请求的广告条数，未设置时为1
     */
    public int getAdCount() {
        return mAdCount;
    }

    public float getExpressViewAcceptedWidth() {
        return mExpressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return mExpressViewAcceptedHeight;
    }

    public static class Builder {
        private String mBlockId;
        /**
         * Default count, kept when setAdCount is never called.
         */
        private int mAdCount = 1;
        /**
         * Width and height stay 0 unless setExpressViewAcceptedSize is called.
         */
        private float mWidth;
        private float mHeight;

        public Builder() {
        }

        public Builder setBlockId(String blockId) {
            mBlockId = blockId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            // No range check here; 0 or a negative count is stored as given.
            mAdCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
