/*
 * Declares what clauses can ask of a pending select: its completion, and whether and how to claim
 * selection (plainly, against a prepared list operation, or atomically). It also covers handles to
 * dispose of on selection and resuming with an exception.
 */
package select;

import internal.AtomicDesc;
import internal.LockFreeLinkedListNode;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.DisposableHandle;

public abstract interface SelectInstance {
    public abstract Continuation getCompletion();

    public abstract boolean isSelected();

    public abstract void disposeOnSelect(DisposableHandle disposableHandle);

    public abstract Object trySelectOther(LockFreeLinkedListNode.PrepareOp operationResult);

    public abstract Object performAtomicTrySelect(AtomicDesc model);

    public abstract void resumeSelectWithException(Throwable exception);

    public abstract boolean trySelect();
}
