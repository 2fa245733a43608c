package com.dravivan.boxcloud.ui.mine.message_center.model

import api.MyFriendApi
import com.blankj.utilcode.util.TimeUtils
import com.dravivan.boxcloud.bean.OperationResultBean
import com.dravivan.boxcloud.ui.mine.index.model.bean.UnReadMsgCountBean
import com.dravivan.boxcloud.ui.mine.message_center.model.bean.SystemMsgBean
import com.dravivan.boxcloud.utils.SignUtil
import com.kotlin.baselibrary.data.net.SubServerRequest
import io.reactivex.Observable

/** The member's messages: the unread ones, a page of one type, and marking one read. */
class MessageCenterModel {

    private val api get() = SubServerRequest.lazyInstance.create(MyFriendApi::class.java)

    fun requestUnReadMsgCount(): Observable<UnReadMsgCountBean> {
        // one large page, so that every unread message is counted
        val timestamp = TimeUtils.getNowMills().toString()
        return api.requestUnReadMsgCount(1, 10000, timestamp, SignUtil.getSign("1", "10000", timestamp))
    }

    fun requestSystemMsg(type: Int, pageNo: Int, pageSize: Int): Observable<SystemMsgBean> {
        val timestamp = TimeUtils.getNowMills().toString()
        return api.requestSystemMsg(type, pageNo, pageSize, timestamp, SignUtil.getSign(type.toString(), pageNo.toString(), pageSize.toString(), timestamp))
    }

    fun requestReadMsg(id: Int): Observable<OperationResultBean> {
        val timestamp = TimeUtils.getNowMills().toString()
        return api.requestReadMsg(id, timestamp, SignUtil.getSign(id.toString(), timestamp))
    }
}
