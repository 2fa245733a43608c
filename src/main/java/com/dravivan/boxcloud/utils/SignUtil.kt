package com.dravivan.boxcloud.utils

import com.blankj.utilcode.util.EncryptUtils

/**
 * The sign of a portal request: the MD5 of its values, in the order given (the timestamp last),
 * joined with the sign key. The portal checks it the same way.
 */
class SignUtil {
    companion object {
        private const val SIGN_KEY = "YOUR_SIGN_KEY"

        fun getSign(vararg params: String): String =
            EncryptUtils.encryptMD5ToString(params.joinToString("||") + "||" + SIGN_KEY)
    }
}
