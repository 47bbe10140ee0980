/*
 * Drives one ad type's platforms through the shared PlatformPool: genericPlatform registers an
 * owner per platform, load marks a media block as waiting and fills loading slots per tier, and
 * each platform callback (sitDown, loadFail, preloadFail) moves the owner's state and either
 * answers the block with 104 or refills it with the next candidate, ending in 106 when nothing is
 * left loading. show and standBy hand the first cached owner to a deploy, and show counts are kept
 * per block and per platform through ShowLimitHelper. All per-platform state lives in the
 * PlatformOwner states; the theater itself only holds the waiting set.
 */
package com.valretix.core.crew;

import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.bean.ADSpaceInfo;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.core.crew.pool.PlatformState;
import com.valretix.core.crew.pool.state.PlatformBlockingState;
import com.valretix.core.crew.pool.state.PlatformCacheState;
import com.valretix.core.crew.pool.state.PlatformDisposeState;
import com.valretix.core.crew.pool.state.PlatformInUseState;
import com.valretix.core.crew.pool.state.PlatformLoadingState;
import com.valretix.core.crew.pool.state.PlatformUnloadState;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.tsdk.InitCallback;
import com.valretix.platform.base.BasicPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 剧场基类: 按配置创建平台放进平台池, 为媒体广告位加载、缓存和展示平台, 并把结果转成 Deploy 事件。
 * 平台唯一标识(uniqueId/uniqueKey)即 {@link BasicPlatform#getUniqueId()}。
 */
public abstract class Theater<D extends Deploy, P extends BasicPlatform> implements ITheater {

    protected String TAG = "ValretixAds_" + getClass().getSimpleName();
    protected IDirect mDirector;
    protected IScript mScript;
    /**
     * 正在等待本轮加载结果的媒体广告位; 每轮最多回一次 104 或 106
     */
    private final Set<String> mWaiting = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void setScript(IScript script) {
        mScript = script;
    }

    @Override
    public void setDirector(IDirect director) {
        mDirector = director;
    }

    /**
     * 平台是否在广告位间共享(唯一标识不含媒体广告位)
     */
    protected boolean isShareMethod() {
        // When true, show also calls setCurMediaBlockId so a shared platform knows which block is
        // showing it.
        return false;
    }

    @Override
    public boolean genericPlatform() {
        boolean any = false;
        for (ADSpaceInfo space : mScript.getADSpaceInfo().values()) {
            // The |= operator does not short-circuit, so both advertiser lists are processed for
            // every space even after a platform was found.
            any |= generic(space.getOurBlockId(), space.getPriorityAdvertisers());
            any |= generic(space.getOurBlockId(), space.getNormalAdvertisers());
        }
        return any;
    }

    private boolean generic(String mediaBlockId, List<Advertisers> advertisers) {
        boolean any = false;
        for (Advertisers ads : advertisers) {
            P p = createPlatformFrom(mediaBlockId, ads);
            // A null from the factory means the advertiser entry could not be built; it is skipped
            // and does not count.
            if (p == null) {
                continue;
            }
            // Matched by unique id across all owners, so two blocks configuring the same platform
            // end up sharing one owner.
            PlatformOwner owner = owner(p.getUniqueId());
            if (owner != null) {
                // 共享平台: 同一个平台服务多个广告位
                owner.addMediaBlockId(mediaBlockId);
            } else {
                PlatformPool.getInstance(getAdType()).add(new PlatformOwner(this, p, mediaBlockId,
                        getAdType(), ads.isPriorConfig(), ads.getLimitTime()));
            }
            any = true;
        }
        return any;
    }

    @Override
    public void load(String mediaBlockId) {
        D deploy = mDirector.getDeploy(mediaBlockId);
        // No deploy registered for the block: the call is ignored and no event is sent.
        if (deploy == null) {
            return;
        }
        ADSpaceInfo space = mScript.getADSpaceInfoBy(mediaBlockId);
        // A missing space or a block past its show limit fails the whole request at once with 1500
        // through the subclass, without touching any platform.
        if (space == null || isOutOfShowLimit(space)) {
            receiveEventFromParent(deploy, new Result(false, 1500,
                    "No available platform. use developer method to get more msg").setBlockID(mediaBlockId));
            return;
        }
        // 上一轮失败的平台重新参与; 过了展示上限期的平台重新可用
        for (PlatformOwner owner : owners(mediaBlockId, PlatformBlockingState.class)) {
            owner.getState().releaseBlock(owner);
        }
        for (PlatformOwner owner : owners(mediaBlockId, PlatformDisposeState.class)) {
            // Disposed owners stay disposed while their own show limit is still reached.
            if (!isOutOfShowLimit(owner)) {
                owner.getState().ready(owner);
            }
        }
        // Must be added before loadNext, because fill stops as soon as the block is not waiting
        // and sitDown answers only waiting blocks.
        mWaiting.add(mediaBlockId);
        loadNext(mediaBlockId);
    }

    /**
     * 补足各层级正在加载的平台; 没有平台在加载时该轮失败(106)
     */
    private void loadNext(String mediaBlockId) {
        // The deploy can be gone by the time a failure triggers a refill; the round then ends
        // without any event.
        D deploy = mDirector.getDeploy(mediaBlockId);
        if (deploy == null) {
            mWaiting.remove(mediaBlockId);
            return;
        }
        // Priority tier first, so its preloads start before the normal tier's.
        fill(deploy, mediaBlockId, true, upperLevelLoadSize());
        fill(deploy, mediaBlockId, false, lowerLevelLoadSize());
        // Calling remove in the condition makes the 106 fire once per round; if a platform already
        // cached and answered, the block is no longer waiting and no 106 follows. Example: every
        // candidate fails, each fail refills until no unload owner is left, and then this sends
        // 106.
        if (owners(mediaBlockId, PlatformLoadingState.class).isEmpty() && mWaiting.remove(mediaBlockId)) {
            deploy.onReceiveEvent(106, new Result(false, 4098,
                    "All platforms of the block failed to load").setBlockID(mediaBlockId));
        }
    }

    private void fill(D deploy, String mediaBlockId, boolean priority, int size) {
        int loading = 0;
        // Counts only this tier's loading owners, so each tier has its own cap.
        for (PlatformOwner owner : owners(mediaBlockId, PlatformLoadingState.class)) {
            if (owner.isPriority() == priority) {
                loading++;
            }
        }
        for (PlatformOwner owner : owners(mediaBlockId, PlatformUnloadState.class)) {
            // Checked before each candidate, so a block answered meanwhile stops new loads.
            // Example: size 2 with one priority owner already loading starts at most one more
            // priority preload.
            if (loading >= size || !mWaiting.contains(mediaBlockId)) {
                return;
            }
            if (owner.isPriority() != priority) {
                continue;
            }
            // Platforms already at their own show limit are disposed here and do not use a slot.
            if (isOutOfShowLimit(owner)) {
                owner.getState().dispose(owner);
            } else if (preload(deploy, owner)) {
                loading++;
            }
        }
    }

    private boolean preload(final D deploy, final PlatformOwner owner) {
        if (!(owner.getState() instanceof PlatformUnloadState)) {
            return false;
        }
        final P p = (P) owner.getPlatform();
        // State and environment are set before SDK init, so the init callbacks find the owner
        // loading and fail() does not ignore them.
        p.resetRequestTime();
        setEnvBeforePreload(p, deploy, owner);
        owner.getState().preload(owner);
        // The SDK may answer later; until then the owner counts as loading for fill and loadNext.
        p.initThirdPartySDK(new InitCallback() {
            @Override
            public void onSuccess() {
                // 检查失败时平台稍后还会发 4097, 那时 owner 已不在加载中, 被忽略
                if (owner.getState() instanceof PlatformLoadingState
                        && (!p.checkBeforePreload() || !onPreload(p, deploy, owner))) {
                    fail(owner, true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // An init error counts as a load failure, not a preload failure.
                fail(owner, false);
            }
        });
        return true;
    }

    private void fail(PlatformOwner owner, boolean preload) {
        // Late or repeated failure events, and ones for owners already cached or released, are
        // ignored here.
        if (owner == null || !(owner.getState() instanceof PlatformLoadingState)) {
            return;
        }
        if (preload) {
            owner.getState().onPreloadFail(owner);
        } else {
            owner.getState().onLoadFail(owner);
        }
        // Each block still waiting on this owner gets its slots refilled, which is how the next
        // candidate is tried; blocks already answered are left alone.
        for (String mediaBlockId : waitingFor(owner)) {
            loadNext(mediaBlockId);
        }
    }

    /**
     * 平台缓存成功(事件 2)
     */
    protected void sitDown(String mediaBlockId, String uniqueId) {
        PlatformOwner owner = owner(uniqueId);
        if (owner == null) {
            return;
        }
        owner.getState().onPreloadSuccess(owner);
        // Only an owner that actually reached the cache state answers blocks.
        if (!(owner.getState() instanceof PlatformCacheState)) {
            return;
        }
        for (String id : waitingFor(owner)) {
            // Removing first makes the first cached platform of a round the only one to answer,
            // and platforms cached later stay cached; because && short-circuits, the subclass hook
            // runs only for blocks that were still waiting.
            if (mWaiting.remove(id) && !isCallLoadSuccessFromChild(id)) {
                D deploy = mDirector.getDeploy(id);
                if (deploy != null) {
                    deploy.onReceiveEvent(104, new Result().setOK(true).setBlockID(id));
                }
            }
        }
    }

    /**
     * 平台加载失败(事件 4098), 换下一个候选平台
     */
    protected void loadFail(String uniqueId) {
        fail(owner(uniqueId), false);
    }

    /**
     * 平台预加载失败(事件 4097), 换下一个候选平台
     */
    protected void preloadFail(String uniqueId) {
        fail(owner(uniqueId), true);
    }

    /**
     * 平台展示失败(事件 4099)
     */
    protected void showFailed(String uniqueId) {
        PlatformOwner owner = owner(uniqueId);
        if (owner == null) {
            return;
        }
        owner.getState().onShowFailed(owner);
        // The 105 goes to the deploy of the platform's own getMediaBlockId().
        String mediaBlockId = owner.getPlatform().getMediaBlockId();
        D deploy = mDirector.getDeploy(mediaBlockId);
        if (deploy != null) {
            deploy.onReceiveEvent(105, new Result(false, 4099, "Platform failed to show")
                    .setBlockID(mediaBlockId));
        }
    }

    @Override
    public void show(IDeploy iDeploy, String mediaBlockId) {
        D deploy = (D) iDeploy;
        ADSpaceInfo space = mScript.getADSpaceInfoBy(mediaBlockId);
        // Math.random() lies in [0, 1), so rate 1 never refuses, rate 0 always refuses, and rate
        // 0.8 refuses about one show in five.
        if (space == null || isOutOfShowLimit(space) || Math.random() >= space.getRate()) {
            receiveEventFromParent(deploy, new Result(false, 2002,
                    "Show refused by the rate or the show limit of the block").setBlockID(mediaBlockId));
            return;
        }
        List<PlatformOwner> cached = owners(mediaBlockId, PlatformCacheState.class);
        if (cached.isEmpty()) {
            deploy.onReceiveEvent(105, new Result(false, 2001, "No ad is ready to show")
                    .setBlockID(mediaBlockId));
            return;
        }
        // Takes the first cached owner; the others stay cached for later calls.
        PlatformOwner owner = cached.get(0);
        P p = (P) owner.getPlatform();
        p.setCallShow(true);
        if (isShareMethod()) {
            p.setCurMediaBlockId(mediaBlockId);
        }
        // The show is counted as soon as the owner goes in use, before the subclass actually shows
        // it.
        owner.getState().inUse(owner);
        countShow(mediaBlockId, owner);
        onShow(deploy, mediaBlockId, owner, p);
    }

    @Override
    public void standBy(IDeploy iDeploy, String mediaBlockId) {
        D deploy = (D) iDeploy;
        List<PlatformOwner> cached = owners(mediaBlockId, PlatformCacheState.class);
        // Unlike show, an empty cache is reported here as 106, and no show is counted; counting
        // waits for onStandByADShow.
        if (cached.isEmpty()) {
            deploy.onReceiveEvent(106, new Result(false, 2001, "No ad is ready")
                    .setBlockID(mediaBlockId));
            return;
        }
        PlatformOwner owner = cached.get(0);
        owner.getState().inUse(owner);
        onStandBy(deploy, mediaBlockId, owner, (P) owner.getPlatform());
    }

    /**
     * 广告已交给媒体, 平台可再加载
     */
    protected void consumed(String uniqueKey) {
        PlatformOwner owner = owner(uniqueKey);
        if (owner != null) {
            owner.getState().onConsume(owner);
        }
    }

    /**
     * 只改平台状态, 不通知 Deploy(banner 关闭)
     */
    protected void consumedOnly(String uniqueId) {
        consumed(uniqueId);
    }

    /**
     * 交给媒体的广告被展示: 计一次广告位和平台的展示, 平台达到上限时弃用
     */
    protected void onStandByADShow(String mediaBlockId, String uniqueId) {
        PlatformOwner owner = owner(uniqueId);
        if (owner != null) {
            countShow(mediaBlockId, owner);
        }
    }

    private void countShow(String mediaBlockId, PlatformOwner owner) {
        // Each show raises both the block count and the platform count; only the platform is
        // disposed here, while the block limit is checked on the next load, show or isReady.
        ShowLimitHelper.addShowCount(mediaBlockId);
        ShowLimitHelper.addShowCount(owner.getUniqueKey());
        if (isOutOfShowLimit(owner)) {
            owner.getState().dispose(owner);
        }
    }

    @Override
    public boolean isReady(String mediaBlockId) {
        ADSpaceInfo space = mScript.getADSpaceInfoBy(mediaBlockId);
        return space != null && !isOutOfShowLimit(space)
                && !owners(mediaBlockId, PlatformCacheState.class).isEmpty();
    }

    /**
     * 广告位不再接收事件: 停止等待, 正在使用的平台释放
     */
    @Override
    public void releaseMediaBlockId(String mediaBlockId) {
        mWaiting.remove(mediaBlockId);
        for (PlatformOwner owner : owners(mediaBlockId, PlatformInUseState.class)) {
            owner.getState().releaseInUse(owner);
        }
    }

    private boolean isOutOfShowLimit(ADSpaceInfo space) {
        String limit = space.getShowLimit();
        // A null, empty or "0" limit string means the block has no limit; otherwise
        // getShowLimitNumber is the cap.
        if (limit == null || limit.isEmpty() || "0".equals(limit)) {
            return false;
        }
        // updateDay is called for the key before every check, for block and platform keys alike.
        ShowLimitHelper.updateDay(space.getOurBlockId());
        return ShowLimitHelper.isOutOfShowLimit(space.getOurBlockId(), space.getShowLimitNumber());
    }

    private boolean isOutOfShowLimit(PlatformOwner owner) {
        // A platform limit of zero or less means unlimited.
        if (owner.getShowLimit() <= 0) {
            return false;
        }
        ShowLimitHelper.updateDay(owner.getUniqueKey());
        return ShowLimitHelper.isOutOfShowLimit(owner.getUniqueKey(), owner.getShowLimit());
    }

    /**
     * 本剧场中服务该广告位、处于该状态的平台, 优先平台在前
     */
    private List<PlatformOwner> owners(String mediaBlockId, Class<? extends PlatformState> state) {
        return PlatformPool.getInstance(getAdType()).getOwners(this, mediaBlockId, state);
    }

    private PlatformOwner owner(String uniqueId) {
        // Linear scan over owners(null, null); returns null when no key matches, and every caller
        // then does nothing.
        for (PlatformOwner owner : owners(null, null)) {
            if (owner.getUniqueKey().equals(uniqueId)) {
                return owner;
            }
        }
        return null;
    }

    private List<String> waitingFor(PlatformOwner owner) {
        List<String> ids = new ArrayList<>();
        // A synchronizedSet needs its lock held while iterating; copying the ids out lets callers
        // run loadNext, which changes mWaiting, without a ConcurrentModificationException.
        synchronized (mWaiting) {
            for (String id : mWaiting) {
                if (owner.serves(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /**
     * May return null; generic skips such entries.
     */
    protected abstract P createPlatformFrom(String mediaBlockId, Advertisers ads);

    protected abstract int getAdType();

    /**
     * 开始加载, 返回 false 表示没能开始
     */
    protected abstract boolean onPreload(P p, D deploy, PlatformOwner owner);

    /**
     * Runs before the owner is moved to loading and before SDK init.
     */
    protected abstract void setEnvBeforePreload(P p, D deploy, PlatformOwner owner);

    /**
     * true 表示由子类自己通知加载成功, 基类不再发 104
     */
    protected abstract boolean isCallLoadSuccessFromChild(String mediaBlockId);

    protected abstract void onStandBy(D deploy, String mediaBlockId, PlatformOwner owner, P p);

    protected abstract void onShow(D deploy, String mediaBlockId, PlatformOwner owner, P p);

    /**
     * 基类产生的失败: 1500 无可用平台, 2002 按比例或展示上限拒绝展示
     */
    protected abstract void receiveEventFromParent(D deploy, Result result);

    @Override
    public abstract String getPlatformListString();

    @Override
    public abstract int upperLevelLoadSize();

    @Override
    public abstract int lowerLevelLoadSize();

    @Override
    public abstract void dispatchEvent(AdEvent event);

    @Override
    public abstract void onRelease(String mediaBlockId, PlatformOwner owner);
}
