package app.common

/**
 * Rx 订阅与观察线程切换
 */
object ScheduleTransformer : q.a.a.b.h<Any?, Any?> {
    /**
     * The subscription scheduler is set first and the observation scheduler second. Types are
     * Any?, so callers cast results back.
     */
    override fun a(upstream: q.a.a.b.d<Any?>): q.a.a.b.g<Any?> {
        return upstream
            .n(q.a.a.h.a.b_3)
            .j(q.a.a.a.c.b.a())
    }
}
