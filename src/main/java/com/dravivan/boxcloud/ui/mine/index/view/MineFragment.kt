package com.dravivan.boxcloud.ui.mine.index.view

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.Fragment
import com.kotlin.baselibrary.ui.fragment.BaseFragment
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.adapter.TabFragmentPagerAdapter
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.contract.MineContract
import com.dravivan.boxcloud.ui.login_register.login.view.LoginActivity
import com.dravivan.boxcloud.ui.mine.coupon_center.view.CouponCenterActivity
import com.dravivan.boxcloud.ui.mine.index.presenter.MinePresenter
import com.dravivan.boxcloud.ui.mine.my_device.view.MyDeviceActivity
import com.dravivan.boxcloud.ui.mine.my_order.view.MyOrderActivity
import com.dravivan.boxcloud.ui.mine.person_center.PersonCenterFragment
import com.dravivan.boxcloud.ui.mine.personal_info.view.PersonalInfoActivity
import com.dravivan.boxcloud.ui.mine.settings.view.SettingsActivity
import com.dravivan.boxcloud.ui.mine.share.view.ShareActivity
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity
import com.dravivan.boxcloud.utils.TrackViewUtils
import com.dravivan.boxcloud.utils.glide.GlideUtil
import com.umeng.analytics.MobclickAgent
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixdevia.client.api.SQClient
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.fragment_mine.*
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onLongClick

class MineFragment : BaseFragment<MinePresenter>(), MineContract.View {

    private var mCurrentIndex = 0
    private var isLogin = false
    private var mViewPagerAdapter: TabFragmentPagerAdapter? = null

    private val mTitles = arrayOf(StringUtils.getString(R.string.person))

    private val mFragments = arrayListOf<Fragment>()

