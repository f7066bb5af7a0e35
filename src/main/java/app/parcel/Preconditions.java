package app.parcel;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * Null check that returns its argument unchanged, so it can be used inline, and throws
 * NullReferenceException on null.
 */
public final class Preconditions {
    public static <T> T checkNotNull(@NullableDecl T t) {
        if (t == null) {
            throw new NullReferenceException("expected a non-null reference");
        }
        return t;
    }
}
