package com.dravivan.boxcloud.contract

import com.dravivan.boxcloud.bean.OperationResultBean
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model.bean.UploadRecordBean
import io.reactivex.Observable

/** The upload records: the member's uploaded files by page, and installing one to cloud phones. */
interface UploadRecordContract {

    interface View {
        fun setTitle(title: String) {}

        fun showLoading() {}

        fun hideLoading() {}

        /** 0 content, 1 loading, 2 empty, 3 error, 4 no network, 5 extend. */
        fun pageStatusManager(status: Int) {}

        fun onRefreshed()

        fun getUploadRecordData(list: ArrayList<UploadRecordBean.Result>)

        fun installUploadRecordAppSuccess(appName: String)
    }

    interface Model {
        fun requestUploadRecord(page: Int, pageSize: Int): Observable<UploadRecordBean>

        fun installToCloudPhone(deviceIds: List<String>, downloadUrl: String?, pkg: String?, appName: String?): Observable<OperationResultBean>
    }
}
