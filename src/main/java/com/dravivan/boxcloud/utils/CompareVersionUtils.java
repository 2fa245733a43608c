/*
 * Compares two dot-separated numeric version strings segment by segment; missing trailing segments
 * count as zero.
 */
package com.dravivan.boxcloud.utils;

public class CompareVersionUtils {

    /**
     *
     * @param version1 即服务器版本号
     * @param version2 即 app安装包版本号
     * @return
     * 0 相同,
     * 1 需要更新,
     * -1 什么都不用做
     */
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        // 取较短的长度 逐级比较
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        int i;
        // Stops at the first unequal segment with diff nonzero; otherwise i ends at the shorter
        // length. For example, 1.10 against 1.9 stops at i = 1 with diff 1 and returns 1.
        for (i = 0; i < minLen && (diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i])) == 0; i++) {
        }
        // Any non-integer segment makes parseInt throw NumberFormatException. For example, 1.2
        // against 1.2.0 compares equal, since the extra segment is 0.
        if (diff == 0) {
            for (int j = i; j < version1Array.length; j++) {
                // 前面部分已相同,剩下的只要有一个非0,则version1 大于 version2
                if (Integer.parseInt(version1Array[j]) > 0) {
                    return 1;
                }
            }
            for (int j = i; j < version2Array.length; j++) {
                // 前面部分已相同,剩下的只要有一个非0,则version2 大于 version1
                if (Integer.parseInt(version2Array[j]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }
}
