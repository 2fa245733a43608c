package com.dravivan.boxcloud.utils

/** The rule for a new password: it holds both letters and digits. */
object CheckInputPasswordUtils {
    fun isContainAll(password: String): Boolean = password.any { it.isLetter() } && password.any { it.isDigit() }
}
