/*
 * Shows a device order that is waiting for payment. Its data comes from the intent extras, and a
 * once-per-second countdown runs to the order's end time. The presenter pays or cancels the order
 * and reports back through the pay result callbacks, cancelOrderSuccess, isEnableClick and the
 * loading hooks. The countdown sets isHaveEffective, which the pay button, back icon and back key
 * all read: while it is true, paying is allowed and leaving asks whether to cancel. Once it is
 * false, the order has already been cancelled and leaving simply finishes.
 */
package com.dravivan.boxcloud.ui.buy.order_pay.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast
import com.kotlin.baselibrary.ui.activity.BaseActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.contract.OrderConfirmContract
import com.dravivan.boxcloud.ui.buy.order_pay.presenter.OrderConfirmPresenter
import com.dravivan.boxcloud.utils.AntiMissingClickListener
import com.dravivan.boxcloud.utils.TimeSpanConvert
import com.dravivan.boxcloud.widgets.dialog.CustomNormalDialog
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_device_order_confirm.*
import com.lxj.xpopup.XPopup
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 设备类 确认支付页
 * 携带参数: 产品名称 productName，订单显示名称 orderName，订单ID orderId，订单号 orderNo
 *          订单时间 orderStartTime orderEndTime 毫秒，总金额 totalPayAmount 元，订单类型 order_type
 */
