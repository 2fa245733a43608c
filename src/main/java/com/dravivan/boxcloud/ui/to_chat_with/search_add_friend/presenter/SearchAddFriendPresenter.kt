package com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.presenter

import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.contract.SearchAddFriendContract
import com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.model.SearchAddFriendModel
import com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.model.bean.SearchAddFriendBean
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.disposables.Disposable

/** Searches the portal's users, one page at a time; the view hears each search end. */
class SearchAddFriendPresenter(view: SearchAddFriendContract.View) : BasePresenter<SearchAddFriendContract.View, SearchAddFriendContract.Model>(view) {

    override fun createModel(): SearchAddFriendContract.Model = SearchAddFriendModel()

    fun search(keyword: String, pageNo: Int, pageSize: Int) {
        model?.search(keyword, pageNo, pageSize)?.execute(object : BaseObserver<SearchAddFriendBean>() {
            override fun onSuccess(bean: SearchAddFriendBean) {
                view?.onRefreshed()
                if (bean.code == "1") view?.searchResult(bean.data ?: arrayListOf()) else ToastUtils.showShort(bean.message)
            }

            override fun netWorkError(e: Throwable) {
                view?.onRefreshed()
                ToastUtils.showShort(e.message)
            }

            override fun dataError(e: Throwable) {
                view?.onRefreshed()
                ToastUtils.showShort(e.message)
            }

            override fun onDisposable(disposable: Disposable) {
                addDisposable(disposable)
            }
        })
    }
}
