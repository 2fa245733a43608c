/*
 * Tests a MultiSelection against the stored id by delegating to
 * GridSelectionModeLayout.isSameUserPhoneId, so selection lists can be searched or filtered
 * through the androidx Predicate interface.
 */
package com.sq.cloudui.ui.cloudphone.widget;

import androidx.core.util.Predicate;

import com.sq.cloudui.bean.MultiSelection;

public final class SelectionIdPredicate implements Predicate<MultiSelection> {
    public final String selectionId;

    public SelectionIdPredicate(String selectionId) {
        this.selectionId = selectionId;
    }

    @Override
    public final boolean test(MultiSelection multiSelection) {
        return GridSelectionModeLayout.isSameUserPhoneId(selectionId, multiSelection);
    }
}
