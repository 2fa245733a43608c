package com.dravivan.boxcloud.utils

import android.util.Base64
import java.nio.charset.StandardCharsets
import utilcode.EncryptUtils
import common.KeyConfig
import common.UuidUtils

class DESUtil private constructor() {
    companion object {
        val INSTANCE: DESUtil by lazy {
            DESUtil()
        }
    }

    private val desSignType = "DES/ECB/PKCS5Padding"
    fun encode(data: String): String {
        KeyConfig.getKey()
        return EncryptUtils.encryptDES(
            data.toByteArray(StandardCharsets.UTF_8),
            genKey().toByteArray(StandardCharsets.UTF_8),
            desSignType,
            null
        ).run {
            Base64.encodeToString(this, 0)
        }
    }

    fun decode(data: String?): String {
        return EncryptUtils.decryptDES(
            Base64.decode(data, 0),
            gdeKey().toByteArray(StandardCharsets.UTF_8), desSignType, null
        ).run {
            String(this, StandardCharsets.UTF_8)
        }
    }

    private fun genKey(): String {
        val key = "${UuidUtils.generateUUID()}||YOUR_SIGN_KEY"
        return EncryptUtils.encryptMD5ToString(key)
    }

    private fun gdeKey(): String {
        val key = "YOUR_SIGN_KEY||${UuidUtils.generateUUID()}"
        return EncryptUtils.encryptMD5ToString(key)
    }
}
