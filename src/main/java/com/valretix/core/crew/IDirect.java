/*
 * Per-ad-type director surface: keeps deploys per block id plus a shared deploy, forwards
 * readiness, load, show and standBy, and exposes its script and theater; Theater finds a block's
 * deploy through getDeploy.
 */
package com.valretix.core.crew;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * 每种广告类型的导演, 即 Deploy 和 Theater 看到的 {@link Director}。
 */
public interface IDirect {

    boolean isReady(String blockID);

    void show(IDeploy deploy, String ourBlockID);

    void standBy(IDeploy deploy, String ourBlockID);

    void load(String blockID);

    void setShareDeploy(IDeploy deploy);

    void setDeploy(String blockID, IDeploy deploy);

    <D extends Deploy> D getDeploy(String blockID);

    Set<String> getLoadMediaIdForShare();

    void clearMediaIdForShare();

    List<IDeploy> getAllDeploy();

    void destroyDeploy(IDeploy deploy, Collection<String> ourBlockIDs);

    void destroyDeploy(IDeploy deploy, String ourBlockID);

    IScript getScript();

    ITheater getTheater();
}
