/*
 * Holds one process-wide set of SDK settings that code anywhere reads and changes through
 * SdkInitConfig.getConfigItem. ConfigItem carries timeouts, polling and retry intervals and
 * counts, upload limits and feature switches as public mutable fields with preset defaults.
 * Callers assign values directly, and there is no validation or locking. The storage floor 1024 *
 * 1024 * 500 is evaluated in int arithmetic as 524,288,000 bytes, within int range, before it is
 * widened to long.
 */
package com.zallevan.client.config;

import java.util.Map;

/**
 * 启动initialize的服务数据
 */

public final class SdkInitConfig {
    /**
     * Created when the class loads and never reassigned in this class, so every caller shares one
     * instance and a change made by one caller is seen by all.
     */
    private static ConfigItem sConfigItem = new ConfigItem();

    /**
     * Returns the shared object itself, not a copy, so writes to its fields change the settings
     * for every caller.
     */
    public static ConfigItem getConfigItem() {
        return sConfigItem;
    }

    /**
     * Groups five tenant credential strings: license id, app key, server token, body signing key
     * and tenant id. Each is a public field with a preset value that callers can overwrite.
     */
    public static class FireShieldTenantInfo {
        /**
         * 应用授权
         */
        public String appLicenseId = "YOUR_APP_LICENSE_ID";
        /**
         * 应用key
         */
        public String appKey = "YOUR_APP_KEY";
        /**
         * 服务令牌
         */
        public String serverToken = "YOUR_SERVER_TOKEN";

        /**
         * 请求body签名密钥
         */
        public String bodySignKey = "YOUR_BODY_SIGN_KEY";
        /**
         * 租户id
         */
        public String tenantId = "YOUR_TENANT_ID";
    }

    /**
     * 配置详情
     */
    public static class ConfigItem {

        /**
         * 需要强制清除缓存的错误码及对应错误的最大次数
         */
        public Map<String, Integer> errCodeForceClearCache;
        /**
         * 错误达到该次数后清除缓存
         */
        public int errMaxTimesClearCache = 3;
        /**
         * 是否强制清除缓存，默认False
         */
        public boolean isForceClearCache;
        /**
         * 默认的多语言版本号
         */
        public String t18nLanguagePkgVersionCode;
        /**
         * http请求连接超时,单位 毫秒
         */
        public int httpTimeout = 5000;

        /**
         * http 读取超时,单位 毫秒
         */
        public int httpReadTimeout = 5000;

        /**
         * start云机时，轮询获取状态的间隔，单位 毫秒
         */
        public int httpStartLoopInterval = 500;

        /**
         * http接口访问轮询时的间隔，单位 毫秒
         */
        public int httpApiLoopInterval = 1000;
        /**
         * http接口访问失败，重试的间隔，单位 毫秒
         */
        public int httpApiFailRetryInterval = 500;
        /**
         * http接口访问失败，最大重试次数
         */
        public int httpApiFailRetryMaxCount = 2;

        /**
         * 轮询重试最大次数
         */
        public int httpApiLoopRetryMaxCount = 5;

        /**
         * reqCloudGame接口轮询重试最大次数
         */
        public int httpApiReqCloudGameLoopRetryMaxCount = 10;

        /**
         * 热修复，https访问接口，最大重试次数
         */
        public int httpApiHotFixFailRetryMaxCount = 2;
        /**
         * 热修复，https访问接口，失败重试的间隔
         */
        public int httpApiHotFixFailRetryInterval = 1000;

        /**
         * wss文件上传失败时的重试次数
         */
        public int wssUploadFileRetryCount = 2;

        /**
         * wss文件上传失败时的重试间隔
         */
        public int wssUploadFileRetryInterval = 1500;

        /**
         * 当前通道允许的最大重试次数
         */
        public int retryConnectionMaxCount = 1;

        /**
         * 等待回调fileId的最大时间
         */
        public long uploadFileTimeoutPeriod = 120000;

        /**
         * 当前通道重试次数
         */
        public int uploadRetryCount = 3;

        /**
         * 上传重试间隔(毫秒)
         */
        public long uploadRetryDelayed = 3000;

        /**
         * 上传文件大小作为可用空间的比例
         */
        public float uploadFileSizeRatio = 1;

        /**
         * 上传文件是apk时文件大小作为可用空间的比例
         */
        public float uploadApkSizeRatio = 3;

        /**
         * 可用空间大小标准线(字节)，默认500M
         */
        public long uploadMinimumAvailableStorage = 1024 * 1024 * 500;

        /**
         * 获取新worker域名失败重试之间的间隔
         */
        public int httpApiGetNewWorkerDomainFailRetryInterval = 500;
        /**
         * 获取新worker域名失败最大重试次数
         */
        public int httpApiGetNewWorkerDomainFailRetryMaxCount = 1;
        /**
         * 顶级域名不可用的次数上限
         */
        public int cbTopDomainNameUnavailableLimitCount = 2;
        /**
         * 保持设备在线消息的轮询间隔
         */
        public int msgKeepDevicesAliveInterval = 5000;
        /**
         * 异常设备保持在线消息的轮询间隔
         */
        public int msgTryKeepErrorDevicesAliveInterval = 8000;
        /**
         * mtu udp 模式的大小
         */
        public int mtuUdp = -1;

        /**
         * 平台标识
         */
        public String channel;

        /**
         * 加密的备用顶级域名，用于拼接备用域名
         */
        public String bakTopDomainNameEncrypted;


        /**
         * 是否启用安装黑名单
         */
        public boolean isEnableCallInstallBlackList;

        /**
         * 指令白名单字符串
         */
        public String elkWhiteListKeys;

        /**
         * Has no initializer, so it stays null until some caller assigns it, as do the map and the
         * string fields above that lack initializers.
         */
        public FireShieldTenantInfo fireShieldTenantInfo;
    }
}
