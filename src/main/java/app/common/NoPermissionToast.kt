/*
 * Function object that shows a short toast saying the permissions weren't granted.
 */
package app.common

import com.blankj.utilcode.util.ToastUtils

object NoPermissionToast : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort("未获得相关权限")
    }
}
