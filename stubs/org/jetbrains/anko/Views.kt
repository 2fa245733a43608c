// Stand-in for Anko (org.jetbrains.anko), which no registry serves for this build: View.find,
// the TextView.textColor property and Context.runOnUiThread.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes

/** The child view with [id]; throws if there is none. */
fun <T : View> View.find(@IdRes id: Int): T =
    findViewById(id) ?: throw IllegalArgumentException("No view with id $id")

/** The text colour of this TextView, as a colour int. */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Runs [f] on the main thread: at once when already there, else posted to the main looper. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f()
    } else {
        Handler(Looper.getMainLooper()).post { f() }
    }
}
