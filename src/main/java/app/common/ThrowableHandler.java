/*
 * Kotlin one-argument function objects for throwables, shared as two singletons built once in the
 * static block: dismissThrowable has type 1 and ignoreThrowable has type 0. For both types, invoke
 * casts its argument to Throwable, rejects null and returns null.
 */
package app.common;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ThrowableHandler extends Lambda<Object> implements Function1<Object, Object> {
    public static final ThrowableHandler dismissThrowable;
    public static final ThrowableHandler ignoreThrowable;
    public final int type;

    static {
        ThrowableHandler throwableHandler = new ThrowableHandler(1);
        dismissThrowable = throwableHandler;
        ThrowableHandler throwableHandler2 = new ThrowableHandler(0);
        ignoreThrowable = throwableHandler2;
    }

    public ThrowableHandler(int type) {
        // Gives the Kotlin Lambda base an arity of 1.
        super(1);
        this.type = type;
    }

    @Override // Function1
    public final Object invoke(Object o) {
        int i = this.type;
        if (i == 0) {
            // A non-Throwable argument fails the cast with ClassCastException, and null fails the
            // not-null check.
            Intrinsics.checkNotNullParameter((Throwable) o, "it");
            return null;
        } else if (i == 1) {
            Intrinsics.checkNotNullParameter((Throwable) o, "it");
            return null;
        } else {
            // Types other than 0 and 1 throw NullPointerException.
            throw null;
        }
    }
}
