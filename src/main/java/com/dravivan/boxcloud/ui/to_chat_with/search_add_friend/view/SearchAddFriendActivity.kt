/*
 * Searches for users to add by keyword, showing paged results in a list whose rows open a friend
 * profile. Typing, pull-to-refresh and load-more all call the presenter's search with the current
 * keyword, page number and page size. The presenter answers through searchResult and onRefreshed.
 * Both read the shared pageNo to decide whether to replace or append rows and which refresh
 * indicator to stop.
 */
package com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.view

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sollerix.statusview.StatusFrameLayout
import com.kotlin.baselibrary.ui.activity.BaseActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.contract.SearchAddFriendContract
import com.dravivan.boxcloud.ui.to_chat_with.chat_panel.FriendProfileActivity
import com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.model.bean.SearchAddFriendBean
import com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.presenter.SearchAddFriendPresenter
import com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.widget.SearchAddFriendAdapter
import com.dravivan.boxcloud.utils.EditTextUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import java.lang.ref.WeakReference

import org.jetbrains.anko.sdk27.coroutines.onClick

class SearchAddFriendActivity : BaseActivity<SearchAddFriendPresenter>(), SearchAddFriendContract.View {

    private lateinit var mAdapter: SearchAddFriendAdapter
    /**
     * Latest search text; it stays null until the first text change, so refresh or load-more
     * before any typing only stops the indicator.
     */
    private var searchKey: String? = null
    /**
     * One-based page of the current search. It is reset to 1 for a new keyword or a refresh and
     * incremented by load-more.
     */
    private var pageNo = 1
    private var pageSize = 10

    override fun createPresenter(): SearchAddFriendPresenter {
        return SearchAddFriendPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_add_friend
    }

    override fun initView() {
        super.initView()
        val statusFrameLayout: StatusFrameLayout = findViewById(R.id.mStatusLayout)

        setStatusView(statusFrameLayout)
    }

    override fun initData() {
        super.initData()
        mAdapter = SearchAddFriendAdapter()
        findViewById<RecyclerView>(R.id.mRySearchResult).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRySearchResult).adapter = mAdapter
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.tvCancel).onClick {
            finish()
        }
        // The clear listener is empty, so clearing adds no work here beyond what EditTextUtil
        // does.
        EditTextUtil.clearEditText(WeakReference(findViewById<EditText>(R.id.edtSearch)), findViewById<ImageView>(R.id.tvClear), EditTextUtil.OnClearListener {
        })
        findViewById<EditText>(R.id.edtSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every text change starts a fresh search from page 1, so a later response for the
            // same key replaces the list instead of appending.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //搜索内容发生变化
                searchKey = s.toString()
                //关键字不为0，每次从1开始
                if (s.toString().isNotEmpty()) {
                    pageNo = 1
                    mPresenter.search(s.toString(), pageNo, pageSize)
                } else {
                    // Empty text clears the rows without a request; pageNo is left unchanged.
                    mAdapter.setList(null)
                }
            }


        })
        mAdapter.let {
            it.setOnItemClickListener { _, _, position ->
                val info = ChatInfo()
                info.id = it.data[position].uid
                // The profile is started from the application context rather than this activity,
                // which is why FLAG_ACTIVITY_NEW_TASK is added.
                val intent = Intent(App.mContext, FriendProfileActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("content", info)
                App.mContext.startActivity(intent)
            }
        }
        findViewById<SmartRefreshLayout>(R.id.mRefresh).setOnRefreshListener {
            pageNo = 1
            searchKey?.let {
                if (it.isNotEmpty()) {
                    mPresenter.search(it, pageNo, pageSize)
                } else {
                    mAdapter.setList(null)
                    findViewById<SmartRefreshLayout>(R.id.mRefresh).finishRefresh()
                }
            } ?: run {
                findViewById<SmartRefreshLayout>(R.id.mRefresh).finishRefresh()
            }
        }
        findViewById<SmartRefreshLayout>(R.id.mRefresh).setOnLoadMoreListener {
            // The page is raised before the request, so after page 1 the next call asks for page 2
            // with 10 items. An empty or null key still leaves pageNo raised.
            pageNo++
            searchKey?.let {
                if (it.isNotEmpty()) {
                    mPresenter.search(it, pageNo, pageSize)
                } else {
                    mAdapter.setList(null)
                    findViewById<SmartRefreshLayout>(R.id.mRefresh).finishLoadMore()
                }
            } ?: run {
                findViewById<SmartRefreshLayout>(R.id.mRefresh).finishLoadMore()
            }
        }
    }

    /**
     * Page 1 comes from typing or pull-to-refresh, so it stops the refresh indicator; any higher
     * page came from load-more, so it stops that one.
     */
    override fun onRefreshed() {
        super.onRefreshed()
        if (pageNo == 1) {
            findViewById<SmartRefreshLayout>(R.id.mRefresh).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.mRefresh).finishLoadMore()
        }
    }

    /**
     * Page 1 replaces the rows and sets page status 2 when empty, otherwise 0; later pages are
     * appended. An empty page at any point stops further load-more, for example page 3 returning 0
     * rows.
     */
    override fun searchResult(list: ArrayList<SearchAddFriendBean.Result>) {
        if (pageNo == 1) {
            mAdapter.setList(list)
            if (list.size == 0) {
                pageStatusManager(2)
            } else {
                pageStatusManager(0)
            }
        } else {
            mAdapter.addData(list)
        }
        if (list.size == 0) {
            findViewById<SmartRefreshLayout>(R.id.mRefresh).finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Runs the base handling first, then shows the matching status view.
     */
    override fun pageStatusManager(status: Int) {
        super.pageStatusManager(status)
        showPageStatus(status)
    }

}
