/*
 * Lists the device's non-system apps in a four-column grid and lets the user toggle which ones are
 * selected for upload. initData builds the adapter and starts a background load that reads each
 * installed package through PackageManager on the io scheduler. The finished list is delivered on
 * the main thread. Each tap on an item flips its isSelect flag, and the whole current selection is
 * then sent to the hosting SelectUploadFileActivity. The load subscription is held in a
 * CompositeDisposable that is disposed in onDestroy.
 */
package com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.view

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.format.Formatter
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kotlin.baselibrary.ui.fragment.BaseNoNetFragment
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.model.bean.AppInfoBean
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.widget.InstalledAppAdapter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.fragment_installed_app.*
import com.chad.library.adapter.base.listener.OnItemChildClickListener

class InstalledAppFragment : BaseNoNetFragment() {
    /**
     * Holds the app list subscription so onDestroy can dispose it and keep a late result from
     * reaching the adapter.
     */
    private val mCompositeDisposable = CompositeDisposable()
    private var mInstalledAppAdapter: InstalledAppAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_installed_app
    }

    override fun onStart() {
        super.onStart()
        // Redraws the rows each time the fragment starts, so the checkboxes match the isSelect
        // flags kept in the adapter data.
        mInstalledAppAdapter?.notifyDataSetChanged()
    }

    /**
     * Clears every selection flag and redraws, but does not notify the activity, so the caller
     * must keep its own selection in step.
     */
    fun updateSelectData() {
        mInstalledAppAdapter?.let {
            for (i in 0 until it.data.size) {
                it.data[i].isSelect = false
            }
            it.notifyDataSetChanged()
        }
    }

    override fun initData() {
        super.initData()
        mInstalledAppAdapter = InstalledAppAdapter()
        ryAppInstalled.layoutManager =
            GridLayoutManager(context, 4)
        ryAppInstalled.adapter = mInstalledAppAdapter

        // The loading view is hidden in both onComplete and onError, so it does not stay up when
        // the load fails; on failure the grid stays empty.
        showLoading()
        // Collects the non-system apps off the main thread
        val observable =
            Observable.create(object : ObservableOnSubscribe<ArrayList<AppInfoBean>> {
                override fun subscribe(appInfoList: ObservableEmitter<ArrayList<AppInfoBean>>) {
                    val appInfoBeanList =
                        ArrayList<AppInfoBean>()
                    val pm: PackageManager = context!!.packageManager
                    val pis: List<PackageInfo> =
                        pm.getInstalledPackages(PackageManager.GET_META_DATA)
                    for (item in pis) {
                        val ai: ApplicationInfo = item.applicationInfo

                        // Apps whose flags carry FLAG_SYSTEM, including updated system apps, are
                        // left out of the list.
                        val isSYSTEM: Boolean = ai.flags and ApplicationInfo.FLAG_SYSTEM != 0
                        if (!isSYSTEM) {
                            val appInfoBean = AppInfoBean()
                            appInfoBean.icon = ai.loadIcon(pm)
                            appInfoBean.name = ai.loadLabel(pm).toString()
                            appInfoBean.version = item.versionName
                            // longVersionCode exists only from API 28; older releases read the int
                            // versionCode and widen it, so both branches produce a decimal string.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                appInfoBean.versionCode = java.lang.Long.toString(item.longVersionCode)
                            } else {
                                appInfoBean.versionCode = java.lang.Long.toString(item.versionCode.toLong())
                            }
                            appInfoBean.packageName = ai.packageName

                            val apkPath = ai.publicSourceDir
                            val apk = File(apkPath)
                            // A missing or zero-length APK gets "--" as its text and 0 as its byte
                            // count, so the grid shows a placeholder instead of a formatted zero
                            // size.
                            if (apk.exists() && apk.length() > 0) {
                                val size = apk.length()
                                appInfoBean.appSize = Formatter.formatFileSize(context!!, size)
                                appInfoBean.size = size
                            } else {
                                appInfoBean.appSize = "--"
                                appInfoBean.size = 0
                            }
                            appInfoBean.apkPath = apkPath
                            appInfoBeanList.add(appInfoBean)
                        }
                    }
                    // The whole list is emitted once after the loop, so the grid fills in a single
                    // setList call rather than row by row.
                    appInfoList.onNext(appInfoBeanList)
                    appInfoList.onComplete()
                }
            })
        val disposableObserver =
            object : DisposableObserver<ArrayList<AppInfoBean>>() {
                override fun onComplete() {
                    hideLoading()
                }

                override fun onNext(appInfoList: ArrayList<AppInfoBean>) {
                    mInstalledAppAdapter?.let {
                        it.setList(appInfoList)
                    }
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                }

            }
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(disposableObserver)
        mCompositeDisposable.add(disposableObserver)
    }

    override fun initListener() {
        super.initListener()
        // Runs only if initData has already created the adapter; with a null adapter no click
        // listener is attached.
        mInstalledAppAdapter?.run {
            addChildClickViewIds(R.id.fl_app_item)
            setOnItemChildClickListener(InstalledAppItemClickListener(this,this@InstalledAppFragment))
        }
    }

    class InstalledAppItemClickListener(private val installedAppAdapter: InstalledAppAdapter,private val fragment: InstalledAppFragment) :
        OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The new state is written both to the checkbox view and to the item data, so a later
            // redraw keeps it.
            var isSelect = installedAppAdapter.data[position].isSelect
            isSelect = !isSelect
            (adapter.getViewByPosition(position, R.id.cb_select) as AppCompatCheckBox).isChecked =
                isSelect
            installedAppAdapter.data[position].isSelect = isSelect
            // The selection is rebuilt from the full data on every tap, so the list sent out is in
            // grid order with no duplicates. It is handed to the host activity, which must be a
            // SelectUploadFileActivity for the cast to succeed.
            val mAppSelectInfoList = ArrayList<AppInfoBean>()
            (0 until installedAppAdapter.data.size).forEach {
                if (installedAppAdapter.data[it].isSelect) {
                    val appSelectInfo = installedAppAdapter.data[it]
                    mAppSelectInfoList.add(appSelectInfo)
                }
            }
            (fragment.context as SelectUploadFileActivity).updateSelectInfo(mAppSelectInfoList)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cuts off a load that has not finished, so its onNext never reaches the adapter
        // of a destroyed fragment.
        mCompositeDisposable.dispose()
    }
}
