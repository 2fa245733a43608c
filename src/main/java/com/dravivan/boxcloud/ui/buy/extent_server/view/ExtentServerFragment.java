/*
 * Shows the extent-server packages in a RecyclerView and passes buy taps on to
 * ExtentServerItemClickListener. When the base fragment runs its setup hooks, initView creates the
 * adapter and binds it to the list, and initData asks the presenter for packages. Package lists
 * given to getExtentServerPackageData replace the adapter's rows. Views are looked up through a
 * per-fragment cache that is emptied when the view is destroyed. The KEY_ constants name the
 * extras the click listener puts on the ExtentServerSelectActivity launch.
 */
package com.dravivan.boxcloud.ui.buy.extent_server.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kotlin.baselibrary.ui.fragment.BaseFragment;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.contract.ExtentServerContract;
import com.dravivan.boxcloud.ui.buy.extent_server.model.bean.ExtentServerPackageBean;
import com.dravivan.boxcloud.ui.buy.extent_server.presenter.ExtentServerPresenter;
import com.dravivan.boxcloud.ui.buy.extent_server.widget.ExtentServerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class ExtentServerFragment extends BaseFragment<ExtentServerPresenter> implements ExtentServerContract.View {

    public static final Companion COMPANION = new Companion(null);
    /**
     * Extra keys shared with ExtentServerItemClickListener, which fills each one from the matching
     * field of the tapped package.
     */
    @NotNull
    public static final String KEY_PACKAGE_LIST = "package_list";
    @NotNull
    public static final String KEY_SERVER_LIST_ID = "server_list_id";
    @NotNull
    public static final String KEY_ICON_URL = "iconUrl";
    @NotNull
    public static final String KEY_SERVER_NAME = "serverName";
    @NotNull
    public static final String KEY_SERVER_DESC = "serverDesc";
    @NotNull
    public static final String KEY_TARGET = "target";

    /**
     * Each view-contract method here forwards to the contract's default implementation, passing
     * this fragment.
     */
    @Override
    public void showLoading(@NotNull String title) {
        ExtentServerContract.View.DefaultImpls.showLoading(this, title);
    }

    @Override
    public void showStatus(int status) {
        ExtentServerContract.View.DefaultImpls.showStatus(this, status);
    }

    @Override
    public void showLoading() {
        ExtentServerContract.View.DefaultImpls.showLoading(this);
    }

    @Override
    public void hideLoading() {
        ExtentServerContract.View.DefaultImpls.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        ExtentServerContract.View.DefaultImpls.showEmpty(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_extent_server;
    }

    @NotNull
    @Override
    public ExtentServerPresenter createPresenter() {
        return new ExtentServerPresenter(this);
    }

    /**
     * This is null until initView runs, which is why initListener and getExtentServerPackageData
     * check it before use.
     */
    public ExtentServerAdapter mExtentServerAdapter;
    // Views looked up by id, kept until the fragment's view is destroyed
    public HashMap viewCache;

    @Override
    public void initView() {
        super.initView();
        mExtentServerAdapter = new ExtentServerAdapter();
        RecyclerView ry = (RecyclerView) findViewCached(R.id.ryExtentServer);
        ry.setLayoutManager(new LinearLayoutManager(getContext()));
        // The second lookup hits the cache and returns the same RecyclerView instance.
        ry = (RecyclerView) findViewCached(R.id.ryExtentServer);
        ry.setAdapter(mExtentServerAdapter);

    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().requestExtentServerPackage();
    }

    @Override
    public void initListener() {
        super.initListener();
        ExtentServerAdapter adapter = mExtentServerAdapter;
        if (adapter != null) {
            // Only taps on this view inside a row reach the listener; other taps in the row are
            // not registered here.
            adapter.addChildClickViewIds(R.id.tv_buy_extent_server);
            adapter.setOnItemChildClickListener(new ExtentServerItemClickListener(adapter, this));

        }

    }

    @Override
    public void getExtentServerPackageData(@NotNull ArrayList<ExtentServerPackageBean.Data> list) {
        BaseQuickAdapter<ExtentServerPackageBean.Data, BaseViewHolder> bq = mExtentServerAdapter;
        if (bq != null) {
            // setList replaces the whole list rather than appending to it, so each call shows only
            // the latest packages.
            bq.setList(list);
        }
    }

    /**
     * Looks the id up in the fragment's root view and remembers the result under the boxed id. It
     * returns null without caching when there is no root view yet. A failed findViewById stores
     * null, so later calls search the view again.
     */
    public View findViewCached(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public void clearFindViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is gone stops a recreated view from being served views
        // of the destroyed hierarchy.
        clearFindViewCache();
    }


    /**
     * Holds no state and is used only through the COMPANION instance.
     */
    public static final class Companion {
        public Companion() {
        }

        // $FF: synthetic method
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
