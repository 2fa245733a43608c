/*
 * Loads the SaaS settings from the asset saas/setting.json into one static SaasConfig and turns
 * its customer-service text into positioned spans. getConfig loads lazily on first use, while init
 * and reload reread the asset at any time. A missing or empty file yields SaasConfig.EMPTY, which
 * isEnable treats as disabled.
 */
package com.sq.cloudui.saas;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.sq.cloudui.Log;
import com.sq.cloudui.app.SQApplication;
import com.sq.cloudui.common.TextSpan;
import com.sq.cloudui.common.util.MatchTextUtils;
import com.sq.cloudui.pub.CollectionUtils;
import com.sq.cloudui.pub.IOUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SaasAssistant {
    private static final String TAG = "saas";

    // saas配置
    private static SaasConfig mSaasConfig;

    private static final String CONFIG_ASSET_PATH = "saas/setting.json";


    /**
     * Group 1 takes digits, plus signs, spaces and hyphens between two hash signs, so "#400-123#"
     * gives "400-123". Group 2 takes the digits after qq or QQ, then 群 and an optional ASCII or
     * full-width colon.
     */
    private static final Pattern REGEX_CONSUMER_FORMAT = Pattern.compile("#([0-9+ -]+)#|(?:qq|QQ)群[:：]?(\\d+)");


    private SaasAssistant() {
    }

    /**
     * 获取SaasConfig
     */
    public static SaasConfig getConfig() {
        if (mSaasConfig == null) {
            reload();
        }
        return mSaasConfig;
    }

    /**
     * Tests for the file by listing its parent asset directory and matching the name, using "" for
     * a top-level path. An IO error counts as absent.
     */
    private static boolean hasAssetsFile(AssetManager assetManager, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        String parent = file.getParent();
        String useParent = parent == null ? "" : parent;
        try {
            String[] list = assetManager.list(useParent);
            String name = file.getName();
            return CollectionUtils.hasElement(list, new AssetNameMatcher(name));
        } catch (IOException e) {
            return false;
        }
    }

    public static void init() {
        reload();
    }

    /**
     * saas是否开启
     */
    public static boolean isEnable() {
        return mSaasConfig != null && mSaasConfig != SaasConfig.EMPTY;
    }

    /**
     * Returns the file's text, or "" when the file is missing or reading fails; the stream is
     * closed in finally on every path.
     */
    private static String loadProfileFromAsset(AssetManager assetManager) {
        InputStream inputStream = null;
        try {
            if (hasAssetsFile(assetManager, CONFIG_ASSET_PATH)) {
                inputStream = assetManager.open(CONFIG_ASSET_PATH);
                String data = IOUtil.readToString(inputStream);
                Log.d(TAG, " loadProfileFromAsset " + data);
                return data;
            }
        } catch (IOException e) {
            Log.w(TAG, "loadProfileFromAsset error ");
        } finally {
            IOUtil.closeQuietly(inputStream);
        }

        return "";
    }

    // 获取配置解析后的客服信息
    public static List<TextSpan> processConsumerServiceInfo() {
        if (!SaasAssistant.isEnable()) {
            return null;
        }
        String customerServiceInfo = SaasAssistant.getConfig().getCustomerServiceInfo();
        // Maps regex group numbers to span tags: group 1 becomes tel and group 2 becomes qqGroup.
        Map<Integer, String> groupTagMap = new HashMap<>();
        groupTagMap.put(1, SaasConfig.Const.tel);
        groupTagMap.put(2, SaasConfig.Const.qqGroup);
        List<TextSpan> spanListByRegexGroup = MatchTextUtils.getSpanListByRegexGroup(customerServiceInfo, REGEX_CONSUMER_FORMAT, groupTagMap);

        // 处理重复问题，电话号码也被匹配上了，修改匹配结果key为下标，删除电话号码匹配的上一个和下一个匹配项
        Map<Integer, TextSpan> newList = new LinkedHashMap<>();
        // Indices -1 and size can be added here; removing an absent key from the map does nothing.
        List<Integer> removeSet = new ArrayList<>();
        // Spans [a, tel, b, c] get keys 0 to 3 and removeSet {0, 2}, leaving [tel, c] in insertion
        // order.
        for (int i = 0; i < spanListByRegexGroup.size(); i++) {
            TextSpan textSpan = spanListByRegexGroup.get(i);
            final int index = i;
            newList.put(index, textSpan);
            if (TextUtils.equals(textSpan.getTag(), SaasConfig.Const.tel)) {
                removeSet.add(index - 1);
                removeSet.add(index + 1);
            }
        }
        for (Integer removeKey : removeSet) {
            newList.remove(removeKey);
        }

        // 计算开始和结束下标
        ArrayList<TextSpan> result = new ArrayList<>(newList.values());
        // Offsets are recomputed as if the kept texts were joined: lengths 3 and 5 give 0–3 and
        // 3–8, no longer positions in customerServiceInfo.
        int previousEnd = 0;
        for (int i = 0; i < result.size(); i++) {
            TextSpan textSpan = result.get(i);
            int currentEnd = previousEnd + textSpan.getText().length();
            textSpan.setStart(previousEnd);
            textSpan.setEnd(currentEnd);
            previousEnd = currentEnd;
        }
        return result;
    }

    /**
     * 重加载saas配置信息
     */
    public static void reload() {
        // Needs SQApplication's context to exist. Any non-empty file content, even invalid JSON,
        // goes to fromJson.
        String configJson = loadProfileFromAsset(SQApplication.getAppContext().getAssets());
        if (!TextUtils.isEmpty(configJson)) {
            mSaasConfig = SaasConfig.fromJson(configJson);
        } else {
            mSaasConfig = SaasConfig.EMPTY;
        }
    }

    public static boolean isSameName(String expectedName, String actualName) {
        return TextUtils.equals(actualName, expectedName);
    }

}
