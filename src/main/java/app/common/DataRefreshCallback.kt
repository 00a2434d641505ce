package app.common

/**
 * A single-method callback; each implementer decides whether to reload data or only redraw.
 */
interface DataRefreshCallback {
    /**
     * 刷新数据 或刷新界面显示等情況
     */
    fun refresh()
}
