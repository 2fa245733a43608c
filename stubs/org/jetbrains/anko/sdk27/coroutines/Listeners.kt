// Stand-in for Anko (org.jetbrains.anko.sdk27.coroutines), which no registry serves for this
// build: listeners whose handlers are suspend lambdas run in a coroutine on the main thread.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Listeners fire on the main thread, so the immediate main dispatcher starts the handler
// before the listener returns; it resumes there after any suspension.
private fun launchOnMain(block: suspend CoroutineScope.() -> Unit) {
    CoroutineScope(Dispatchers.Main.immediate).launch(block = block)
}

/** Sets a click listener that runs [handler] with the clicked view. */
fun View.onClick(handler: suspend CoroutineScope.(v: View?) -> Unit) {
    setOnClickListener { v -> launchOnMain { handler(v) } }
}

/** Sets a long-click listener that runs [handler] and consumes the long click. */
fun View.onLongClick(handler: suspend CoroutineScope.(v: View?) -> Unit) {
    setOnLongClickListener { v ->
        launchOnMain { handler(v) }
        true
    }
}

/** Sets a checked-change listener that runs [handler] with the button and its new state. */
fun CompoundButton.onCheckedChange(handler: suspend CoroutineScope.(buttonView: CompoundButton?, isChecked: Boolean) -> Unit) {
    setOnCheckedChangeListener { buttonView, isChecked -> launchOnMain { handler(buttonView, isChecked) } }
}

/** Sets a checked-change listener that runs [handler] with the group and the checked id. */
fun RadioGroup.onCheckedChange(handler: suspend CoroutineScope.(group: RadioGroup?, checkedId: Int) -> Unit) {
    setOnCheckedChangeListener { group, checkedId -> launchOnMain { handler(group, checkedId) } }
}
