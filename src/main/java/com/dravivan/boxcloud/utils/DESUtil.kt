/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. Each key is the MD5 hex string of the device's unique id joined to a
 * fixed string, so the results are tied to the device.
 */
package com.dravivan.boxcloud.utils

import android.util.Base64
import java.nio.charset.StandardCharsets
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils

class DESUtil private constructor() {
    companion object {
        val INSTANCE: DESUtil by lazy {
            DESUtil()
        }
    }

    private val desSignType = "DES/ECB/PKCS5Padding"
    fun encode(data: String): String {
        return EncryptUtils.encryptDES(
            data.toByteArray(StandardCharsets.UTF_8),
            genKey().toByteArray(StandardCharsets.UTF_8),
            desSignType,
            null
        ).run {
            // Flag 0 is Base64.DEFAULT, which wraps long output with line breaks, and decode reads
            // its input with the same flag.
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
        val key = "${DeviceUtils.getUniqueDeviceId()}||YOUR_SIGN_KEY"
        return EncryptUtils.encryptMD5ToString(key)
    }

    /**
     * Puts the fixed string before the device id, the reverse of genKey's order.
     */
    private fun gdeKey(): String {
        val key = "YOUR_SIGN_KEY||${DeviceUtils.getUniqueDeviceId()}"
        return EncryptUtils.encryptMD5ToString(key)
    }
}
