/*
 * Shows a group's members in an indexed list and lets a group admin pick members to remove.
 * initData reads the intent extras and asks the presenter for the members, which come back through
 * getMembers to fill the adapter, the header decoration and the side index bar. Delete mode is
 * switched by setIsSelectDelete, while ItemClickListener fills selectMembers from row taps.
 * Confirming sends a DeleteMembersJson, and deleteMembersSuccess leaves delete mode and asks for
 * the list again.
 */
package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.view

import android.annotation.SuppressLint
import android.view.View
import com.kotlin.baselibrary.ui.activity.BaseActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.contract.GroupAllMembersContract
import com.dravivan.boxcloud.im_custom.contract.CustomSuspensionDecoration
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.DeleteMembersJson
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupAllMembersBean
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.presenter.GroupAllMembersPresenter
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.widget.GroupAllMembersAdapter
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_group_all_members.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class GroupAllMembersActivity : BaseActivity<GroupAllMembersPresenter>(), GroupAllMembersContract.View {
    override fun getLayoutId(): Int = R.layout.activity_group_all_members

    override fun createPresenter() = GroupAllMembersPresenter(this)

    private lateinit var mAdapter: GroupAllMembersAdapter
    private lateinit var mLayoutManager: CustomLinearLayoutManager
    /**
     * Internal so that ItemClickListener can read the mode and write selectMembers, which holds
     * the accounts of the currently ticked members.
     */
    internal var isSelectDelete=false
    internal val selectMembers = ArrayList<String>()
    private var groupId:String?=null
    private var groupAdminAccount:String?=null
    private var isGroupAdmin=false
    override fun initView() {
        super.initView()
        mAdapter = GroupAllMembersAdapter()
        mLayoutManager = CustomLinearLayoutManager(this)
        contactMemberList.layoutManager = mLayoutManager
        contactMemberList.adapter = mAdapter
    }

    override fun initData() {
        super.initData()
        // Without extras no request is made, the loading bar stays hidden and isGroupAdmin stays
        // false, so the delete button is hidden below.
        intent?.extras?.let {
            groupId = it.getString("group_id")
            groupAdminAccount = it.getString("groupOwnerAccount")
            isGroupAdmin = it.getBoolean("isGroupAdmin")
            groupId?.let { it1 ->
                mPresenter.requestGroupAllMembers(it1)
                contactLoadingBar.visibility = View.VISIBLE
            }
        }
        if (isGroupAdmin) tvDelete.visibility = View.VISIBLE else tvDelete.visibility = View.GONE
        // The adapter gets the owner account even when it is null, because no check is made on it
        // here.
        mAdapter.setAdminAccount(groupAdminAccount)
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        super.initListener()
        mBackIv.onClick { finish() }
        tvDelete.onClick {
            setIsSelectDelete(true)
            tvCancelDelete.visibility = View.VISIBLE
            mBackIv.visibility = View.GONE
            tvDelete.visibility = View.GONE
            tvDeleteSure.visibility = View.VISIBLE
        }
        tvCancelDelete.onClick {
            setIsSelectDelete(false)
            tvCancelDelete.visibility = View.GONE
            mBackIv.visibility = View.VISIBLE
            tvDeleteSure.visibility = View.GONE
            tvDelete.visibility = View.VISIBLE
        }
        tvDeleteSure.onClick {
            if(groupId!=null){
                // An empty selection shows a toast and returns early, so no request goes out and
                // the loading bar is not shown.
                if (selectMembers.size==0){
                    ToastUtils.showShort("请选择删除的成员")
                    return@onClick
                }
                // This loading bar is hidden again only by getMembers, which runs after the
                // refresh started in deleteMembersSuccess.
                contactLoadingBar.visibility = View.VISIBLE
                mPresenter.deleteMembers(DeleteMembersJson(groupId!!, selectMembers, 1))
            }

        }
        mAdapter.setOnItemClickListener(ItemClickListener(mAdapter,this))
    }

    /**
     * Both entering and leaving delete mode clear selectMembers and every item's flag. This makes
     * each session start with nothing ticked, and notifyDataSetChanged redraws all the checkboxes.
     */
    private fun setIsSelectDelete(isSelect:Boolean){
        isSelectDelete = isSelect
        selectMembers.clear()
        mAdapter.data.forEach { it.isSelected = false }
        mAdapter.setIsShowSelect(isSelect)
        mAdapter.notifyDataSetChanged()
    }

    override fun getMembers(list: ArrayList<GroupAllMembersBean.Member>) {
        contactLoadingBar.visibility = View.GONE
        // The guard keeps each refresh from stacking another decoration. The decoration is built
        // only once, from the list of the first call.
        if (contactMemberList.itemDecorationCount == 0) {
            contactMemberList.addItemDecoration(CustomSuspensionDecoration(this, list))
        }
        contactIndexBar
                .setPressedShowTextView(contactTvSideBarHint)
                .setNeedRealIndex(false)
                .setLayoutManager(mLayoutManager)
        contactIndexBar.setSourceDatas(list)
        mAdapter.setList(list)
    }

    /**
     * This leaves delete mode with the same view changes as the cancel button, then reloads the
     * members so the deleted ones drop out of the list.
     */
    override fun deleteMembersSuccess() {
        ToastUtils.showShort("删除成功,正在刷新数据")
        setIsSelectDelete(false)
        tvCancelDelete.visibility = View.GONE
        mBackIv.visibility = View.VISIBLE
        tvDeleteSure.visibility = View.GONE
        tvDelete.visibility = View.VISIBLE
        groupId?.let { mPresenter.requestGroupAllMembers(it) }
    }
}
