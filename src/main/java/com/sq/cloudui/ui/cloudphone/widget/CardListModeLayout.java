/*
 * Shows devices in a vertical RecyclerView where a PagerSnapHelper settles on one card at a time,
 * with a page indicator and an optional AI popup button. initView creates the layout manager, snap
 * helper and adapter. initListener then links snap page changes to the indicator and an external
 * page listener, and links adapter data changes to the indicator's size and visibility. The
 * current page is whichever view the snap helper picks, and the AI popup opens for that card.
 * onMeasure derives a maximum card height from the list's measured height.
 */
package com.sq.cloudui.ui.cloudphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sq.cloudui.R;
import com.sq.cloudui.ai.pop.H5AiBottomPopup;
import com.sq.cloudui.pub.ClickUtil;
import com.sq.cloudui.ui.cloudphone.adapter.BaseMachineListAdapter;
import com.sq.cloudui.ui.cloudphone.adapter.MachineCardListAdapter;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.ui.cms.CmsManager;
import com.sq.cloudui.wiget.banner.AbstractRecyclerViewPageChangeListener;
import com.sq.cloudui.wiget.banner.RecyclerIndicator;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

/**
 * 卡片列表模式
 */
public class CardListModeLayout extends BaseCpModeLayout {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private PagerSnapHelper mPagerSnapHelper;
    private MachineCardListAdapter mAdapter;
    private RecyclerIndicator mIndicator;
    private CardView mIndicatorContainer;
    private OnPageChangeListener mOnPageChangeListener;
    /**
     * Recomputed on each measure while it is zero or negative, then kept for later passes.
     */
    private float mChildItemMaxHeight;
    private View mIvAiH5;

    public CardListModeLayout(@NonNull Context context) {
        super(context);
    }

    public CardListModeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardListModeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardListModeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected BaseEasyAdapter<DeviceMachine> getLayoutAdapter() {
        return mAdapter;
    }

    @Override
    public int getLayoutCurrPagePosition() {
        // findSnapView gives null when no child is laid out, and then page 0 is reported.
        View snapView = mPagerSnapHelper.findSnapView(mLinearLayoutManager);
        if (snapView != null) {
            return mLinearLayoutManager.getPosition(snapView);
        }
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bp_cpl_layout_mode_card_list;
    }

    @Override
    protected void initListener() {
        // Fires on snap-driven page changes; the indicator follows the new position and the
        // external listener, if set, receives it too.
        mRecyclerView.addOnScrollListener(new AbstractRecyclerViewPageChangeListener(mPagerSnapHelper) {
            @Override
            public void onPageSelected(RecyclerView recyclerView, int oldPosition, int position) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
                mIndicator.setCurrSelectPosition(position);
            }
        });
        // Each data change sets one indicator dot per card, and the container is hidden when the
        // list is empty.
        mAdapter.registerAdapterDataObserver(new EveryChangeAdapterObserver() {
            @Override
            public void onEveryItemChange() {
                if (mEveryAdapterItemChangeListener != null) {
                    mEveryAdapterItemChangeListener.onEveryItemChange();
                }

                int itemCount = mAdapter.getItemCount();
                if (itemCount <= 0) {
                    mIndicatorContainer.setVisibility(GONE);
                } else {
                    mIndicatorContainer.setVisibility(VISIBLE);
                }
                mIndicator.setIndicatorSize(itemCount);
            }
        });
        ClickUtil.with(mIvAiH5).setOnClickListener(v -> {
            // The popup is shown for the card the snap helper currently has in view.
            int currPagePosition = getLayoutCurrPagePosition();
            DeviceMachine item = mAdapter.getItem(currPagePosition);
            H5AiBottomPopup.show(getContext(), item);
        });
    }

    @Override
    protected void initView(View layoutView) {
        mRecyclerView = findViewById(R.id.rv_card_list_device);
        mIndicator = findViewById(R.id.bp_riv_immersion_indicator);
        mIndicatorContainer = findViewById(R.id.bp_cv_immersion_indicator_container);
        mIvAiH5 = findViewById(R.id.bp_iv_ai_h5_pop);
        // The AI button is visible only when the app UI config from CmsManager enables the AI
        // agent.
        mIvAiH5.setVisibility(CmsManager.getInstance().getAppUiConfig().isEnableAiAgent() ? View.VISIBLE : View.GONE);
        // An adapter or layout manager that already exists is reused, while the snap helper below
        // is created fresh each time.
        if (mAdapter == null) {
            mAdapter = new MachineCardListAdapter();
        }
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        }
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // It must exist before initListener runs, because the page-change scroll listener is built
        // from it.
        mPagerSnapHelper = new PagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mChildItemMaxHeight <= 0f) {
            // Four grid spacings are taken off the list height, e.g. a measured height of 2000
            // with a spacing of 10 gives 2000 - 40 = 1960.
            mChildItemMaxHeight = mRecyclerView.getMeasuredHeight() -
                    getResources().getDimensionPixelOffset(R.dimen.bp_cpl_grid_layout_space) * 4;
        }
        // The cap is pushed to the adapter on every measure pass, including once it has been
        // cached.
        mAdapter.setMaxChildItemHeight(mChildItemMaxHeight);
    }

    @Override
    public void setLayoutCurrPagePosition(int pos) {
        // Jumps straight to pos with no smooth scroll.
        mLinearLayoutManager.scrollToPosition(pos);
    }

    @Override
    public void setOnAdapterChildClickListener(BaseMachineListAdapter.OnChildClickListener listener) {
        // Before initView creates the adapter, the listener is dropped rather than stored.
        if (mAdapter != null) {
            mAdapter.setOnChildClickListener(listener);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }

}
