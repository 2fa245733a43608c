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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import k4.e1_2;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>
 *     描述:上传记录
 */
@Metadata(mv = {1, 4, 0}, bv = {1, 0, 3}, k = 1, d1 = {"\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 \u001f2\b\u0012\u0004\u0012\u00020\u00020\u00012\u00020\u0003:\u0001\u001fB\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\f\u001a\u00020\u0002H\u0016J\b\u0010\r\u001a\u00020\nH\u0016J \u0010\u000e\u001a\u00020\u000f2\u0016\u0010\u0010\u001a\u0012\u0012\u0004\u0012\u00020\u00120\u0011j\b\u0012\u0004\u0012\u00020\u0012`\u0013H\u0016J\b\u0010\u0014\u001a\u00020\u000fH\u0016J\b\u0010\u0015\u001a\u00020\u000fH\u0016J\b\u0010\u0016\u001a\u00020\u000fH\u0016J\u0010\u0010\u0017\u001a\u00020\u000f2\u0006\u0010\u0018\u001a\u00020\u0006H\u0016J\u0012\u0010\u0019\u001a\u00020\u000f2\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bH\u0016J\b\u0010\u001c\u001a\u00020\u000fH\u0016J\u0010\u0010\u001d\u001a\u00020\u000f2\u0006\u0010\u001e\u001a\u00020\nH\u0016R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006 "}, d2 = {"Lcom/dravivan/boxcloud/ui/cloud_phone/transfer_list/view/UploadRecordFragment;",
        "Lcom/kotlin/baselibrary/ui/fragment/BaseFragment;",
        "Lcom/dravivan/boxcloud/ui/cloud_phone/transfer_list/presenter/UploadRecordPresenter;",
        "Lcom/dravivan/boxcloud/contract/UploadRecordContract$View;", "()V", "deviceId", "", "mUploadRecordAdapter",
        "Lcom/dravivan/boxcloud/ui/cloud_phone/transfer_list/widget/UploadRecordAdapter;", "page", "", "pageSize",
        "createPresenter", "getLayoutId", "getUploadRecordData", "", "list", "Ljava/util/ArrayList;",
        "Lcom/dravivan/boxcloud/ui/cloud_phone/transfer_list/model/bean/UploadRecordBean$Result;",
        "Lkotlin/collections/ArrayList;", "initData", "initListener", "initView", "installUploadRecordAppSuccess",
        "appName", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onRefreshed", "pageStatusManager",
        "status", "Companion", "app_release"})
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
        ((SmartRefreshLayout)this.findViewCached(R.id.mRefresh)).a((OnRefreshListener)(new OnRefreshListener() {
            @Override
            public final void onRefresh(@NotNull RefreshLayout it) {
                Intrinsics.checkNotNullParameter(it, "it");
                UploadRecordFragment.access$setPage$p(UploadRecordFragment.this, 1);
                UploadRecordFragment.this.getPresenter().requestUploadRecord(UploadRecordFragment.access$getPage$p(UploadRecordFragment.this), UploadRecordFragment.access$getPageSize$p(UploadRecordFragment.this));
            }
        }));
        ((SmartRefreshLayout)this.findViewCached(R.id.mRefresh)).a((OnLoadMoreListener)(new OnLoadMoreListener() {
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
                    String downloadUrl = ((UploadRecordBean.Result)recordAdapter.getData().get(position)).getDownloadUrl();
                    String pkg = ((UploadRecordBean.Result)recordAdapter.getData().get(position)).getPkg();
                    String appName = ((UploadRecordBean.Result)recordAdapter.getData().get(position)).getAppName();
                    String currentDeviceId = UploadRecordFragment.access$getDeviceId$p(UploadRecordFragment.this);
                    if (currentDeviceId != null) {
                        UploadRecordPresenter presenter = UploadRecordFragment.this.getPresenter();
                        presenter.installToCloudPhone(CollectionsKt__CollectionsKt.a(new String[]{currentDeviceId}), downloadUrl, pkg, appName);
                    } else {
                        UploadRecordFragment fragment = UploadRecordFragment.this;
                        e1_2.b("当前设备id为空，请稍后重试", new Object[0]);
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
            ((SmartRefreshLayout)this.findViewCached(R.id.mRefresh)).g();
        } else {
            ((SmartRefreshLayout)this.findViewCached(R.id.mRefresh)).c();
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
            ((SmartRefreshLayout)this.findViewCached(R.id.mRefresh)).e();
        }

    }

    @Override
    public void pageStatusManager(int status) {
        UploadRecordContract.View.DefaultImpls.pageStatusManager(this, status);
        this.showPageStatus(status);
    }

    @Override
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

    @Override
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
