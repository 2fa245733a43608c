/*
 * Shows the user's profile fields read from SPUtils and lets the user edit them. Each row's click
 * either opens a picker or calls the presenter. The presenter reports results through the
 * modify...Success callbacks, and each callback writes the new value to its TextView and to the
 * same SPUtils key that initData reads. The avatar takes a longer path: Matisse picks an image,
 * onActivityResult passes it to startCrop, UCrop sends the square crop back to onActivityResult,
 * and that file goes to the presenter's uploadImage.
 */
package com.dravivan.boxcloud.ui.mine.personal_info.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.kotlin.baselibrary.ui.activity.BaseActivity
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.contract.PersonalInfoContract
import com.dravivan.boxcloud.ui.mine.personal_info.presenter.PersonalInfoPresenter
import com.dravivan.boxcloud.ui.mine.personal_info.widget.PopWindowSexSelect
import com.dravivan.boxcloud.utils.glide.GlideUtil
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.lxj.xpopup.interfaces.OnSelectListener
import java.io.File
import java.net.URI
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_personal_info.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Implements the contract's View so the presenter can read the nickname and introduction labels
 * and push confirmed edits back.
 */
class PersonalInfoActivity : BaseActivity<PersonalInfoPresenter>(), PersonalInfoContract.View {

    // 相册请求标志
    companion object {
        /**
         * Request code given to Matisse.forResult; onActivityResult matches it to tell the
         * picker's result apart from UCrop.REQUEST_CROP.
         */
        const val REQUEST_IMAGE = 23
    }

    /**
     * 从写这个抽象方法,用于创建Presenter
     */
    override fun createPresenter() = PersonalInfoPresenter(this, this)

    override fun getLayoutId() = R.layout.activity_personal_info

    /**
     * Built when the field is initialised, so initListener can attach its listener; initCityPicker
     * sets its context and config.
     */
    private var addressPicker = CityPickerView()

    /**
     * Stays null until initDatePicker runs; the birthday click uses a safe call, so it does
     * nothing before then.
     */
    private var datePickerDialog : DatePickerDialog ?= null

    override fun initData() {
        super.initData()
        // 初始化城市选择器
        initCityPicker()
        // 初始化时间选择器
        initDatePicker()

        val headImg = SPUtils.getInstance().getString("headerImg")
        // Skips Glide when no avatar URL has been stored, leaving ivHeadImage unchanged.
        if (headImg != null && headImg.isNotEmpty()) {
            GlideUtil.showCircle(headImg, ivHeadImage)
        }

        val nickname = SPUtils.getInstance().getString("nickName")
        tvNickname.text = nickname

        val intro = SPUtils.getInstance().getString("userIntro")
        tvPersonalIntroduction.text = intro

        val birthday = SPUtils.getInstance().getString("userBirthday")
        tvBirthday.text = birthday

        val address = SPUtils.getInstance().getString("userAddress")
        tvAddress.text = address

        val sex = SPUtils.getInstance().getString("sex")
        tvSex.text = sex
    }

    private fun initCityPicker() {
        // 初始化城市选择器
        addressPicker.init(this)
        // The wheel starts on 北京市 / 北京市 / 东城区, and its rows use a custom layout and text view id.
        val cityConfig = CityConfig.Builder()
            .province("北京市")
            .city("北京市")
            .district("东城区")
            .setCustomItemLayout(R.layout.item_city)
            .setCustomItemTextViewId(R.id.item_city_name_tv)
            .confirTextColor("#ffff4444")
            .setLineHeigh(1)
            .setLineColor("#ededed")
            .build()
        addressPicker.setConfig(cityConfig)
    }

