package com.valretix.core.strategy;

/**
 * 一次广告请求（NativeDeploy 仅保留该类型的字段）
 */
public class AdRequest {
}
