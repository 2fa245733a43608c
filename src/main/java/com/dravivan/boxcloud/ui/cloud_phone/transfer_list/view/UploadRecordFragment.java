package com.dravivan.boxcloud.ui.cloud_phone.transfer_list.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.sollerix.statusview.StatusFrameLayout;
import com.kotlin.baselibrary.ui.fragment.BaseFragment;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.config.App;
import com.dravivan.boxcloud.config.CommonConfig;
import com.dravivan.boxcloud.contract.UploadRecordContract;
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model.bean.UploadRecordBean;
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.presenter.UploadRecordPresenter;
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.widget.UploadRecordAdapter;
import com.dravivan.boxcloud.widgets.dialog.CustomNormalDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import com.blankj.utilcode.util.ToastUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>
 *     描述:上传记录
 */
public final class UploadRecordFragment extends BaseFragment<UploadRecordPresenter> implements UploadRecordContract.View {
    public UploadRecordAdapter mUploadRecordAdapter;
    public int page = 1;
    public int pageSize = 10;
    public String deviceId;
    public static final UploadRecordFragment.Companion Companion = new UploadRecordFragment.Companion((DefaultConstructorMarker)null);
    public HashMap _$_findViewCache;

    public static final String access$getDeviceId$p(UploadRecordFragment $this) {
        return $this.deviceId;
    }

    public static final void access$setPage$p(UploadRecordFragment $this, int value) {
        $this.page = value;
    }

    public static final void access$setDeviceId$p(UploadRecordFragment $this, String value) {
        $this.deviceId = value;
    }

    public static final int access$getPage$p(UploadRecordFragment $this) {
        return $this.page;
    }

    public static final void access$setPageSize$p(UploadRecordFragment $this, int value) {
        $this.pageSize = value;
    }

    public static final int access$getPageSize$p(UploadRecordFragment $this) {
        return $this.pageSize;
    }

    @Override
    public void setTitle(@NotNull String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        UploadRecordContract.View.DefaultImpls.setTitle(this, title);
    }

    @Override
    public void showLoading() {
        UploadRecordContract.View.DefaultImpls.showLoading(this);
    }

