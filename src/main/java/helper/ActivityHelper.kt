package helper

import android.app.Activity

/**
 * Hooks around a screen's onCreate. The screens need no set-up beyond their base class's, so both
 * leave the activity as it is.
 */
object ActivityHelper {

    fun beforeCreate(activity: Activity) {}

    fun afterCreate(activity: Activity, flag: Boolean) {}
}