    private val mPersonCenterFragment = PersonCenterFragment() /* 个人中心 */

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun createPresenter(): MinePresenter {
        return MinePresenter(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()

        // mFragments must stay in the same order as mTitles; index 0 is the person-center page.
        mFragments.add(mPersonCenterFragment)

        mViewPagerAdapter = TabFragmentPagerAdapter(childFragmentManager, mFragments, mTitles)

        // Equals the page count (1 now), so every page stays attached instead of being rebuilt on
        // swipe.
        mMineViewPager.offscreenPageLimit = mTitles.size
        mMineViewPager.adapter = mViewPagerAdapter
        mMineTabLayout.setViewPager(mMineViewPager)
        mMineViewPager.currentItem = mCurrentIndex
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        super.initListener()

        ivSettings.onClick { //设置
            AnkoInternals.internalStartActivity(requireActivity(),
                SettingsActivity::class.java,
                arrayOf()
            ) //设置
        }

        ivHeadImage.onLongClick {
            ToastUtils.showShort(SQClient.version())
        } //版本号

        ivHeadImage.onClick { //个人信息
            // This local shadows the isLogin field and reads the stored flag at tap time, so it
            // does not depend on onResume having run.
            val isLogin = SPUtils.getInstance().getBoolean("isLogin")
            if (!isLogin) {
                AnkoInternals.internalStartActivity(requireActivity(),
                    LoginActivity::class.java,
                    arrayOf()
                ) //登录
            } else {
                AnkoInternals.internalStartActivity(requireActivity(),
                    PersonalInfoActivity::class.java,
                    arrayOf()
                ) //个人信息
            }
        }
        tvSwitchAccount.onClick {
            MobclickAgent.onEvent(App.mContext, "mine_change_account")
            // Only this path passes isSwitchAccount=true; every other login launch here passes no
            // extras.
            AnkoInternals.internalStartActivity(requireActivity(),
                LoginActivity::class.java,
                arrayOf("isSwitchAccount" to true)
            ) //切换账户
        }
        tvMyOrder.onClick { //我的订单
            // Uses the cached isLogin field, which is refreshed only in onResume and
            // updateUserInfo; a login-state change between those calls is not seen here.
            if (!isLogin) {
                AnkoInternals.internalStartActivity(requireActivity(),
                    LoginActivity::class.java,
                    arrayOf()
                ) //登录
            } else {
                AnkoInternals.internalStartActivity(requireActivity(),
                    MyOrderActivity::class.java,
                    arrayOf()
                ) //我的订单
            }
        }
        tvMyDevice.onClick { //我的设备
            if (!isLogin) {
                AnkoInternals.internalStartActivity(requireActivity(),
                    LoginActivity::class.java,
                    arrayOf()
                ) //登录
            } else {
                AnkoInternals.internalStartActivity(requireActivity(),
                    MyDeviceActivity::class.java,
                    arrayOf()
                ) //我的设备
            }
        }
        tvCouponCenter.onClick { //优惠券
            if (!isLogin) {
                AnkoInternals.internalStartActivity(requireActivity(),
                    LoginActivity::class.java,
                    arrayOf()
                ) //登录
            } else {
                AnkoInternals.internalStartActivity(requireActivity(),
                    CouponCenterActivity::class.java,
                    arrayOf()
                ) //优惠券
            }
        }
        tvSharePrize.onClick { //分享
            AnkoInternals.internalStartActivity(requireActivity(),
                ShareActivity::class.java,
                arrayOf()
            ) //我的分享
        }
        llLogin.onClick { //登陆
            // No else branch, so a tap while logged in does nothing.
            if (!SPUtils.getInstance().getBoolean("isLogin", false)) {
                AnkoInternals.internalStartActivity(requireActivity(),
                    LoginActivity::class.java,
                    arrayOf()
                ) //登录
            }
        }

        mMineTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        TrackViewUtils.track("mine_person_center_menu")
                    }
                    1 -> {
                        TrackViewUtils.track("mine_my_friend_menu")
                    }
                }
            }

            override fun onTabReselect(position: Int) {}
        })

        // Requires the hosting activity to be MainActivity; any other host makes this cast throw
        // ClassCastException.
        tivExp.onClick { //体验产品
            (context as MainActivity).gotoBuyDeviceFragment()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        isLogin = SPUtils.getInstance().getBoolean("isLogin", false)
        updateUserInfo()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The unread count is requested only when logged in.
            if (isLogin) mPresenter.requestUnReadMsgCount()
            updateUserInfo()
        }
    }

    override fun loginExpired() { //更新登录状态
        updateUserInfo()
    }

    private fun updateUserInfo() {
        // Refreshes the field before branching, so the click handlers that read isLogin see the
        // current state.
        isLogin = SPUtils.getInstance().getBoolean("isLogin", false)
        if (!isLogin) { //没有登录
            tvName.text = getString(R.string.mine_default_username)
            tvMemberId.text = getString(R.string.mine_default_username_tip)
            GlideUtil.showCircleImage(R.drawable.default_user_head_bg, ivHeadImage) //默认头像

            tvSwitchAccount.visibility = View.GONE //切换账号
        } else {
            val headImageUrl = SPUtils.getInstance().getString("headerImg")
            val userName = SPUtils.getInstance().getString("userName")
            val nikeName = SPUtils.getInstance().getString("nickName")
            val uid = SPUtils.getInstance().getString("uid")

            // An empty header URL falls back to the logged-in default avatar, which differs from
            // the logged-out drawable.
            if (headImageUrl.isEmpty()) {
                GlideUtil.showCircleImage(R.mipmap.user_default_avatar, ivHeadImage)
            } else {
                GlideUtil.showCircleImage(headImageUrl, ivHeadImage) //用户头像
            }

            // Nickname wins; the user name shows only when the nickname is empty.
            if (nikeName.isEmpty()) {
                tvName.text = userName
            } else {
                tvName.text = nikeName
            }

            // For example, a uid of "1024" shows as "id: 1024".
            tvMemberId.text = "id: $uid"
            mPresenter.requestUnReadMsgCount()
        }

        // Visibility is set here for both branches, so it always ends up VISIBLE when logged in
        // and GONE when logged out.
        tvSwitchAccount.visibility =
            if (isLogin) View.VISIBLE else View.GONE //切换账号
    }

    override fun getUnReadMsgCount(count: Int) {
        // Forwards the count to the person-center page, which owns its display.
        mPersonCenterFragment.getUnReadMsgCount(count)
    }
}