    @Override
    public void hideLoading() {
        UploadRecordContract.View.DefaultImpls.hideLoading(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_upload_record;
    }

    @Override
    @NotNull
    public UploadRecordPresenter createPresenter() {
        return new UploadRecordPresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        StatusFrameLayout statusLayout = (StatusFrameLayout)this.findViewCached(R.id.mStatusLayout);
        Intrinsics.checkNotNullExpressionValue(statusLayout, "mStatusLayout");
        this.setStatusView(statusLayout);
        this.mUploadRecordAdapter = new UploadRecordAdapter();
        RecyclerView recyclerView = (RecyclerView)this.findViewCached(R.id.mRyRecord);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "mRyRecord");
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView = (RecyclerView)this.findViewCached(R.id.mRyRecord);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "mRyRecord");
        recyclerView.setAdapter(this.mUploadRecordAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.deviceId = arguments.getString("deviceId");
        }

    }

    @Override
    public void initData() {
        super.initData();
        this.getPresenter().requestUploadRecord(page, pageSize);
        this.pageStatusManager(1);
    }

    @Override
    public void initListener() {
        super.initListener();
        ((SmartRefreshLayout)this.findViewCached(R.id.mRefresh)).setOnRefreshListener((OnRefreshListener)(new OnRefreshListener() {
            @Override
            public final void onRefresh(@NotNull RefreshLayout it) {
                Intrinsics.checkNotNullParameter(it, "it");
                UploadRecordFragment.access$setPage$p(UploadRecordFragment.this, 1);
                UploadRecordFragment.this.getPresenter().requestUploadRecord(UploadRecordFragment.access$getPage$p(UploadRecordFragment.this), UploadRecordFragment.access$getPageSize$p(UploadRecordFragment.this));
            }
        }));
        ((SmartRefreshLayout)this.findViewCached(R.id.mRefresh)).setOnLoadMoreListener((OnLoadMoreListener)(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(@NotNull RefreshLayout it) {
                Intrinsics.checkNotNullParameter(it, "it");
                UploadRecordFragment fragment = UploadRecordFragment.this;
                UploadRecordFragment.access$setPage$p(fragment, UploadRecordFragment.access$getPage$p(fragment) + 1);
                UploadRecordFragment.this.getPresenter().requestUploadRecord(UploadRecordFragment.access$getPage$p(UploadRecordFragment.this), UploadRecordFragment.access$getPageSize$p(UploadRecordFragment.this));
            }
        }));
        final UploadRecordAdapter recordAdapter = this.mUploadRecordAdapter;
        if (recordAdapter != null) {
            recordAdapter.addChildClickViewIds(R.id.tv_install_to_cloud_phone);
            recordAdapter.setOnItemChildClickListener((OnItemChildClickListener)(new OnItemChildClickListener() {
                @Override
                public final void onItemChildClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {
                    Intrinsics.checkNotNullParameter(adapter, "adapter");
                    Intrinsics.checkNotNullParameter(view, "view");
                    CommonConfig.Companion.getDeviceIds();
                    String downloadUrl = recordAdapter.getData().get(position).getDownloadUrl();
                    String pkg = recordAdapter.getData().get(position).getPkg();
                    String appName = recordAdapter.getData().get(position).getAppName();
                    String currentDeviceId = UploadRecordFragment.access$getDeviceId$p(UploadRecordFragment.this);
                    if (currentDeviceId != null) {
                        UploadRecordPresenter presenter = UploadRecordFragment.this.getPresenter();
                        presenter.installToCloudPhone(CollectionsKt.arrayListOf(currentDeviceId), downloadUrl, pkg, appName);
                    } else {
                        UploadRecordFragment fragment = UploadRecordFragment.this;
                        ToastUtils.showShort("当前设备id为空，请稍后重试", new Object[0]);
                    }

                }
            }));
        }

    }

    @Override
    public void installUploadRecordAppSuccess(@NotNull String appName) {
        Intrinsics.checkNotNullParameter(appName, "appName");
        Context context = this.getContext();
        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder(context);
        Context dialogContext = this.getContext();
        Intrinsics.checkNotNull(dialogContext);
        Intrinsics.checkNotNullExpressionValue(dialogContext, "context!!");
        String title = this.getString(R.string.warm_tip);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.warm_tip)");
        String content = appName + " 已经开始安装，请稍后进入云机查看";
        builder.asCustom(new CustomNormalDialog(dialogContext, title, content, new CustomNormalDialog.DialogListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
                MobclickAgent.onEvent(App.Companion.getMContext(), "upload_record_install");
            }
        }).setOnlyShowConfirmBtn(true)).show();
    }

    @Override
    public void onRefreshed() {
        if (this.page == 1) {
            ((SmartRefreshLayout)this.findViewCached(R.id.mRefresh)).finishRefresh();
        } else {
            ((SmartRefreshLayout)this.findViewCached(R.id.mRefresh)).finishLoadMore();
        }

    }

    @Override
    public void getUploadRecordData(@NotNull ArrayList<UploadRecordBean.Result> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        if (this.page == 1) {
            BaseQuickAdapter adapter = (BaseQuickAdapter)this.mUploadRecordAdapter;
            if (adapter != null) {
                adapter.setList(list);
            }

            if (list.size() == 0) {
                this.pageStatusManager(2);
            } else {
                this.pageStatusManager(0);
            }
        } else {
            BaseQuickAdapter adapter = (BaseQuickAdapter)this.mUploadRecordAdapter;
            if (adapter != null) {
                adapter.addData(list);
            }
        }

        if (list.size() == 0) {
            ((SmartRefreshLayout)this.findViewCached(R.id.mRefresh)).finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    public void pageStatusManager(int status) {
        UploadRecordContract.View.DefaultImpls.pageStatusManager(this, status);
        this.showPageStatus(status);
    }

    public View findViewCached(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(viewId);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    public void clearViewCache() {
        HashMap viewCache = this._$_findViewCache;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @NotNull
    @JvmStatic
    public static final UploadRecordFragment newInstance(@NotNull String deviceId) {
        return Companion.createInstance(deviceId);
    }

    public static final class Companion {
        @NotNull
        @JvmStatic
        public final UploadRecordFragment createInstance(@NotNull String deviceId) {
            Intrinsics.checkNotNullParameter(deviceId, "deviceId");
            UploadRecordFragment fragment = new UploadRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", deviceId);

            fragment.setArguments(bundle);
            return fragment;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
