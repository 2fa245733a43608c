package com.dravivan.boxcloud.contract

import com.dravivan.boxcloud.ui.buy.extent_server.model.bean.ExtentServerPackageBean
import io.reactivex.Observable

/** The extension services on sale. */
interface ExtentServerContract {

    interface View {
        fun getExtentServerPackageData(list: ArrayList<ExtentServerPackageBean.Data>)

        fun showLoading(title: String) {}

        fun showStatus(status: Int) {}

        fun showLoading() {}

        fun hideLoading() {}

        fun showEmpty() {}
    }

    interface Model {
        fun requestExtentServerPackage(): Observable<ExtentServerPackageBean>
    }
}
