package com.dravivan.boxcloud.ui.mine.message_center.widget

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.mine.message_center.model.bean.SystemMsgBean

/** A message: a dot while unread, and "quick renew" on a reminder about a cloud phone. */
class SystemMsgAdapter : BaseQuickAdapter<SystemMsgBean.Result, BaseViewHolder>(R.layout.item_system_msg) {

    override fun convert(holder: BaseViewHolder, item: SystemMsgBean.Result) {
        holder.setText(R.id.tv_msg_title, item.title)
            .setText(R.id.tv_msg_content, item.content)
            .setText(R.id.tv_msg_time, TimeUtils.millis2String(item.createTime))
            .setGone(R.id.view_un_read, item.isRead)
            .setGone(R.id.tv_quick_renew, item.deviceId.isNullOrEmpty())
    }
}
