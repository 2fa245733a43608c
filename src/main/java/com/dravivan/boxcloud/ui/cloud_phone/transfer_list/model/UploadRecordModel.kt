package com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model

import api.CheckUpdateApi
import com.blankj.utilcode.util.TimeUtils
import com.dravivan.boxcloud.contract.UploadRecordContract
import com.dravivan.boxcloud.utils.SignUtil
import com.kotlin.baselibrary.data.net.SubServerRequest

/** The upload records' requests, signed like the others: the fields in request order, the timestamp last. */
class UploadRecordModel : UploadRecordContract.Model {

    private val api get() = SubServerRequest.instance.create(CheckUpdateApi::class.java)

    override fun requestUploadRecord(page: Int, pageSize: Int) = TimeUtils.getNowMills().toString().let {
        api.requestUploadRecord(page, pageSize, it, SignUtil.getSign(page.toString(), pageSize.toString(), it))
    }

    override fun installToCloudPhone(deviceIds: List<String>, downloadUrl: String?, pkg: String?, appName: String?) =
        TimeUtils.getNowMills().toString().let {
            api.installToCloudPhone(deviceIds, downloadUrl, pkg, appName, it,
                SignUtil.getSign(deviceIds.joinToString(","), downloadUrl ?: "", pkg ?: "", appName ?: "", it))
        }
}
