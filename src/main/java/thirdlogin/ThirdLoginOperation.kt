package thirdlogin

/** Runs block with the QQ openId and profile when none of them is missing, else returns null. */
fun <R> String?.doQqThirdLoginOperation(headUrl: String?, nickName: String?, gender: String?, block: (String, String, String, String) -> R): R? =
    if (this == null || headUrl == null || nickName == null || gender == null) null else block(this, headUrl, nickName, gender)

/** Runs block with the WeChat openId, unionId and profile when none of them is missing, else returns null. */
fun <R> String?.doWeChatThirdLoginOperation(
    unionId: String?, headImgUrl: String?, sex: String?, nickName: String?, block: (String, String, String, String, String) -> R
): R? = if (this == null || unionId == null || headImgUrl == null || sex == null || nickName == null) null
    else block(this, unionId, headImgUrl, sex, nickName)
