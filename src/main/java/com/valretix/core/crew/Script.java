/*
 * Turns an aggregation-config response into per-block ad space entries for one ad type, and keeps
 * the outcome for later queries. parseConfig decodes the response, records the server's ret in
 * mStateCode, saves the config through ConfigManager, and hands successful data to parseFrom.
 * parseFrom fills mSpaceInfo and reports its keys. Each failure is reported through CheckPlugin
 * and returned as a Result carrying a code. isNeedRefresh reads the shared mConfig and mStateCode,
 * so closed-state and empty-space answers stop further refreshes. Subclasses supply the ad type,
 * the cache policy and an extra refresh condition.
 */
package com.valretix.core.crew;

import android.text.TextUtils;
import android.util.Log;

import com.valretix.ads.checker.CheckPlugin;
import com.valretix.adutil.collect.ADTransportManager;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.crew.bean.ADSpaceInfo;
import com.valretix.core.crew.bean.Result;
import com.valretix.ioc.module.ICheckerPlug;
import com.valretix.ioc.module.base.IMoudule;
import com.valretix.ioc.module.base.ModuleManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 剧本基类
 */
public abstract class Script implements IScript {
    /**
     * Replaced in the constructor by a tag built from the concrete subclass name.
     */
    private String TAG = "tag_valretixScript";
    /** 保存状态码 */
    private int mStateCode = 1;
    /**
     * Keyed by our block ID, as getADSpaceInfoBy looks entries up. parseFrom replaces it
     * wholesale, and getADSpaceInfo hands it out by reference.
     */
    Map<String, ADSpaceInfo> mSpaceInfo = new HashMap<>();
    /** 保存聚合配置 */
    protected AggregationConfigParser.RealConfig mConfig = null;
    /** 该剧本所属的广告类型，由子类定义 */
    private int mType = defineADType();
    /**
     * Stays null when no checker module is registered, and parseFrom checks for that before
     * reporting the config ID.
     */
    private ICheckerPlug mCheckModulePlug;

    /**
     * Field initialisers, including mType = defineADType(), run before this body and before any
     * subclass field is assigned, so defineADType() must return a value that does not depend on
     * subclass state.
     */
    public Script() {
        TAG = "ValretixAds_" + getClass().getSimpleName();
        // The module is looked up once per instance, so a module registered after construction is
        // not seen.
        IMoudule module = ModuleManager.getInstance().getModule(ICheckerPlug.class);
        if (module != null) {
            mCheckModulePlug = (ICheckerPlug)module;
        }
    }

    @Override
    public int getADType() {
        return mType;
    }

    @Override
    public boolean isNeedRefresh() {
        // A refresh is asked for while no config is held and the last server code is not 3002,
        // 3003 or 1500, and always when the child must refresh. mStateCode starts at 1, so before
        // any response this depends only on mConfig and the child.
        if ((mConfig == null && mStateCode != 3002
                 && mStateCode != 3003 && mStateCode != 1500)
                 || isNeedRefreshOnChild()
         ) {
            return true;
        }
        return false;
    }

