package com.dravivan.boxcloud.ui.mine.coupon_center.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.contract.CouponCenterContract
import com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponBean
import com.dravivan.boxcloud.ui.mine.coupon_center.presenter.CouponCenterPresenter
import com.dravivan.boxcloud.ui.mine.coupon_center.widget.CouponAdapter
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity
import com.kotlin.baselibrary.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_coupon.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * The coupon centre's coupons (type 0); DiscountCardFragment lists the discount cards with their
 * own adapter. "Use now" opens the buy tab, as a red packet's does.
 */
open class CouponFragment : BaseFragment<CouponCenterPresenter>(), CouponCenterContract.View {

    private var couponTypeId = 0

    private val mAdapter by lazy { createAdapter() }

    open fun createAdapter(): BaseQuickAdapter<CouponBean.Data, BaseViewHolder> = CouponAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        couponTypeId = arguments?.getInt("couponTypeId") ?: 0
    }

    override fun getLayoutId() = R.layout.fragment_coupon

    override fun createPresenter() = CouponCenterPresenter(this)

    override fun initView() {
        super.initView()
        setStatusView(mStatusLayout)
        mRyCoupon.layoutManager = LinearLayoutManager(context)
        mRyCoupon.adapter = mAdapter
        mRefresh.setEnableLoadMore(false)
    }

    override fun initData() {
        super.initData()
        pageStatusManager(1)
        mPresenter.requestCouponData(couponTypeId)
    }

    override fun initListener() {
        super.initListener()
        mRefresh.setOnRefreshListener { mPresenter.requestCouponData(couponTypeId) }
        mAdapter.addChildClickViewIds(R.id.tv_use_now)
        mAdapter.setOnItemChildClickListener { _, _, _ ->
            startActivity<MainActivity>("index" to MainActivity.TAB_BUY)
            ActivityUtils.finishAllActivities()
        }
    }

    override fun getCouponData(list: ArrayList<CouponBean.Data>) {
        mAdapter.setList(list)
        pageStatusManager(if (list.isEmpty()) 2 else 0)
    }

    override fun pageStatusManager(status: Int) = showPageStatus(status)

    override fun onRefreshed() {
        mRefresh?.finishRefresh()
    }

    companion object {
        fun newInstance(couponTypeId: Int) = CouponFragment().apply { arguments = Bundle().apply { putInt("couponTypeId", couponTypeId) } }
    }
}
