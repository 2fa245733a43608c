/*
 * Predicate that accepts an asset file name equal to the expected name; the argument must be a
 * String.
 */
package com.sq.cloudui.saas;

import androidx.core.util.Predicate;

final class AssetNameMatcher implements Predicate {
    public final String expectedName;

    public AssetNameMatcher(String str) {
        this.expectedName = str;
    }

    @Override
    public final boolean test(Object obj) {
        return SaasAssistant.isSameName(this.expectedName, (String) obj);
    }
}
