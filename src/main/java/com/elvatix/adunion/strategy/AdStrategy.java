/*
 * Base for per-position strategies: it holds the ordered ad sources from AdPositionMeta and a
 * cursor into them. Subclasses begin with loadAtIndex(currentIndex) and call nextPosition after a
 * failure, and both end in the subclass's loadPosition. Subclasses update failCount and the active
 * flag.
 */
package com.elvatix.adunion.strategy;

import android.util.Log;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;

import java.util.List;

public abstract class AdStrategy {
    protected int currentIndex = 0;
    protected int failCount = 0; // 加载失败平台数计数
    protected int positionCount = 0;


    protected AdPositionMeta meta;  // 广告数据源
    protected List<AdPosition> positions; // 由AdPositionMeta解析而来
    protected boolean active = false;   // 广告是否已经准备好了

    public AdStrategy(AdPositionMeta meta) {
        this.meta = meta;
        if (meta != null) {
            this.positions = meta.adPositionList;
            // positionCount stays 0 when meta is null, and hasPositions is false then too.
            positionCount = positions.size();
        }
    }

    /**
     * 判断是否有广告源
     *
     * @return 返回判断结果
     */
    protected boolean hasPositions() {
        return positions != null && !positions.isEmpty();
    }

    protected void loadAtIndex(int index) {
        if (hasPositions()) {
            // The index stays between 0 and positionCount minus 1 because nextPosition wraps it.
            AdPosition position = positions.get(index);
            Log.i("strategy", "index className =" + position + ", index =" + index);
            loadPosition(position);
        }
    }

    protected abstract void loadPosition(AdPosition position);

    /**
     * Wraps around: with three sources, index 2 becomes 3, which equals positionCount, so loading
     * resumes at 0.
     */
    protected void nextPosition() {
        currentIndex++;
        if (currentIndex >= positionCount) {
            currentIndex = 0;
        }
        this.loadAtIndex(currentIndex);
    }


    /**
     * 广告是否已经准备好
     */
    public boolean isActive() {
        return active;
    }

    protected void markInactive() {
        this.active = false;
    }

    protected void markActive() {
        this.active = true;
    }
}
