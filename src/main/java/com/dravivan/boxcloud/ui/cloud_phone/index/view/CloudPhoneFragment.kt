/*
 * Shows the user's cloud devices as a swipeable horizontal pager with page dots or as a two-column
 * grid, and starts the actions on each device card. The fragment only renders and routes events:
 * CloudPhonePresenter makes the requests and answers through the CloudPhoneContract.View callbacks
 * below, such as getDeviceList and notifyScreenshotSuccess. EventBus login and logout events
 * rebuild the list. While resumed, an RxJava interval asks for a new screenshot of every device,
 * and each reply rewrites that device's image URL. The selected horizontal page is kept in SPUtils
 * under "horizontalLayoutSelectPosition", so the pager reopens on the same card.
 */
package com.dravivan.boxcloud.ui.cloud_phone.index.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sollerix.statusview.StatusFrameLayout
import com.kotlin.baselibrary.ui.fragment.BaseFragment
import com.dravivan.baselibrary.utils.StatusBarHeightView
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.bean.LoginOperationEventBusBean
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.config.CommonConfig
import com.dravivan.boxcloud.contract.CloudPhoneContract
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceBean
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.OpenDeviceSteamBean
import com.dravivan.boxcloud.ui.cloud_phone.index.presenter.CloudPhonePresenter
import com.dravivan.boxcloud.ui.cloud_phone.index.widget.DeviceGridSpaceItemDecoration
import com.dravivan.boxcloud.ui.cloud_phone.index.widget.DeviceListAdapter
import com.dravivan.boxcloud.ui.cloud_phone.live.LiveSettingActivity
import com.dravivan.boxcloud.ui.cloud_phone.renew.view.DeviceRenewActivity
import com.dravivan.boxcloud.ui.cloud_phone.scan.ScanActivity
import com.dravivan.boxcloud.ui.login_register.login.view.LoginActivity
import com.dravivan.boxcloud.ui.mine.message_center.view.MessageCenterActivity
import com.dravivan.boxcloud.ui.mine.share.view.ShareActivity
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity
import com.dravivan.boxcloud.utils.EnterDeviceListenerUtils
import com.dravivan.boxcloud.utils.BoxPlayerUtils
import com.dravivan.boxcloud.utils.ViewPagerLayoutManager
import com.dravivan.boxcloud.widgets.ShapeTextView
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import permission.PermissionCallback
import permission.PermissionHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils as SpUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils

/**
 * The presenter calls back into this fragment on every result, so each callback reads and changes
 * the same adapter data, requestType and horizontalLayoutSelectPosition state.
 */
class CloudPhoneFragment : BaseFragment<CloudPhonePresenter>(), CloudPhoneContract.View {

    /**
     * 设备列表的页码
     */
    private var page: Int = 1

    /**
     * 设备列表每一页的数量
     */
    private var pageSize = 100

    /**
     * 设备列表请求类型（1水平，2：九宫格）
     */
    private var requestType = 1

    /**
     * 设备截图成功后是否刷新列表项（1：刷新，0：不刷新）
     */
    private var showType = 1

    /**
     * 首次请求设备列表
     */
    private var firstLoadDeviceList = true

    /**
     * 设备列表
     */
    private var deviceListAdapter: DeviceListAdapter? = null

    /**
     * 截图更新的任务
     */
    private var pollingDisposable: Disposable? = null

    /**
     * 圆点滑动监听
     */
    private var viewPagerLayoutManager: ViewPagerLayoutManager? = null
    /**
     * Built on the first switch to grid mode and reused after that, so toggling the switch does
     * not create a new manager each time.
     */
    private var gridLayoutManager: GridLayoutManager? = null

    /**
     * One shared instance, because removeItemDecoration in horizontalLayout can only remove the
     * same object that gridLayout added.
     */
    private val gridSpaceItemDecoration = DeviceGridSpaceItemDecoration()

    override fun getLayoutId(): Int = R.layout.fragment_cloud_phone

