/*
 * Callbacks for a play task's start, integer progress, finish and error.
 */
package app.chat.duplex;

import app.task.PlayTask;

public interface Listener {
   
   void onError(PlayTask task);
   
   void onFinish(PlayTask task);
   
   void onStart(PlayTask task);
   
   void onProgress(PlayTask task, int progress);
}
