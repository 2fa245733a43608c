package com.dravivan.boxcloud.contract

/** The upload screen: how many files are picked and their size. */
interface SelectUploadFileContract {
    interface View {
        fun updateSelectView(allSelectCount: Int, totalSelectSize: String)
    }
}
