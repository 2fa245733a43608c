/*
 * Screen for picking friends from a contact list and adding them to an existing group. initData
 * loads the friend list and reads the group from the "groupInfo" extra. Item clicks keep mMembers
 * in step with the selection and update the confirm button's count. Confirming sends the ids and
 * the group id through the presenter, which reports back via addMembersSuccess. The loading
 * overrides also toggle the list's own progress bar.
 */
package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.ProgressBar
import com.kotlin.baselibrary.ui.activity.BaseActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.contract.GroupAddMemberContract
import com.dravivan.boxcloud.im_custom.contract.CustomContactListView
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.AddMembersJson
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.presenter.GroupAddMemberPresenter
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.android.synthetic.main.activity_group_add_member.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class GroupAddMemberActivity : BaseActivity<GroupAddMemberPresenter>(), GroupAddMemberContract.View {

    /**
     * Stays null when the activity starts without extras, and addMembers then shows an error toast
     * instead of sending a request.
     */
    private var groupId: String? = null

    /**
     * Ids of the contacts currently picked; it is read by the button label and by addMembers.
     */
    private val mMembers: ArrayList<AddMembersJson.Member> = arrayListOf<AddMembersJson.Member>()

    class SelectChangeListener: CustomContactListView.OnSelectChangedListener {
        override fun onSelectChanged(contact: ContactItemBean, isSelected: Boolean) {
        }

    }

    override fun createPresenter() = GroupAddMemberPresenter(this)

    override fun getLayoutId() = R.layout.activity_group_add_member

    override fun initData() {
        super.initData()
        mGroupAddListView.loadDataSource(CustomContactListView.DataSource.FRIEND_LIST)
        intent?.extras?.let {
            val groupIn = it.getSerializable("groupInfo") as GroupInfo
            groupId = groupIn.id
            mGroupAddListView.setGroupInfo(groupIn)
        }


    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        mBackIv.onClick {
            finish()
        }
        mGroupAddListView.setOnSelectChangeListener(SelectChangeListener())
        mGroupAddListView.setOnItemClickListener(object :
            CustomContactListView.OnItemClickListener {
            override fun onItemClick(position: Int, contact: ContactItemBean) {
                // Adds the id when the clicked item reports itself selected and removes it
                // otherwise. Removal finds the entry only if Member objects built from the same id
                // compare equal.
                if(contact.isSelected){
                    contact.id.let{
                        mMembers.add(AddMembersJson.Member(it))
                    }
                }else{
                    contact.id.let{
                        mMembers.remove(AddMembersJson.Member(it))
                    }
                }

                // For example, picking three friends shows 确定(3), and clearing all of them
                // restores the plain sure string.
                if(mMembers.size>0){
                    tvSure.text = "确定(${mMembers.size})"
                }else{
                    tvSure.text = StringUtils.getString(R.string.sure)
                }
            }
        })

        tvSure.onClick {
            addMembers()
        }
    }

    private fun addMembers() {
        // Requires at least one picked member and a known group id before the loading state is
        // shown and the request is sent.
        if(mMembers.size>=1){
            groupId?.let {
                val json = AddMembersJson(it,mMembers,1)
                showLoadingDialog()
                mPresenter.addMembers(json)
            }?: ToastUtils.showShort("获取群id错误，请稍后重试")
        }else{
            ToastUtils.showShort(resources.getString(R.string.tips_empty_group_member))
        }
    }

    override fun addMembersSuccess() {
        ToastUtils.showShort("添加成功!")
        finish()
    }

    override fun showLoadingDialog() {
        // The explicit super qualifier picks the contract interface's default implementation
        // rather than BaseActivity's, then shows the progress bar inside the contact list view.
        super<GroupAddMemberContract.View>.showLoadingDialog()
        mGroupAddListView.findViewById<ProgressBar>(R.id.mContactLoadingBar).visibility = View.VISIBLE
    }

    override fun dismissLoadingDialog() {
        super<GroupAddMemberContract.View>.dismissLoadingDialog()
        mGroupAddListView.findViewById<ProgressBar>(R.id.mContactLoadingBar).visibility = View.GONE
    }
}
