/*
 * Marker interface for keys naming context elements of type T.
 */
package coroutine.context

import patch.TtsSettings

interface ContextKey<T : TtsSettings>
