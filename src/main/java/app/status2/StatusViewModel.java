/*
 * Publishes StatusMessage values to observers through event flows and starts remote loads whose
 * outcomes go to callback objects built around this view model. load first emits a loading message
 * and then hands off to RemoteLoader. getLatestMessage reads the last cached entry of the result
 * channel, and resetStatus emits a default message into it.
 */
package app.status2;

import androidx.lifecycle.ViewModel;

import eventflow.EventFlow;
import eventflow.EventFlows;
import eventflow.MutableEventFlow;

import intrinsics.CoroutineIntrinsics;

import kotlin.Unit;
import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowKt;

public final class StatusViewModel extends ViewModel {

  /**
   * This is the writable side kept inside the view model; observers subscribe to the read-only
   * statusFlow view of it.
   */
  public MutableEventFlow statusChannel = EventFlows.createMutable(1, 0, null, 6, null);
	public EventFlow statusFlow = FlowKt.asSharedFlow(statusChannel);

	/**
	 * load and resetStatus emit into this channel, and getLatestMessage reads its replay cache.
	 */
	public MutableEventFlow resultChannel = EventFlows.createMutable(1, 0, null, 6, null);
public EventFlow resultFlow = FlowKt.asSharedFlow(resultChannel);

  // Suspending call: returns COROUTINE_SUSPENDED while the loader is still running.
  public final Object load(String id, String userUid, String landingType, Continuation continuation) {
	Object finishedResult;

      // The loading message is emitted before the loader starts, so observers see it first;
      // tryEmit does not suspend.
      resultChannel.tryEmit(new StatusMessage(null, "loading", 1, null));

      // A null id or landingType becomes an empty string, while userUid is passed unchanged; each
      // callback is constructed with this view model.
      finishedResult = new RemoteLoader().load(id == null ? "" : id, userUid, landingType == null ? "" : landingType,
	  new LoadSuccessCallback(this),
      new LoadFailureCallback(this),
	  continuation);
      // Returning the suspended marker lets the calling coroutine resume later; any other result
      // means the load finished at once, and the method completes with Unit.
      if (finishedResult == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
          return finishedResult;
      }
      return Unit.INSTANCE;
}

  public final void fetchData() {
	RemoteLoader loader = new RemoteLoader();
    FetchSuccessCallback onSuccess = new FetchSuccessCallback(this);
	FetchFailureCallback onFailure = new FetchFailureCallback(this);

	
	// fetch takes no continuation, so its outcome arrives only through the two callbacks.
	loader.fetch(
	onSuccess,
	onFailure);
}

  public final String getLatestMessage() {
  
      // lastOrNull gives null when nothing has been cached yet, and in that case the method
      // returns null.
      StatusMessage latestStatus = (StatusMessage) CollectionsKt___CollectionsKt.lastOrNull(resultChannel.getReplayCache());
	return latestStatus != null ? latestStatus.message : null;
}

public final void resetStatus() {
	
      // If this emit succeeds, getLatestMessage returns "default" afterwards, because it reads the
      // last cached entry.
      resultChannel.tryEmit(new StatusMessage(null, "default", 1, null));
}

}