    @Override
    public Result parseConfig(String response) {
        try {
            //网络请求失败
            if (TextUtils.isEmpty(response)) {
                // On an empty response, a subclass that opts into cache only asks ConfigManager
                // for the stored config of this type. mConfig and mStateCode stay as they were,
                // and 5004 is reported and returned either way.
                if (useCacheOnGetConfigFailed()) {//聚合配置请求失败时， 是否使用缓存
                    //去加载缓存文件
                    ConfigManager.get().getConfig(getADType());
                }
                CheckPlugin.get().reportConfigError("\u5f02\u5e38", 5004,
                        mType);
                return new Result(false, 5004,
                        "Data returned from server is empty.");
            }

            LogUtil.d(TAG, "receive aggregation data --> " + response);

            AggregationConfigParser config = AggregationConfigParser.decode(response);
            if (config != null) {

                // Recorded before the ret check so that isNeedRefresh sees 3002 or 3003 and stops
                // asking. For example, ret 3002 leaves mStateCode at 3002 and returns 5008, and a
                // later isNeedRefresh is false unless the child forces it.
                mStateCode = config.ret;

                if (config.ret != 0) {
                    // 针对ret的特殊解析，Mobgi自定义的状态码

                    CheckPlugin.get().reportConfigError("\u5f02\u5e38", config.ret, mType);

                    // Saves a null config for this type on any nonzero ret, passing the negation
                    // of the cache policy as the last argument.
                    ConfigManager.get().saveNetworkConfig(null, mType, !useCacheOnGetConfigFailed());


                    LogUtil.e(TAG, "[type=" + mType + "] Data error from server."
                             + "  Error code is " + config.ret + ", error message is "
                             + config.msg);
                    if (config.ret == 3002) {
                        return new Result(false, 5008, "App state is closed.");
                    } else  if (config.ret == 3003) {
                        return new Result(false, 5009, "the state of type of ad is closed.");
                    } else {
                        return new Result(false, 5002, "Data error from server.  "
                                + config.ret + " " + config.msg);
                    }
                } else if (config.data == null) {

                    // With ret 0 but no data, a subclass that uses cache passes this branch and
                    // ends at the 5003 result below, not at 5004.
                    CheckPlugin.get().reportConfigError("\u5f02\u5e38", 5004,
                            mType);

                    LogUtil.e(TAG, "[type=" + mType + "] Data returned from server is empty.");
                    if (!useCacheOnGetConfigFailed()) {
                        return new Result(false, 5004,
                                "Data returned from server is empty.");
                    }
                } else {
                    // 这里才是去拿配置
                    //无其他异常

                    mConfig = config.data;

                    LogUtil.d(TAG, "[type=" + mType + "] Load network config successfully.");
                    // mConfig is assigned before saving and parsing, so getServerInfo and
                    // getGlobalInfo answer from the new config even if parseFrom then fails.
                    ConfigManager.get().saveNetworkConfig(config.data, mType,
                            !useCacheOnGetConfigFailed());

                    //去解析config
                    return parseFrom(mConfig);
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "Failed to parse response of ad config");
      
            CheckPlugin.get().reportConfigError("\u5f02\u5e38", 5003,
                    mType);
            return new Result(false, 5003,
                    "Syntax error in network configuration.");
        }

    
        // Reached when decode returns null, or when ret is 0, data is null and the subclass uses
        // cache.
        CheckPlugin.get().reportConfigError("\u5f02\u5e38", 5003,
                mType);
        return new Result(false, 5003,
                "Syntax error in network configuration.");
    }

    /**
     * 根据config，通过ADSpaceInfo 类的from 解析保存到 Map<String, ADSpaceInfo>
     * 这样子调用 getADSpaceInfo 方法时就可以获取对应的ADSPaceInfo对象信息
     */
    private Result parseFrom(AggregationConfigParser.RealConfig config) {
        try {
            LogUtil.d(TAG, "start to parse AD space");
            // If from throws, the previous map is kept. If it returns null, size() below throws
            // and the catch installs an empty map.
            mSpaceInfo = ADSpaceInfo.from(config);

            AggregationConfigParser.ServerInfo serverInfo = config.serverInfo;

            if (serverInfo != null  && mCheckModulePlug!= null) {
                mCheckModulePlug.reportConfigId(serverInfo.configId);
            }

            // An empty map sets mStateCode to 1500, which isNeedRefresh() treats as final.
            if (mSpaceInfo.size() == 0) {
                mStateCode = 1500;
                
                CheckPlugin.get().reportConfigError("\u5f02\u5e38", mStateCode,
                        mType);
                
                return new Result().setCode(mStateCode)
                     .setMsg("No available platform. use developer method to get more msg").setOK(false);
            }

            // Runs only for a non-empty map, passing an iterator over its block IDs.
            ADTransportManager.collectADInfo(mType, mSpaceInfo.keySet().iterator());

        } catch (Exception e) {
            e.printStackTrace();
            
            Log.d(TAG, "try to parse Aggregation data , but failed, caused by : " + e.getMessage());
            
            // The report uses 5001 while the returned Result carries 5005.
            CheckPlugin.get().reportConfigError("\u5f02\u5e38", 5001,
                    mType);
 
            if (mSpaceInfo == null) {
                mSpaceInfo = new HashMap<>();
            }
            return new Result(false, 5005, "failed to parse configError details："
                    + e.getMessage());
        }
        // Result code 1 marks success, the same value mStateCode starts with.
        return new Result(true, 1, "success");
    }

    @Override
    public AggregationConfigParser.ServerInfo getServerInfo() {
        if (mConfig != null && mConfig.serverInfo != null) {
            return mConfig.serverInfo;
        }
        return null;
    }

    @Override
    public AggregationConfigParser.GlobalConfig getGlobalInfo() {
        if (mConfig != null && mConfig.globalConfig != null) {
            return mConfig.globalConfig;
        }
        return null;
    }

    @Override
    public Map<String, ADSpaceInfo> getADSpaceInfo() {
        // Returns the live map, not a copy, so changes made by the caller reach this script.
        return mSpaceInfo;
    }

    @Override
    public ADSpaceInfo getADSpaceInfoBy(String ourBlockID) {
        // Returns null for a block ID missing from the current config.
        return mSpaceInfo.get(ourBlockID);
    }

    @Override
    public Set<String> getInvalidMediaBlockId() {
        if (mSpaceInfo == null) {
            return new HashSet<String>();
        }
        // The key set is a view backed by the current map. A later parseFrom replaces the map, so
        // sets handed out earlier keep reflecting the old one.
        return mSpaceInfo.keySet();
    }

    /** 聚合配置请求失败时是否使用缓存 */
    protected abstract boolean useCacheOnGetConfigFailed();

    /** 定义该子类是不是必须要刷新 */
    protected abstract boolean isNeedRefreshOnChild();

    /** 定义该子类广告类型 */
    protected abstract int defineADType();

}
