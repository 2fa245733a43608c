package com.dravivan.boxcloud.ui.mine.my_device.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity
import org.jetbrains.anko.startActivity

/** 我的设备: the member's cloud phones are the cloud-phone tab's list, so this opens that tab. */
class MyDeviceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity<MainActivity>("index" to MainActivity.TAB_CLOUD_PHONE)
        finish()
    }
}
