/*
 * Shows the FAQ list in a pull-to-refresh page with load-more turned off. On start it reuses the
 * presenter's local list when a result has already arrived in this process. Otherwise it triggers
 * a refresh that asks the presenter for the FAQ config. The presenter answers through
 * onGetFAQConfigResult, which wraps each entry in a FAQBeanVo and gives the list to the adapter.
 * The adapter keeps each row's expanded state in its FAQBeanVo and animates the arrow when a title
 * is tapped.
 */
package com.sq.cloudui.ui.faq;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseRefreshListFragment;
import com.sq.cloudui.pub.CollectionUtils;
import com.sq.cloudui.ui.faq.data.bean.FAQBean;
import com.sq.cloudui.ui.faq.data.vo.FAQBeanVo;
import com.sq.cloudui.ui.faq.mvp.FAQContract;
import com.sq.cloudui.ui.faq.mvp.FAQPresenter;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

import java.util.ArrayList;
import java.util.List;

public class FAQFragment extends BaseRefreshListFragment<FAQPresenter> implements FAQContract.View {

    /**
     * Static, so it is shared by all instances and outlives fragment recreation for the life of
     * the process. It is set on any result, success or not.
     */
    private static boolean sHasLoaded = false;
    private FAQListAdapter mListAdapter = new FAQListAdapter();

    @Override
    protected boolean enableEventBus() {
        return false;
    }

    @Override
    protected FAQPresenter createPresenter() {
        return new FAQPresenter(this);
    }

    @Override
    protected RecyclerView.Adapter<?> getRecyclerAdapter() {
        return mListAdapter;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.bp_ui_page_title_faq);
    }

    @Override
    protected void initData() {
        // Cached entries are shown without a request only after an earlier result and only when
        // the cache is non-empty; an empty or null cache falls back to a refresh.
        if (sHasLoaded) {
            List<FAQBean> faqListFromLocal = mPresenter.getFAQListFromLocal();
            if (!CollectionUtils.isEmpty(faqListFromLocal)) {
                // Reported as a success so cached data goes through the same display path as a
                // fresh result.
                onGetFAQConfigResult(true, faqListFromLocal);
            } else {
                mRefreshLayout.autoRefresh();
            }
        } else {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void initView() {
        super.initView();
        mRefreshLayout.setEnableLoadMore(false);
        // A pull-to-refresh calls refresh(), which asks the presenter for new data.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
    }

    /**
     * Left empty because load-more is disabled and the whole list arrives in one result.
     */
    @Override
    protected void loadPage(int i, int j) {
    }

    @Override
    public void onGetFAQConfigResult(boolean isSuccess, List<FAQBean> faqList) {
        // isSuccess is not read, so a failed request still marks the page as loaded and replaces
        // the list. A null list clears it.
        sHasLoaded = true;
        if (faqList == null) {
            faqList = new ArrayList<>();
        }
        List<FAQBeanVo> faqBeanVoList = new ArrayList<>();
        for (FAQBean faqBean : faqList) {
            // Wrapping gives each row an expand flag that the adapter toggles.
            faqBeanVoList.add(new FAQBeanVo(faqBean));
        }
        mListAdapter.setDataList(faqBeanVoList);
        // Ends the refresh indicator whether or not any entries arrived.
        setRefreshLayoutComplete();
    }

    @Override
    public void refresh() {
        mPresenter.requestFAQConfig(false);
    }

    /**
     * A static nested class, so it holds no reference to the fragment.
     */
    private static class FAQListAdapter extends BaseEasyAdapter<FAQBeanVo> {
        //展开时箭头旋转角度
        private final int ANGLE_EXPAND = -180;
        //箭头旋转动画
        private ValueAnimator mItemExpandAnimator;

        //执行箭头展开收起旋转动画
        private void executeArrowRotationAnimation(@NonNull BaseViewHolder viewHolder, boolean isExpand) {
            View arrowView = viewHolder.getView(R.id.bp_iv_faq_arrow);
            if (arrowView == null) return;
            // One animator is shared by all rows. While it runs, a tap on any row skips the arrow
            // animation, but the rebind from notifyItemChanged still sets the arrow to its final
            // angle.
            if (mItemExpandAnimator != null && mItemExpandAnimator.isRunning()) {
                return;
            }
            mItemExpandAnimator = ValueAnimator.ofFloat(0f, 1f);
            mItemExpandAnimator.setDuration(300);
            mItemExpandAnimator.setInterpolator(new LinearInterpolator());
            mItemExpandAnimator.addUpdateListener(valueAnimator -> {
                // Maps progress from 0 to 1 onto degrees: expanding goes from 0 to -180 and
                // collapsing from -180 to 0. At progress 0.5 both give -90.
                float angleRatio = (float) valueAnimator.getAnimatedValue();
                if (isExpand) {
                    arrowView.setRotation(angleRatio * ANGLE_EXPAND);
                } else {
                    arrowView.setRotation(ANGLE_EXPAND + angleRatio * -ANGLE_EXPAND);
                }
            });
            mItemExpandAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    // Pins the arrow to the exact end angle: -180 when expanded, 0 when collapsed.
                    arrowView.setRotation(isExpand ? ANGLE_EXPAND : 0);
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                }
            });
            mItemExpandAnimator.start();
        }

        @Override
        public int getItemResId(int position) {
            return R.layout.bp_item_mine_fag;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Gives notifyItemChanged the default change animation when a row expands or
            // collapses.
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        @Override
        public void onBindView(@NonNull final BaseViewHolder viewHolder, FAQBeanVo data, final int position) {
            FAQBean faqBean = data.getFaqBean();
            viewHolder.setText(R.id.bp_tv_faq_question, "• " + faqBean.getQuestion());
            viewHolder.setText(R.id.bp_tv_faq_answer, faqBean.getAnswer());
            viewHolder.setOnClickListener(R.id.layout_faq_item_title, view -> {
                // The state lives in the FAQBeanVo, not the view holder, so it survives recycling
                // and is applied again by the rebind that notifyItemChanged triggers.
                boolean isExpand = !data.isExpand();
                data.setExpand(isExpand);
                executeArrowRotationAnimation(viewHolder, isExpand);
                notifyItemChanged(position);
            });
            // Views are recycled, so answer visibility and arrow angle are reset from the stored
            // state on every bind.
            viewHolder.setVisibility(R.id.bp_tv_faq_answer, data.isExpand() ? View.VISIBLE : View.GONE);
            viewHolder.getView(R.id.bp_iv_faq_arrow).setRotation(data.isExpand() ? ANGLE_EXPAND : 0);
            // The divider is hidden only on the last row. With 3 items, position 2 fails 2 < 2 and
            // gets GONE.
            viewHolder.setVisibility(R.id.v_bottom_line, position < getItemCount() - 1 ? View.VISIBLE : View.GONE);
        }

    }

}