    private fun initDatePicker() {
        // The dialog is created once and opens on the date at which initDatePicker ran.
        val ca = Calendar.getInstance()
        var mYear = ca[Calendar.YEAR]
        var mMonth = ca[Calendar.MONTH]
        var mDay = ca[Calendar.DAY_OF_MONTH]
        datePickerDialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            mYear = year
            mMonth = month
            mDay = dayOfMonth
            // The dialog's month is zero-based, hence the +1, and nothing is zero-padded: year
            // 1990, month 0, day 5 gives "1990-1-5". The label only changes later, in
            // modifyBirthdaySuccess.
            val birthday = mYear.toString() + "-" + (month + 1).toString() + "-" + dayOfMonth.toString()
            LogUtils.d("myLog: birthday : $birthday")
            getPresenter().modifyBirthday(birthday)

        }, mYear, mMonth, mDay)
    }

    override fun initListener() {
        super.initListener()

        llAddress.onClick {
            addressPicker.showCityPicker()
        }

        addressPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            @SuppressLint("SetTextI18n")
            override fun onSelected(
                province: ProvinceBean?,
                city: CityBean?,
                district: DistrictBean?
            ) {
                // Joins the three names with single spaces, for example "北京市 北京市 东城区"; tvAddress
                // changes only in modifyUserAddressSuccess.
                val address = "${province?.name} ${city?.name} ${district?.name}"
                getPresenter().modifyUserAddress(address)
            }
        })

        tvBirthday.onClick {
            datePickerDialog?.show()
        }

        llSex.onClick {
            // Anchors the sex popup at llSex and passes both the chosen position and its text to
            // the presenter.
            com.lxj.xpopup.XPopup.Builder(this@PersonalInfoActivity).atView(llSex).asCustom(PopWindowSexSelect(this@PersonalInfoActivity, object : OnSelectListener {
                    override fun onSelect(position: Int, text: String) {
                        getPresenter().modifyUserGender(position, text)
                    }
                })).show()
        }

        // Allows a single image, with camera capture stored through the app's file provider; the
        // result returns under REQUEST_IMAGE.
        flHeader.onClick {
            // 打开相册选择头像
            Matisse.from(this@PersonalInfoActivity)
                .choose(MimeType.ofImage(), false)
                .theme(R.style.Matisse_Green)
                .countable(true)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.dravivan.boxcloud.fileprovider", "picture"))
                .maxSelectable(1)
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_IMAGE)
        }

        llNickname.onClick {
            // No value is passed here; the View exposes the current text through getNickname and
            // getPersonalIntroduction.
            getPresenter().modifyNickname()
        }

        llPersonalIntroduction.onClick {
            getPresenter().modifyIntro()
        }
    }

    override fun getNickname(): String {
        return tvNickname.text.toString()
    }

    override fun getPersonalIntroduction(): String {
        return tvPersonalIntroduction.text.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick is cropped, and only the first path is used because maxSelectable
        // is 1.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            val images = Matisse.obtainPathResult(data)
            // 开启裁剪
            startCrop(File(images[0]))
        } else if (requestCode == UCrop.REQUEST_CROP && data != null) {
            // UCrop replies with its own REQUEST_CROP code. Its output is a file Uri in cacheDir,
            // and passing it through java.net.URI turns it into a File for upload.
            val resultUri = UCrop.getOutput(data)
            if (resultUri != null) {
                getPresenter().uploadImage(File(URI(resultUri.toString())))
            }
        }
    }

    /**
     * 修改头像成功
     */
    override fun modifyHeadImgSuccess(url: String) {
        // Appends the current millis as a query, so every success yields a new URL and Glide's
        // URL-keyed cache shows the new picture. The stamped URL is what gets stored and what
        // initData loads later.
        val saveUrl = url + "?t=" + TimeUtils.getNowMills()
        ToastUtils.showShort("修改成功!")
        SPUtils.getInstance().put("headerImg", saveUrl)
        GlideUtil.showCircle(saveUrl, ivHeadImage)
    }

    /**
     * Like the other success callbacks, this persists under the key initData reads, so the value
     * is kept across launches.
     */
    override fun modifyIntroSuccess(intro: String) {
        tvPersonalIntroduction.text = intro
        SPUtils.getInstance().put("userIntro", intro)
    }

    override fun modifyBirthdaySuccess(birthday: String) {
        tvBirthday.text = birthday
        SPUtils.getInstance().put("userBirthday", birthday)
    }

    override fun modifyUserAddressSuccess(address: String) {
        tvAddress.text = address
        SPUtils.getInstance().put("userAddress", address)
    }

    override fun modifyUserGenderSuccess(sex: String) {
        tvSex.text = sex
        SPUtils.getInstance().put("sex", sex)
    }

    override fun modifyUserNicknameSuccess(nickname: String) {
        tvNickname.text = nickname
        SPUtils.getInstance().put("nickName", nickname)
    }

    /**
     * Writes the crop into cacheDir under the source file's name, so cropping the same file again
     * overwrites the earlier result.
     */
    private fun startCrop(file: File) {
        // 调用裁剪
        val uCrop = UCrop.of(Uri.fromFile(file), Uri.fromFile(File(cacheDir, file.name)))
        // A 1:1 crop suits the circular display used by GlideUtil.showCircle.
        uCrop.withAspectRatio(1F, 1F)
        val options = UCrop.Options()
        options.setCompressionQuality(60)
        // 隐藏底部工具
        options.setHideBottomControls(true)
        uCrop.withOptions(options)
        // Starts UCrop for a result under UCrop.REQUEST_CROP, which the second branch of
        // onActivityResult handles.
        uCrop.start(this)
    }
}
