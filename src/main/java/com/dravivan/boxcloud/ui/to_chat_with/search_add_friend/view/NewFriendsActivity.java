/*
 * Shows the pending friend applications fetched from the Tencent IM friendship manager. initView
 * binds the status layout and builds the adapter and RecyclerView, initData triggers loadData, and
 * initListener wires row deletion back into the adapter. initData and initListener both read the
 * adapter field that initView assigns, so initView must run first. On success, loadData copies the
 * server result into applicationList and hands that list to the adapter; an error only logs and
 * shows a toast. The static helpers let the anonymous callbacks reach the activity's members.
 */
package com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerix.statusview.StatusFrameLayout;
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.widget.NewFriendsAdapter;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import com.blankj.utilcode.util.LogUtils;

import org.jetbrains.annotations.NotNull;

import util.RecyclerViewUtils;

/**
 * 未处理的请求列表
 */
public final class NewFriendsActivity extends BaseNoNetActivity {
    /**
     * Assigned in initView; every read goes through a null check that throws an
     * uninitialized-property exception, so any use before initView fails at once.
     */
    public NewFriendsAdapter adapter;
    /**
     * Lazily created map from view id to the view found for it, filled by _$_findCachedViewById.
     */
    public HashMap viewCache;
    /**
     * Holds the latest loaded applications; a successful load clears and refills it rather than
     * replacing it, so the reference given to the adapter stays the same.
     */
    public final ArrayList<V2TIMFriendApplication> applicationList = new ArrayList<>();

    private final void loadData() {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onError(int code, @NotNull String desc) {
                Intrinsics.checkNotNullParameter(desc, "desc");
                LogUtils.e(new Object[]{"myLog", "getPendencyList err code = " + code + ", desc = " + desc});
                // Failures are not retried and the page status is left as it was; only the error
                // code and text reach the user.
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess(@NotNull V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                Intrinsics.checkNotNullParameter(v2TIMFriendApplicationResult, "v2TIMFriendApplicationResult");
                LogUtils.d(new Object[]{"myLog", "getFriendApplicationList success"});
                // An empty result switches the page status to 2 and returns early, leaving
                // applicationList and the adapter untouched, so rows from an earlier load stay on
                // screen.
                if (v2TIMFriendApplicationResult.getFriendApplicationList() != null && v2TIMFriendApplicationResult.getFriendApplicationList().size() == 0) {
                    NewFriendsActivity.showStatus(NewFriendsActivity.this, 2);
                    return;
                }
                // A non-empty result sets status 0, replaces the list contents, then re-sets the
                // list on the adapter and redraws every row.
                NewFriendsActivity.showStatus(NewFriendsActivity.this, 0);
                NewFriendsActivity.getApplicationList(NewFriendsActivity.this).clear();
                NewFriendsActivity.getApplicationList(NewFriendsActivity.this).addAll(v2TIMFriendApplicationResult.getFriendApplicationList());
                NewFriendsActivity.getAdapter(NewFriendsActivity.this).setList(NewFriendsActivity.getApplicationList(NewFriendsActivity.this));
                NewFriendsActivity.getAdapter(NewFriendsActivity.this).notifyDataSetChanged();
            }
        });
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // The map is created on first lookup, so clearing the cache before any lookup does
        // nothing.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // On a miss the view is looked up and stored; a null result is stored too but reads back
        // as a miss, so that id is searched again next time.
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * getAdapter throws the same uninitialized-property exception as the direct reads if initView
     * has not yet assigned the adapter.
     */
    public static final NewFriendsAdapter getAdapter(NewFriendsActivity newFriendsActivity) {
        NewFriendsAdapter newFriendsAdapter = newFriendsActivity.adapter;
        if (newFriendsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        return newFriendsAdapter;
    }

    public static final void showStatus(NewFriendsActivity newFriendsActivity, int i) {
        newFriendsActivity.showPageStatus(i);
    }

    public static final void setAdapter(NewFriendsActivity newFriendsActivity, NewFriendsAdapter newFriendsAdapter) {
        newFriendsActivity.adapter = newFriendsAdapter;
    }

    public static final ArrayList getApplicationList(NewFriendsActivity newFriendsActivity) {
        return newFriendsActivity.applicationList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friends;
    }

    @Override
    public void initView() {
        super.initView();
        StatusFrameLayout mStatusLayout = (StatusFrameLayout) _$_findCachedViewById(R.id.mStatusLayout);
        Intrinsics.checkNotNullExpressionValue(mStatusLayout, "mStatusLayout");
        // Hands the status container to the base activity before loadData changes the page status.
        setStatusView(mStatusLayout);
        this.adapter = new NewFriendsAdapter(this);
        RecyclerView ryNewFriend = (RecyclerView) _$_findCachedViewById(R.id.ryNewFriend);
        Intrinsics.checkNotNullExpressionValue(ryNewFriend, "ryNewFriend");
        ryNewFriend.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView ryNewFriend2 = (RecyclerView) _$_findCachedViewById(R.id.ryNewFriend);
        Intrinsics.checkNotNullExpressionValue(ryNewFriend2, "ryNewFriend");
        NewFriendsAdapter newFriendsAdapter = this.adapter;
        if (newFriendsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        ryNewFriend2.setAdapter(newFriendsAdapter);
        RecyclerViewUtils.setup((RecyclerView) _$_findCachedViewById(R.id.ryNewFriend));
    }

    @Override
    public void initData() {
        super.initData();
        // Fetching starts here and depends on initView having created the adapter; the result
        // arrives later through the callback.
        loadData();
    }

    @Override
    public void initListener() {
        super.initListener();
        NewFriendsAdapter newFriendsAdapter = this.adapter;
        if (newFriendsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        newFriendsAdapter.setDeletedItemListener(new NewFriendsAdapter.DeletedItemListener() {
            @Override
            public void deleted(int position) {
                // Removal is delegated to the adapter by row position; applicationList is not
                // changed here.
                NewFriendsActivity.getAdapter(NewFriendsActivity.this).removeDataByPosition(position);
            }
        });
    }
}