    override fun createPresenter(): CloudPhonePresenter {
        // context!! throws if the presenter is created before the fragment is attached.
        return CloudPhonePresenter(this, context!!)
    }

    /**
     * Rebinds the adapter every time the fragment becomes visible again, so rows show any flags
     * changed while it was in the background.
     */
    override fun onStart() {
        super.onStart()
        deviceListAdapter?.notifyDataSetChanged()
        // The first onStart only clears the flag. Every later start goes through
        // onHiddenChanged(false), which requests the device list and the unread-message count
        // again.
        if (!firstLoadDeviceList) {
            onHiddenChanged(false)
        } else {
            firstLoadDeviceList = false
        }
    }

    override fun initData() {
        super.initData()
        val mStatusFrameLayout = mView.findViewById<StatusFrameLayout>(R.id.mStatusLayout)
        setStatusView(mStatusFrameLayout)

        val statusBarHeightView =
            mView.findViewById<StatusBarHeightView>(R.id.mStatusBarHeightView)
        // Both measured heights go to the adapter, so it can size full-page cards below the status
        // bar and the device toolbar.
        val statusBarHeight = SizeUtils.getMeasuredHeight(statusBarHeightView)
        val horizontalHeight =
            SizeUtils.getMeasuredHeight(mView.findViewById<View>(R.id.horizontalDeviceToolbar))

        // Restores the last horizontal page. getDeviceList scrolls back to it, or resets it to 0
        // if the new list is shorter.
        horizontalLayoutSelectPosition = SpUtils.getInstance().getInt("horizontalLayoutSelectPosition", 0)

        // Registered here and unregistered only in onDestroy, so login events arrive even while
        // the fragment is hidden or paused.
        EventBus.getDefault().register(this)

        //加载中
        pageStatusManager(1)
        //初始化配置文件
        mPresenter.requestConfig()
        //设备列表初始化
        deviceListAdapter = DeviceListAdapter(this, statusBarHeight, horizontalHeight)
        // The adapter has to exist before horizontalLayout runs, because that method reads
        // deviceListAdapter.data with !!.
        mView.findViewById<RecyclerView>(R.id.ryCloudPhone).adapter = deviceListAdapter
        horizontalLayout()

        // Scan and live buttons stay in their layout default unless this flag is set.
        // onLoginOperation shows or hides them later.
        if (SpUtils.getInstance().getBoolean("isLogin")) {
            //请求接口请求截图刷新所需间隔时间
            mPresenter.requestNotifyScreenshotRefreshTime()
            //扫码和直播按钮可见
            mView.findViewById<ImageView>(R.id.btnScan).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.btnLive).visibility = View.VISIBLE
        }
    }

    /**
     * 登录状态改变的事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOperation(bean: LoginOperationEventBusBean) {
        // Flag 1 means login and reloads the list. Flag 2 means logout and leaves a single
        // placeholder card. Any other flag is ignored.
        when (bean.flag) {
            1 -> {
                //登录成功刷新设备列表
                mPresenter.requestDeviceList(page, pageSize, requestType)
                mView.findViewById<ImageView>(R.id.btnScan).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.btnLive).visibility = View.VISIBLE
            }
            2 -> {
                //退出登录，未登录界面
                val mDeviceList: ArrayList<DeviceBean> = arrayListOf()
                // The placeholder's deviceId is empty, so requestAllNotifyScreenshot never asks
                // for its screenshot. Its item type follows the current requestType.
                val deviceBuyBean = DeviceBean(requestType)
                deviceBuyBean.deviceId = ""
                mDeviceList.add(deviceBuyBean)
                // The dots are rebuilt for the one-item list, which leaves one selected dot.
                initDot(mDeviceList.size)
                deviceListAdapter?.setList(mDeviceList)
                mDeviceList.clear()
                horizontalLayout()
                mView.findViewById<ImageView>(R.id.btnScan).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.btnLive).visibility = View.GONE
            }
        }
    }

    /**
     * 水平列表位置
     */
    private var horizontalLayoutSelectPosition = 0
    /**
     * Relies on initData having already created deviceListAdapter and viewPagerLayoutManager. If
     * either is null, the ?. calls attach no listeners at all.
     */
    override fun initListener() {
        super.initListener()

        deviceListAdapter?.run {
            // Card taps closer together than this many milliseconds are dropped.
            // lastClickTimeStamp is shared by every child view in the adapter.
            val noDoubleClickItemChildTimeStamp = 500
            // 记录上一个点击事件触发的时间
            var lastClickTimeStamp = 0L

            addChildClickViewIds(
                R.id.fl_Horizontal_device_enter,
                R.id.rl_horizontal_device_buy,
                R.id.fl_grid_device_item,
                R.id.rl_gird_device_buy,
                R.id.tv_grid_device_renew,
                R.id.tv_grid_device_enter,
                R.id.tv_setting
            )

            setOnItemChildClickListener { _, view, position ->
                val curTimeStamp = System.currentTimeMillis()
                // 两次点击按钮之间的点击间隔不能少于
                // noDoubleClickItemChildTimeStamp
                val diffTimeStamp = curTimeStamp - lastClickTimeStamp
                // lastClickTimeStamp is updated after every tap, accepted or not. Taps at 0, 400
                // and 800 ms therefore run only the first one, since each gap is 400 ms.
                if (diffTimeStamp > noDoubleClickItemChildTimeStamp) {
                    when (view.id) {
                        R.id.fl_Horizontal_device_enter, R.id.tv_grid_device_enter -> {
                            //进入设备
                            mPresenter.getPlayHelper().release()
                            val memberDeviceId = data[position].memberDeviceId
                            val deviceId = data[position].deviceId
                            val isSilent = data[position].isSilent
                            // memberDeviceId!! throws if the bean has none. position goes through
                            // the presenter and comes back in getOpenDeviceSteamSuccess.
                            mPresenter.openDeviceStream(memberDeviceId!!, deviceId, isSilent, position)
                            //友盟埋点-点击进入
                            MobclickAgent.onEvent(App.mContext, "cloud_phone_enter")
                        }
                        // Only the tapped grid item gets showGridMenu = true, so at most one grid
                        // menu is open at a time.
                        R.id.fl_grid_device_item -> {
                            //表格item点击
                            updateGridItemClickStatus(this@run, position)
                        }
                        R.id.rl_gird_device_buy, R.id.rl_horizontal_device_buy -> {
                            //去购买设备
                            val isLogin: Boolean = SpUtils.getInstance().getBoolean("isLogin", false)
                            // The buy path needs the login flag. Without it the user goes to
                            // LoginActivity. With it the host context must be a MainActivity, or
                            // the cast throws.
                            if (!isLogin) {
                                //未登录
                                requireActivity().startActivity<LoginActivity>()
                            } else {
                                (this@CloudPhoneFragment.context as MainActivity).gotoBuyDeviceFragment()
                            }
                            //友盟埋点-未拥有设备点击
                            MobclickAgent.onEvent(App.mContext, "cloud_phone_item_buy")
                        }
                        R.id.tv_grid_device_renew -> {
                            //设备续费
                            val deviceId = data[position].deviceId
                            requireActivity().startActivity<DeviceRenewActivity>("deviceId" to deviceId)
                            //友盟埋点-点击续费
                            MobclickAgent.onEvent(App.mContext, "cloud_phone_menu_renew")
                        }
                        R.id.tv_setting -> {
                            //更多设置
                            mPresenter.showDeviceSettings(
                                data[position],
                                position
                            )
                            //友盟埋点-更多设置点击
                            MobclickAgent.onEvent(App.mContext, "cloud_phone_menu_setting")
                        }
                    }
                }
                lastClickTimeStamp = curTimeStamp
            }
            //点击水平的续费
            mView.findViewById<ShapeTextView>(R.id.ivDeviceHorizontalRenew)
                .onClick {
                    // The horizontal toolbar acts on the card saved in
                    // horizontalLayoutSelectPosition, not on a tapped position, so that index must
                    // stay within data.
                    val deviceId = data[horizontalLayoutSelectPosition].deviceId
                    requireActivity().startActivity<DeviceRenewActivity>("deviceId" to deviceId)
                    //友盟埋点-点击续费
                    MobclickAgent.onEvent(App.mContext, "cloud_phone_menu_renew")
                }
            //点击水平的设置
            mView.findViewById<ImageView>(R.id.ivDeviceSetting)
            .onClick {
                // The tapped view (it!!) is handed over, so the presenter can anchor the settings
                // menu to it.
                mPresenter.showDeviceSettingMenu(
                    data[horizontalLayoutSelectPosition],
                    it!!,
                    horizontalLayoutSelectPosition
                )
                //友盟埋点-更多设置点击
                MobclickAgent.onEvent(App.mContext, "cloud_phone_menu_setting")
            }
        }

        //跳转到消息中心
        mView.findViewById<RelativeLayout>(R.id.flDeviceMsg)
            .onClick {
                requireActivity().startActivity<MessageCenterActivity>()
                //友盟埋点-点击消息
                MobclickAgent.onEvent(App.mContext, "cloud_phone_menu_msg")
            }
        //切换横向纵向显示
        mView.findViewById<SwitchCompat>(R.id.switchStyle)
            .onCheckedChange { _, isChecked ->
                if (isChecked) {
                    // The switch only changes layout mode. The list itself is reloaded later with
                    // the new requestType, for example in onHiddenChanged or after login.
                    gridLayout()
                } else {
                    horizontalLayout()
                }
            }
        //分享
        mView.findViewById<ImageView>(R.id.ivCloudShare)
            .onClick {
                requireActivity().startActivity<ShareActivity>()
                //友盟埋点-点击分享
                MobclickAgent.onEvent(App.mContext, "cloud_phone_share")
            }
        //进入设备的loading控制
        EnterDeviceListenerUtils.setEnterDeviceShowListener(object :
            EnterDeviceListenerUtils.EnterDeviceShowListener {
            override fun enterDeviceShowLoading() {
                // EnterDeviceListenerUtils calls these while a device is being opened.
                // onPlaySuccess and onPlayFinish call dismissLoading to close the dialog.
                showLoadingDialog()
            }

            override fun enterDeviceDismissLoading() {
                dismissLoadingDialog()
            }
        })

        //网络失败重新加载
        mView.findViewById<StatusFrameLayout>(R.id.mStatusLayout).setChildClickListener(R.id.tvNetworkReload) {
            // Puts the page back into status 1, the same status initData uses while loading, and
            // reloads the list after a network failure.
            pageStatusManager(1)
            mPresenter.requestDeviceList(page, pageSize, requestType)
        }

        // Page events come only from the horizontal manager. Each selected page is saved to
        // SPUtils, so the choice survives a restart.
        viewPagerLayoutManager?.setOnViewPagerListener(object : ViewPagerLayoutManager.OnViewPagerListener {
            override fun onInitComplete() { }

            override fun onPageRelease(isNext: Boolean, position: Int) { }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                SpUtils.getInstance().put("horizontalLayoutSelectPosition", position)
                deviceListAdapter?.let {
                    // The last card in the list gets the normal toolbar with the fixed title. Any
                    // other card gets the device toolbar titled with its deviceName.
                    if (position == it.data.size - 1) {
                        mView.findViewById<TextView>(R.id.normalToolbarTitle).text = "示例设备"
                        mView.findViewById<View>(R.id.normalToolbar).visibility = View.VISIBLE
                        mView.findViewById<View>(R.id.horizontalDeviceToolbar).visibility = View.GONE
                    } else {
                        mView.findViewById<View>(R.id.normalToolbar).visibility = View.GONE
                        mView.findViewById<View>(R.id.horizontalDeviceToolbar).visibility = View.VISIBLE
                        mView.findViewById<TextView>(R.id.horizontalDeviceToolbarTitle).text = it.data[position].deviceName
                    }
                }
                horizontalLayoutSelectPosition = position
                updateDotStatus(position)
            }
        })

        mView.findViewById<ImageView>(R.id.btnScan).onClick { toScan() }
        mView.findViewById<ImageView>(R.id.btnLive).onClick { requireActivity().startActivity<LiveSettingActivity>() }
    }

    /**
     * Clears showGridMenu on every other item while setting it on the tapped one, so opening one
     * grid menu closes any other.
     */
    private fun updateGridItemClickStatus(it: DeviceListAdapter, position: Int) {
        for (p in 0 until it.data.size) {
            it.data[p].showGridMenu = position == p
            it.notifyDataSetChanged()
        }
    }

    /**
     * 请求设备列表
     */
    fun refreshDeviceList() {
        // Public entry point, so code outside the fragment can reload the list with the current
        // paging and layout type.
        mPresenter.requestDeviceList(page, pageSize, requestType)
    }

    /**
     * 收缩横向滚动的样式
     */
    private fun horizontalLayout() {
        //显示圆点布局
        mView.findViewById<LinearLayout>(R.id.dot_ll).visibility = View.VISIBLE
        // The device toolbar shows only when there is more than one card. With zero or one card,
        // the normal toolbar stays.
        deviceListAdapter?.let {
            if (it.data.size > 1) {
                mView.findViewById<View>(R.id.normalToolbar).visibility = View.GONE
                mView.findViewById<View>(R.id.horizontalDeviceToolbar).visibility = View.VISIBLE
            } else {
                mView.findViewById<View>(R.id.normalToolbar).visibility = View.VISIBLE
                mView.findViewById<View>(R.id.horizontalDeviceToolbar).visibility = View.GONE
            }
        }

        requestType = 1
        // The grid spacing is removed, so pager pages stay full width.
        mView.findViewById<RecyclerView>(R.id.ryCloudPhone).removeItemDecoration(gridSpaceItemDecoration)
        // The same ViewPagerLayoutManager is reused across toggles, so the page listener set in
        // initListener stays attached.
        if (viewPagerLayoutManager == null) {
            viewPagerLayoutManager = ViewPagerLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        mView.findViewById<RecyclerView>(R.id.ryCloudPhone).layoutManager = viewPagerLayoutManager

        // Every loaded bean is given itemType 1 to match requestType. data!! throws if the adapter
        // was never created.
        deviceListAdapter?.data!!.forEach {
            it.itemType = requestType
        }

        // Switching back returns to the saved horizontal page and highlights its dot.
        mView.findViewById<RecyclerView>(R.id.ryCloudPhone).scrollToPosition(horizontalLayoutSelectPosition)
        updateDotStatus(horizontalLayoutSelectPosition)
    }

    /**
     * 展开九宫格的样式
     */
    private fun gridLayout() {
        // Detaches the pager behaviour before the grid manager takes over the RecyclerView.
        viewPagerLayoutManager?.detachToRecyclerView()
        //隐藏圆点布局
        mView.findViewById<LinearLayout>(R.id.dot_ll).visibility = View.GONE
        mView.findViewById<View>(R.id.normalToolbar).visibility = View.VISIBLE
        mView.findViewById<View>(R.id.horizontalDeviceToolbar).visibility = View.GONE

        requestType = 2
        if (gridLayoutManager == null) {
            gridLayoutManager = GridLayoutManager(context, 2)
        }
        // The decoration is added only when none is present, so repeated toggles do not stack
        // spacing.
        if (mView.findViewById<RecyclerView>(R.id.ryCloudPhone).itemDecorationCount == 0) {
            mView.findViewById<RecyclerView>(R.id.ryCloudPhone).addItemDecoration(
                gridSpaceItemDecoration
            )
        }
        mView.findViewById<RecyclerView>(R.id.ryCloudPhone).layoutManager = gridLayoutManager
        deviceListAdapter?.data!!.forEach {
            it.itemType = requestType
        }
    }

    /**
     * Builds one dot per card, with the first one selected. The 5-unit margins are raw pixels,
     * because LayoutParams margins are not converted from dp.
     */
    private fun initDot(count: Int) {
        mView.findViewById<LinearLayout>(R.id.dot_ll).removeAllViews()
        for (i in 0 until count) {
            val dotView = ImageView(activity)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.leftMargin = 5
            lp.rightMargin = 5
            dotView.layoutParams = lp
            if (i == 0) {
                dotView.background = ContextCompat.getDrawable(
                    context!!,
                    R.drawable.shape_dot_select
                )
            } else {
                dotView.background = ContextCompat.getDrawable(context!!, R.drawable.shape_dot_unselect)
            }
            mView.findViewById<LinearLayout>(R.id.dot_ll).addView(dotView)
        }
    }

    /**
     * 更新圆点的选中状态
     * @param pos Int
     */
    private fun updateDotStatus(pos: Int) {
        // Returns if the dot row is missing. An index outside 0..childCount-1 leaves every dot
        // unselected.
        val dotLl = mView.findViewById<LinearLayout>(R.id.dot_ll) ?: return
        for (i in 0 until dotLl.childCount) {
            if (pos == i) {
                (dotLl.getChildAt(i) as ImageView).background =
                    ContextCompat.getDrawable(context!!, R.drawable.shape_dot_select)
            } else {
                (dotLl.getChildAt(i) as ImageView).background =
                    ContextCompat.getDrawable(context!!, R.drawable.shape_dot_unselect)
            }
        }
    }


    /**
     * Becoming visible triggers a fresh device list and unread count. Hiding does nothing here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            //刷新设备列表
            mPresenter.requestDeviceList(page, pageSize, requestType)
            mPresenter.requestUnReadMsgCount()
        }
    }

    override fun onResume() {
        super.onResume()
        // Polling runs only between onResume and onPause. startPolling ignores the call if a task
        // already exists.
        startPolling()
    }

    override fun onPause() {
        super.onPause()
        // Disposes the interval and clears the field, so the next onResume creates a new one.
        pausePolling()
    }

    /**
     * 刷新设备列表返回的结果
     * @param list ArrayList<DeviceBean>
     */
    override fun getDeviceList(list: ArrayList<DeviceBean>) {
        // The dots are rebuilt from the new list size before the saved page is checked against it.
        deviceListAdapter?.setList(list)

        initDot(list.size)
        //滚动到指定位置
        if (list.size - 1 >= horizontalLayoutSelectPosition) {
            mView.findViewById<RecyclerView>(R.id.ryCloudPhone).scrollToPosition(horizontalLayoutSelectPosition)
            updateDotStatus(horizontalLayoutSelectPosition)
            // For example, with 3 devices, a saved position of 1 and requestType 1, the device
            // toolbar shows list[1].deviceName. A saved position of 2, the last card, takes the
            // else branch instead.
            if (list.size > 1 && horizontalLayoutSelectPosition != list.size - 1 && requestType == 1) {
                mView.findViewById<View>(R.id.normalToolbar).visibility = View.GONE
                mView.findViewById<View>(R.id.horizontalDeviceToolbar).visibility = View.VISIBLE
                mView.findViewById<TextView>(R.id.horizontalDeviceToolbarTitle).text = list[horizontalLayoutSelectPosition].deviceName
            } else {
                mView.findViewById<TextView>(R.id.normalToolbarTitle).text = "示例设备"
                mView.findViewById<View>(R.id.normalToolbar).visibility = View.VISIBLE
                mView.findViewById<View>(R.id.horizontalDeviceToolbar).visibility = View.GONE
            }
        } else {
            // For example, a saved position of 5 with a 3-item list resets both the stored value
            // and the field to 0. The list is not scrolled in this branch.
            SpUtils.getInstance().put("horizontalLayoutSelectPosition", 0)
            horizontalLayoutSelectPosition = 0
        }

    }

    /**
     * 进入设备后监测设备状态接口的结果
     * @param deviceId String
     * @param isSilent Int?
     */
    override fun getDeviceCheckResult(deviceId: String, isSilent: Int?, position: Int) {
        // Passes the result straight to the presenter's device check, keeping deviceId, isSilent
        // and position together for getOpenDeviceSteamSuccess.
        mPresenter.requestDeviceCheck(deviceId, isSilent, position)
    }

    /**
     * 检测设备状态的返回
     * @param deviceId String
     */
    override fun getOpenDeviceSteamSuccess(
        deviceId: String,
        isSilent: Int?,
        openDeviceParam: OpenDeviceSteamBean.Data,
        position: Int
    ) {
        //拿到返回的参数进入设备
        BoxPlayerUtils.INSTANCE.startBoxPlayer(
            "1".contains(isSilent.toString()),
            deviceId,
            openDeviceParam,
            object : BoxPlayerUtils.CallbackListener {
                // startBoxPlayer's first argument is true only when isSilent is 1:
                // "1".contains("1") is true, while 0 gives "0" and null gives "null", both false.
                // Player callbacks may arrive off the main thread, so the loading dialog is closed
                // through runOnUiThread.
                override fun onPlaySuccess() {
                    //进入成功，取消加载进度Loading
                    requireActivity().runOnUiThread {
                        EnterDeviceListenerUtils.dismissLoading()
                    }
                }

                override fun onPlayFinish(deviceId: String?) {
                    // Set to 0 so the screenshots requested when playback ends update data and
                    // SPUtils without notifyItemChanged. The next polling tick sets it back to 1.
                    showType = 0
                    requireActivity().runOnUiThread {
                        EnterDeviceListenerUtils.dismissLoading()
                    }
                    // A null or empty deviceId from the player skips the screenshot refresh.
                    if (!deviceId.isNullOrEmpty()) {
                        //所有设备重拍截图，刷新列表的设备截图
                        requestAllNotifyScreenshot()
                    }
                }

                override fun onPlayerMute(deviceId: String?, mute: Boolean) {
                }
            })
    }

    /**
     * RecyclerView定位的位置
     * @param position Int
     */
    override fun changeCloudNameSuccess(position: Int) {
        //刷新设备列表
        mPresenter.requestDeviceList(page, pageSize, requestType)
        //滚动到指定位置
        mView.findViewById<RecyclerView>(R.id.ryCloudPhone).scrollToPosition(position)
    }

    /**
     * 设备截图的成功返回
     * @param deviceId String
     */
    override fun notifyScreenshotSuccess(deviceId: String) {
        // The current time in milliseconds makes each screenshot URL distinct, so an image loader
        // keyed by URL fetches it again.
        // the system property boxcloud.host, when set, points a run at a stand-in of the portal
        val screenshotImage =
            System.getProperty("boxcloud.host", "https://cloud.example/") + "portal//screencap/" + deviceId + "?t" + TimeUtils.getNowMills()
        // Every item whose deviceId matches gets the new URL. Duplicate ids are all updated.
        deviceListAdapter?.let {
            for (i in 0 until it.data.size) {
                if (it.data[i].deviceId == deviceId) {
                    it.data[i].screenshotImage = screenshotImage
                    // The key uses the list index, not the deviceId. For example, index 2 saves
                    // under "screenshot2", so the stored value follows the card's position.
                    val spKey = "screenshot" + i
                    SpUtils.getInstance().put(spKey, screenshotImage)

                    // Only when showType is 1 is the changed row redrawn right away.
                    if (showType == 1) {
                        it.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Restarting the interval makes it read CommonConfig.polling_time again. pausePolling must run
     * first, because startPolling does nothing while a task exists.
     */
    override fun requestRefreshTimeSuccess() {
        pausePolling()
        startPolling()
    }

    private fun startPolling() {
        // This guard stops a second timer from starting when onResume and
        // requestRefreshTimeSuccess overlap.
        if (pollingDisposable == null) {
            // The first tick comes after 3 seconds and the later ones every
            // CommonConfig.polling_time seconds. The value is read once, when the Observable is
            // created.
            pollingDisposable = Observable.interval(
                3, CommonConfig.polling_time, TimeUnit.SECONDS
            ).doOnNext {
                // Observable.interval emits on RxJava's computation scheduler, so the work is
                // moved to the UI thread. activity?. skips the tick if the fragment is detached.
                activity?.runOnUiThread {
                    showType = 1
                    //循环执行的逻辑（请求每个设备的截图）
                    requestAllNotifyScreenshot()
                }
            }.doOnError {
                // Any stream error is shown as a short toast, and the interval ends with that
                // error.
                var text = it.message.toString()
                var toast: Toast = Toast.makeText(requireActivity(), text, Toast.LENGTH_SHORT)
                toast.show()
            }.subscribe()
        }
    }

    /**
     * 刷新所有截图的逻辑
     */
    private fun requestAllNotifyScreenshot() {
        // With zero or one card, no screenshot is requested. That covers the logout state, where
        // the only card is the placeholder.
        deviceListAdapter?.let {
            if (it.data.size > 1) {
                for (i in 0 until it.data.size) {
                    val deviceId = it.data[i].deviceId
                    //判断设备id,id为空的不重拍截图
                    if (deviceId.isNotEmpty()) {
                        // Each non-empty id sends its own request. Each success comes back through
                        // notifyScreenshotSuccess.
                        mPresenter.requestNotifyScreenshot(deviceId)
                    }
                }
            }
        }
    }

    /**
     * 刷新设备列表
     */
    override fun loginExpired() {
        // An expired login only reloads the list with the current page, size and layout type.
        mPresenter.requestDeviceList(page, pageSize, requestType)
    }

    /**
     * 刷新列表adapter
     */
    override fun updateIsPreviewStatus() {
        // Redraws every row after the presenter changes preview flags in the shared beans.
        deviceListAdapter?.notifyDataSetChanged()
    }

    private fun pausePolling() {
        // Stops further ticks. Screenshot requests already sent still report through
        // notifyScreenshotSuccess.
        pollingDisposable?.dispose()
        pollingDisposable = null
    }

    /**
     * 获取未读消息的的个数
     * @param count Int
     */
    override fun getUnReadMsgCount(count: Int) {
        // A count of zero or below hides the unread marker.
        if (count > 0) {
            mView.findViewById<View>(R.id.viewIsReadMsg).visibility = View.VISIBLE
        } else {
            mView.findViewById<View>(R.id.viewIsReadMsg).visibility = View.GONE
        }
    }

    /**
     * 销毁当前界面
     */
    override fun onDestroy() {
        super.onDestroy()

        // Matches the register call in initData, so the bus stops delivering login events to this
        // fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun showLoadingDialog() {
        super.showLoadingDialog()
        // Calls the base dialog handling and then this view's own loading indicator.
        showLoading()
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        // Hides both the base dialog and this view's loading indicator.
        hideLoading()
    }

    override fun pageStatusManager(status: Int) {
        super.pageStatusManager(status)
        // Passes the status to the base class and also to the status layout of this view.
        showPageStatus(status)
    }

    /**
     * 点击扫码
     */
    private fun toScan() {
        //用于控制频繁点击，多次进入扫描界面
        var isOpen = true

        // The scanner opens only after the camera permission is granted. Denial and cancel do
        // nothing.
        PermissionHelper.requestPermission(WeakReference(activity), object :
            PermissionCallback {
            @SuppressLint("MissingPermission")
            override fun onPermissionSuccess() {

                // isOpen is local to this call, so it stops only repeated success callbacks for
                // one request from opening ScanActivity twice.
                if (isOpen) {
                    isOpen = false

                    ActivityUtils.startActivity(ScanActivity::class.java)
                }
            }

            override fun onPermissionFailure(strings: Array<String>) {}
            override fun onCancelClick() {}
        }, Manifest.permission.CAMERA)
    }

    /**
     * Holds a 500 ms click interval. The card debounce in initListener uses its own local 500
     * instead.
     */
    companion object {
        /**
         * 双击间隔时间ms
         */
        const val clickDebounceMs = 500L
    }
}
