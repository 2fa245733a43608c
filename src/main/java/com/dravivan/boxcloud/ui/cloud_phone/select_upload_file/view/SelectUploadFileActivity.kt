/*
 * Lets the user pick installed apps to upload to the device named by the "deviceId" intent extra,
 * and keeps the upload button in step with the selection. Fragments pass picks through
 * updateSelectInfo and updateOtherFileInfo to the presenter, which answers through
 * updateSelectView. Both the upload button and the transfer list link open TransferListActivity
 * with the device id and the auto-install flag.
 */
package com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.view

import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.OnTabSelectListener
import com.kotlin.baselibrary.ui.activity.BaseActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.adapter.TabFragmentPagerAdapter
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.contract.SelectUploadFileContract
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.model.bean.AppInfoBean
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.presenter.SelectUploadFilePresenter
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model.UploadManager
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.view.TransferListActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_select_upload_file.*
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SelectUploadFileActivity : BaseActivity<SelectUploadFilePresenter>(),
        SelectUploadFileContract.View {

    /**
     * Page shown first; it stays 0, the index of the only fragment added.
     */
    private var mCurrentIndex: Int = 0
    private val mTitles = arrayOf("本机已安装")
    private val mFragments: ArrayList<Fragment> = ArrayList()
    private val mInstalledAppFragment = InstalledAppFragment()
    private val mUnInstallFragment = UnInstallFragment()
    private var mViewPagerAdapter: TabFragmentPagerAdapter? = null

    /**
     * Read from the intent in initData; stays null when the extra is missing and is passed on
     * unchanged.
     */
    private var devicesId: String? = null
    /**
     * Mirrors cbIsAutoInstall and starts true until the checkbox changes.
     */
    private var install: Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_select_upload_file


    override fun initView() {
        super.initView()

        mFragments.add(mInstalledAppFragment)

        mViewPagerAdapter = TabFragmentPagerAdapter(supportFragmentManager,
            mFragments, mTitles)

        // Setting the limit to the number of titles keeps every page's fragment alive rather than
        // recreated when the user switches tabs.
        mViewPager.offscreenPageLimit = mTitles.size
        mViewPager.adapter = (mViewPagerAdapter)
        // The tab layout is bound only after the adapter is set, because it reads page titles from
        // the adapter.
        mSlidingTabLayout.setViewPager(mViewPager)
        mViewPager.currentItem = mCurrentIndex
    }

    override fun initData() {
        super.initData()
        devicesId = intent?.extras?.getString("deviceId")
    }

    override fun initListener() {
        super.initListener()
        mSlidingTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                mViewPager.currentItem = position
                // Each tab position logs its own analytics event; any other position logs nothing.
                when (position) {
                    0 -> MobclickAgent.onEvent(App.mContext, "upload_menu_install")
                    1 -> MobclickAgent.onEvent(App.mContext, "upload_menu_un_install")
                }
            }
        })

        mBackIv.onClick {
            finish()
        }

        tvTransferList.onClick {
            this@SelectUploadFileActivity.startActivity<TransferListActivity>(
                    "deviceId" to devicesId,
                    "is_auto_install" to install
            )
            MobclickAgent.onEvent(App.mContext, "upload_btn_sure_upload")
        }

        cbIsAutoInstall.onCheckedChange { _, isChecked ->
            install = isChecked
        }

        btnUpload.onClick {
            //开启上传模式旗帜
            UploadManager.INSTANCE.setUploading(true)

            mPresenter.startUpload()

            this@SelectUploadFileActivity.startActivity<TransferListActivity>(
                    "deviceId" to devicesId,
                    "is_auto_install" to install
            )
            // After the upload starts, both fragments are told to update their selection data.
            mInstalledAppFragment.updateSelectData()
            mUnInstallFragment.updateSelectData()
        }
    }

    /**
     * Refreshing on every resume keeps the button current after returning from the transfer list.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.refreshSelectView()
    }

    override fun createPresenter(): SelectUploadFilePresenter {
        return SelectUploadFilePresenter(this, this)
    }

    fun updateSelectInfo(mAppSelectInfoList: MutableList<AppInfoBean>) {
        mPresenter.updateSelectInfo(mAppSelectInfoList)
    }

    fun updateOtherFileInfo(list: MutableList<String>) {
        mPresenter.updateOtherFileInfo(list)
    }


    @SuppressLint("SetTextI18n")
    override fun updateSelectView(allSelectCount: Int, totalSelectSize: String) {
        // For example, count 3 with size "12MB" shows that size, labels the button with 3 and
        // makes it clickable. A count of 0 or below resets to 0B and a disabled, unselected-style
        // button.
        if (allSelectCount > 0) {
            btnUpload.isClickable = true
            //已选
            tvAlreadySelect.text = "已选 $totalSelectSize"
            btnUpload.background = ContextCompat.getDrawable(this, R.drawable.btn_up_load_select)
            btnUpload.text = "上传($allSelectCount)"
        } else {
            tvAlreadySelect.text = "已选 0B"
            btnUpload.isClickable = false
            btnUpload.background = ContextCompat.getDrawable(this, R.drawable.btn_up_load_un_select)
            btnUpload.text = "上传(0)"
        }
    }
}
