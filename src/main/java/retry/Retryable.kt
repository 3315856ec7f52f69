/*
 * The owner assigns onRetry; it is nullable, so it may be left unset.
 */
package retry

/**
 * A placeholder view with a retry button; [onRetry] runs on each tap.
 */
interface Retryable {
    var onRetry: (() -> Unit)?
}
