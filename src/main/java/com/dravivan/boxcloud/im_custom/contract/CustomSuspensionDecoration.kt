package com.dravivan.boxcloud.im_custom.contract

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupAllMembersBean
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil

/** The letter headers of a member list: above the first row of each letter, and the current letter stuck on top. */
class CustomSuspensionDecoration(context: Context, private val data: List<GroupAllMembersBean.Member>) : RecyclerView.ItemDecoration() {

    private val height = ScreenUtil.getPxByDp(28f)
    private val background = Paint().apply { color = Color.parseColor("#F0F0F0") }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        textSize = ScreenUtil.getPxByDp(13f).toFloat()
    }
    private val padding = ScreenUtil.getPxByDp(16f)

    private fun tag(position: Int) = data.getOrNull(position)?.baseIndexTag

    private fun startsGroup(position: Int) = position == 0 || tag(position) != tag(position - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position >= 0 && tag(position) != null && startsGroup(position)) outRect.top = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0 || tag(position) == null || !startsGroup(position)) continue
            draw(c, parent, child.top - height, tag(position)!!)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val first = (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        draw(c, parent, 0, tag(first) ?: return)
    }

    private fun draw(c: Canvas, parent: RecyclerView, top: Int, tag: String) {
        c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), (top + height).toFloat(), background)
        c.drawText(tag, padding.toFloat(), top + height * 0.7f, text)
    }
}
