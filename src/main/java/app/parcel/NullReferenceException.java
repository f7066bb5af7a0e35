package app.parcel;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * Unchecked exception that Preconditions.checkNotNull throws for a null reference.
 */
public final class NullReferenceException extends RuntimeException {
    public NullReferenceException(@NullableDecl String message) {
        super(message);
    }
}
