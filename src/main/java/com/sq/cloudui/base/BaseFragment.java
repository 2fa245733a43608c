/*
 * Wraps each subclass layout inside a shared root that holds a StatusViewLayout, then runs a fixed
 * setup sequence once the view exists. onAttach sets the log tag to the class name and, when the
 * subclass opts in, registers with the default EventBus; onDetach unregisters under the same
 * check. onCreate reads serialized launch arguments, onCreateView builds the two-layer view, and
 * onViewCreated creates the presenter before calling the init hooks in order. onResume and onPause
 * report page start and end to the analysis API. The BaseView methods route toasts, empty and
 * network-error states and a loading popup through the root status layout.
 */
package com.sq.cloudui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.cloud.analysis.AnalysisDataUnionApi;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.sq.cloudui.Log;
import com.sq.cloudui.R;
import com.sq.cloudui.pub.NetWorkUtil;
import com.sq.cloudui.pub.ResUtil;
import com.sq.cloudui.pub.ToastUtils;
import com.sq.cloudui.pub.TransferArguments;
import com.sq.cloudui.wiget.StatusViewLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 带状态布局、Presenter 及可选 EventBus 的 Fragment 基类
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {
    /**
     * Replaced in onAttach by the full class name, so logs and the default analytics page name
     * only carry the subclass name from attachment on.
     */
    protected String TAG = "BaseFragment";
    protected T mPresenter = null;
    protected Context mContext;
    protected View mRootContent;
    protected ViewGroup mRootView;

    protected TransferArguments mTransArguments;
    protected StatusViewLayout mRootStatusLayout;

    //动态fragment之间的通信
    protected IFragTransferListener mFragTransferListener;
    /**
     * Created lazily on the first showLoadingView call that passes the visibility check, then
     * reused for every later show and dismiss.
     */
    private LoadingPopupView mLoadingPopupView;

    /**
     * 由各子类创建对应的Presenter，所以做了抽象
     * @return 子类Presenter
     */
    protected abstract T createPresenter();

    /**
     * 子类返回该Fragment使用的 布局Res
     * @return 该Fragment使用的 布局Res
     */
    protected abstract @LayoutRes
    int getLayout();

    /**
     * Implemented by whatever performs the fragment transactions; transferFragmentPage hands it
     * the next fragment and sets it on that fragment so the chain can continue from there.
     */
    public interface IFragTransferListener {
        void onRemoveFragmentInteraction(Fragment curFragment);
        void onReplaceFragmentInteraction(Fragment nextFragment);
        void onAddFragmentInteraction(Fragment nextFragment, String tag);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Assigned before the log and the EventBus registration so both already use the subclass
        // name.
        TAG = getClass().getName();
        mContext = context;
        Log.i(TAG, "onAttach " + TAG);
        // enableEventBus must give the same answer here and in onDetach, otherwise registration
        // and unregistration no longer pair up.
        if (enableEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    protected void onBackPressed() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Empty by default; subclasses override it to receive results passed on to them.
     */
    public void onMainActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // Stays null when there are no arguments or no "launch_args" entry; a stored value of
            // another Serializable type fails this cast with ClassCastException.
            mTransArguments = (TransferArguments) getArguments().getSerializable("launch_args");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the container supplies layout params but the
        // fragment manager does the attaching.
        mRootView = (ViewGroup) inflater.inflate(R.layout.bp_root_layout_state_fragment, container, false);
        mRootStatusLayout = mRootView.findViewById(R.id.bp_root_status_layout);
        // With attachToRoot true, inflate returns its root argument, so mRootContent refers to the
        // same ViewGroup as mRootView, not to the subclass layout's own top view.
        mRootContent = inflater.inflate(getLayout(), mRootView, true);

        //拦截点击，避免穿透到下层页面
        mRootView.setClickable(true);
        mRootContent.setClickable(true);
        return mRootView;
    }

    /**
     * Defaults to the class name set in onAttach; override to report the page to analytics under
     * another name.
     */
    protected String getDataAnalysisPageName() {
        return TAG;
    }

    protected void onAnalysisPageLifeMethod(String methodName) {
        AnalysisDataUnionApi.getInstance().onPageLifeMethod(getDataAnalysisPageName(), methodName);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter exists only from here on, so it is null in onCreate and onCreateView;
        // initView runs before initListener so listeners can use views found there, and initData
        // and initCmsContent come last.
        mPresenter = createPresenter();
        initView();
        initListener();
        initData();
        initCmsContent();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each foreground period is reported as one page
        // visit.
        onAnalysisPageLifeMethod("onPageStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        onAnalysisPageLifeMethod("onPageEnd");
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Null when the view was never created, since the presenter is only made in
            // onViewCreated.
            mPresenter.stop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach " + TAG);
        if (enableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Gives the new fragment the same listener before asking for a replace; the overload below
     * does the same but asks for an add under the given tag.
     */
    protected void transferFragmentPage(BaseFragment curFragment, IFragTransferListener listener) {
        curFragment.setFragTransferListener(listener);
        listener.onReplaceFragmentInteraction(curFragment);
    }

    protected void transferFragmentPage(BaseFragment curFragment, String tag, IFragTransferListener listener) {
        curFragment.setFragTransferListener(listener);
        listener.onAddFragmentInteraction(curFragment, tag);
    }

    /**
     * 宿主为 {@link BaseFragCtrlActivity} 时，将 nextFragment 加入返回栈
     * @param curFragment
     * @param nextFragment
     */
    protected void addNewFragment(BaseFragment curFragment, BaseFragment nextFragment) {
        // A null curFragment returns silently; nextFragment must be non-null because its class
        // name is read for both the log and the back-stack tag.
        if (curFragment==null) return;
        Log.i(TAG, " addNewFragment curFragment " + curFragment.getClass().getSimpleName() + ", toFragment "+nextFragment.getClass().getName());
        Activity activity = curFragment.getActivity();
        // Any other host activity leaves the back stack unchanged without a log.
        if (activity instanceof BaseFragCtrlActivity) {
            ((BaseFragCtrlActivity) activity).addFragmentToBackStack(nextFragment, nextFragment.getClass().getSimpleName());
        }
    }

    public void setFragTransferListener(IFragTransferListener fragTransferListener) {
        mFragTransferListener = fragTransferListener;
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    /**
     * 是否使用EventBus
     * @return childFrag覆盖此方法返回true时，实现 onEvent 方法接收处理
     */
    protected abstract boolean enableEventBus();

    protected void initCmsContent() {
        // child impl
    }

    /**
     * 需要重新加载数据时可以重写该方法
     */
    @Override
    public void refresh() {}

    @Override
    public StatusViewLayout getStatusViewLayout() {
        return mRootStatusLayout;
    }

    /**
     * Searches the whole root, status layout included, so it works only after onCreateView has set
     * mRootView; earlier calls throw NullPointerException.
     */
    public <T extends View> T findViewById(@IdRes int viewResId) {
        return mRootView.findViewById(viewResId);
    }

    protected void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        } else {
            // Reached when called while detached; nothing is finished.
            Log.w(TAG, "not attach activity");
        }
    }

    @Override
    public void finishPage() {
        finishActivity();
    }

    @Override
    public void showPageToast(String msg) {
        // Toasts only while the fragment is added, shown and resumed; otherwise the message is
        // dropped with a debug log.
        if (isDetached() || !isAdded() || isHidden() || !isResumed()) {
            Log.d(TAG, this + " of fragment is not front, ignore toast: " + msg);
            return;
        }
        Activity activity = getActivity();
        // Also drops the toast when the host activity is gone, finishing or destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.d(TAG, this + " of activity maybe finish, ignore toast: " + msg);
            return;
        }
        ToastUtils.show(msg);
    }

    @Override
    public void showPageToast(@StringRes int resId) {
        // Resolves the text first, so resource toasts go through the same visibility checks.
        String msg = ResUtil.getString(resId);
        showPageToast(msg);
    }

    @Override
    public void showEmptyLayout(boolean show) {
        final StatusViewLayout emptyViewLayout = getStatusViewLayout();
        if (null == emptyViewLayout) {
            return;
        }
        if (show) {
            Log.i(TAG, " showEmptyPage  " + true);
            // An empty request becomes the no-network state when no network is available, so a
            // list left empty by lost connectivity shows as a network problem.
            if (!NetWorkUtil.isNetworkServiceAvailable(getContext())) {
                emptyViewLayout.showNotNetStatus();
            } else {
                emptyViewLayout.showEmptyStatus();
            }
        } else {
            Log.i(TAG, " showEmptyPage  " + false);
            emptyViewLayout.hideStatusView();
        }
    }

    @Override
    public void showNetErrorLayout(boolean show) {
        StatusViewLayout netErrorViewLayout = getStatusViewLayout();
        if (null == netErrorViewLayout) {
            return;
        }
        // Unlike showEmptyLayout, this always shows the no-network state without checking
        // connectivity.
        if (show) {
            Log.i(TAG, " showErrorPage  " + true);
            netErrorViewLayout.showNotNetStatus();
        } else {
            Log.i(TAG, " showErrorPage  " + false);
            netErrorViewLayout.hideStatusView();
        }
    }

    @Override
    public void showLoadingView() {
        // While the fragment is not visible nothing is shown and the popup is not created.
        if (!isVisible()) {
            return;
        }
        if (null == mLoadingPopupView) {
            mLoadingPopupView = BaseLoadingViewFactory.create(getContext());
        }
        mLoadingPopupView.show();
    }

    @Override
    public void hideLoadingView() {
        // Does nothing when no popup has been created yet.
        if (null != mLoadingPopupView) {
            mLoadingPopupView.dismiss();
        }
    }
}