class DeviceOrderConfirmActivity : BaseActivity<OrderConfirmPresenter>(), OrderConfirmContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_device_order_confirm
    }

    override fun createPresenter(): OrderConfirmPresenter {
        return OrderConfirmPresenter(this, this)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()

        mTitleTv.text = "确认订单"

        // Extras are read only when both the intent and its bundle exist. Otherwise the fields
        // keep their defaults, such as orderId 0 and orderType 1.
        var intent = intent
        if (null != intent) {
            var bundle = intent.extras
            if (null != bundle) {
                productName = bundle.getString("productName")
                orderName = bundle.getString("orderName")
                // Bundle.getInt returns 0 for a missing key, and an orderId of 0 makes the pay
                // button show the failed-order toast.
                orderId = bundle.getInt("orderId")
                orderNo = bundle.getString("orderNo")
                // Both times arrive as strings of epoch milliseconds and are parsed with toLong
                // later.
                orderTimeStartStr = bundle.getString("orderStartTime")
                orderTimeEndEtr = bundle.getString("orderEndTime")
                totalPayAmount = bundle.getDouble("totalPayAmount")
                orderType = bundle.getInt("order_type")
            }
        }
        tvProductType.text = productName
        tvPackage.text = orderName
        tvOrderNum.text = orderNo

        // The start time must be present and numeric, because it is force-unwrapped, parsed as
        // milliseconds and formatted by TimeUtils.
        var timeStart = TimeUtils.millis2String(orderTimeStartStr!!.toLong())
        tvOrder.text = timeStart
        // totalPayAmount is a Double, so 99 yuan shows as "￥99.0".
        tvPrice.text = "￥$totalPayAmount"
        tvPayPrice.text = "￥$totalPayAmount"

        // The timer starts only after the extras are stored, because it reads orderTimeEndEtr.
        getCountDownTime()

        // Only types 0 and 1 log an analytics event; any other value logs nothing.
        when (orderType) {
            0 ->{// 续费
                MobclickAgent.onEvent(App.mContext, "confirm_order_renew")
            }
            1 ->{// 新购
                MobclickAgent.onEvent(App.mContext, "confirm_order_buy")
            }
        }

    }

    override fun initListener() {
        super.initListener()

        // Each radio choice stores the channel code that payOrder receives. A payChannel of 0
        // means no method is chosen yet.
        rGroupPay.onCheckedChange { _, id ->
            when {
                id == R.id.rbAliPay -> {
                    payChannel = 12
                }
                id == R.id.rbWxPay -> {
                    payChannel = 22
                }
            }
        }

        // The checks run in a fixed order: a valid order id first, then an unexpired order, then a
        // chosen channel. Only when all three pass is payment requested.
        AntiMissingClickListener.setOnAntiMissingListener(tvSurePay, object : AntiMissingClickListener.OnAntiMissingListener {
            override fun onClick(v: View?) {
                if (orderId == 0) {
                    Toast.makeText(this@DeviceOrderConfirmActivity, "创建订单失败", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!isHaveEffective) {
                    Toast.makeText(this@DeviceOrderConfirmActivity, "订单已失效!", Toast.LENGTH_SHORT).show()
                } else {
                    if (payChannel == 0) {
                        Toast.makeText(this@DeviceOrderConfirmActivity, "请选择支付方式", Toast.LENGTH_SHORT).show()
                    } else {
                        mPresenter.payOrder(orderId, payChannel)
                    }
                }
            }
        })
        // This matches onBackPressed, so the icon and the hardware key behave the same way.
        mBackIv.onClick {
            if (isHaveEffective) {
                isCancelOrder()
            } else {
                finish()
            }
        }
    }

    /**
     * The presenter calls this to enable or disable the pay button.
     */
    override fun isEnableClick(isEnable: Boolean) {
        tvSurePay.isEnabled = isEnable
    }

    override fun showLoadingDialog() {
        super.showLoadingDialog()
        showLoading()
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        hideLoading()
    }

    private var productName: String? = null // 产品名字
    private var payChannel: Int = 0 // 支付渠道
    private var orderId: Int = 0 // 订单ID
    private var orderName: String? = null // 包年包月
    private var orderNo: String? = null // 订单号
    private var orderTimeStartStr: String? = null // 订单时间
    private var orderTimeEndEtr: String? = null // 订单时间
    private var totalPayAmount: Double? = null // 总金额

    private var mDisposable: Disposable? = null
    private var orderType = 1 //0续费，1购买

    /**
     * This starts true, is set true again on every tick, and turns false when the countdown
     * completes.
     */
    private var isHaveEffective = true//是否有效

    /**
     * 弹窗提示用户是否要取消订单
     */
    private fun isCancelOrder() {
        // Confirming asks the presenter to cancel the order. If that succeeds, cancelOrderSuccess
        // closes the page. Dismissing the dialog leaves the page open.
        XPopup.Builder(this).asCustom(
            CustomNormalDialog(
                this,
                "确认取消订单?",
                "取消订单后您仍可以通过再次下单购买/续费设备",
                object : CustomNormalDialog.DialogListener {
                    override fun cancel() {
                        // do nothing
                    }

                    override fun confirm() {
                        mPresenter.cancelOrder(orderId)
                    }
                })
        )
            .show()
    }

    /**
     * 开启订单倒计时
     */
    @SuppressLint("SetTextI18n")
    private fun getCountDownTime() {
        val orderEndTimeMill: Long// 订单关闭时间
        val nowTimeMill: Long // 现在的毫秒数
        if (null != orderTimeEndEtr) {
            orderEndTimeMill = orderTimeEndEtr!!.toLong()
        } else {
            // With no end time given, the order gets one hour from now, which is 3,600,000 ms.
            orderEndTimeMill = TimeUtils.getNowMills() + (1 * 1000 * 60 * 60)// 现在 + 1小时
        }

        nowTimeMill = TimeUtils.getNowMills() // 设置为 现在时间 与 订单时间进行比较

        // The difference is in milliseconds, and dividing by 1000 gives whole seconds.
        val timeSpanMinute = orderEndTimeMill - nowTimeMill
        val timeSpanSecond = timeSpanMinute / (1000)

        // The null check keeps one timer per screen. Ticks start at once, then come every second,
        // for timeSpanSecond ticks. For example, an end time 90,500 ms ahead gives 90 ticks, and
        // the spare 500 ms is dropped by the integer division. A span of zero completes at once;
        // so does an end time already past (no negative count).
        if (mDisposable == null) {
            mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(maxOf(timeSpanSecond, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : io.reactivex.functions.Consumer<Long> {
                    override fun accept(it: Long) {
                        isHaveEffective = true
                        // Each tick works out the remaining text from the current wall clock
                        // rather than from the tick count, so the label follows real time.
                        val timeCount: String = TimeSpanConvert.getDistanceTime(orderEndTimeMill, TimeUtils.getNowMills())
                        tvCountDownTimer.text = timeCount
                    }
                })
                .doOnComplete(object : Action {
                    // Completion marks the order invalid, shows the expired text and asks the
                    // presenter to cancel the order. It also runs at once when the end time is not
                    // in the future.
                    override fun run() {
                        isHaveEffective = false
                        tvCountDownTimer.text = "已失效"
                        mPresenter.cancelOrder(orderId)
                    }
                })
                .subscribe()
        }

    }

    override fun aliPaySuccess() {
        // Disposing the timer here stops its completion handler, which would otherwise cancel the
        // order that was just paid.
        mDisposable?.dispose()
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show()
        MobclickAgent.onEvent(App.mContext, "confirm_order_pay_ali_pay_success")
        startActivity<PayResultActivity>("payResult" to true)
    }

    override fun aliPayFailure() {
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show()
        MobclickAgent.onEvent(App.mContext, "confirm_order_pay_ali_pay_failure")
        startActivity<PayResultActivity>("payResult" to false)
    }

    /**
     * A cancelled payment only logs and records an event. The page and timer stay as they are, so
     * the user can try again.
     */
    override fun aliPayCancel() {
        LogUtils.d("支付取消")
        MobclickAgent.onEvent(App.mContext, "confirm_order_pay_ali_pay_cancel")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the timer stops further ticks from writing to views after the activity is
        // destroyed, and it also stops the completion handler from cancelling the order.
        mDisposable?.dispose()
        mPresenter.detachView()
    }

    override fun cancelOrderSuccess() {
        MobclickAgent.onEvent(App.mContext, "confirm_order_cancel")
        Toast.makeText(this, "订单取消成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * While the order is still valid, leaving asks for confirmation and may cancel it. After
     * expiry the page just closes.
     */
    override fun onBackPressed() {
        if (isHaveEffective) {
            isCancelOrder()
        } else {
            finish()
        }
    }

}
