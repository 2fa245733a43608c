package com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.view

import mi.c
import ni.a
import oi.e_2

class DisplayFilter : a() {
    override fun a(listData: ArrayList<c>): ArrayList<c> {
        // Keeps only entries where f() is true or d() is an e_2.
        val l = listData.filter {
            it.f() || it.d() is e_2
    }
    return ArrayList(l)
    }
}
