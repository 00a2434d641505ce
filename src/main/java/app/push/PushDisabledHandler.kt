package app.push

import k.q.a.a

class PushDisabledHandler : a() {
    /**
     * Returns false for any priority and tag, including a null tag.
     */
    override fun a(priority: Int, tag: String?): Boolean {
        return false
    }
}
