/*
 * Sealed root that lets end-entrance variants be used as component intents.
 */
package app.entrance.state

import component.ComponentIntent

internal sealed class EndEntranceBase : ComponentIntent
