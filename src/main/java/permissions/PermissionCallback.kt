package permissions

/** The outcome of a PermissionHelper2 request. */
interface PermissionCallback {
    fun onPermissionSuccess()

    fun onPermissionFailure(strings: Array<out String>)

    /** The user turned down the request's explanation. */
    fun onCancelClick()
}
