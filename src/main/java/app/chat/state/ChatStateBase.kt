/*
 * Sealed root that keeps every chat intent a known ComponentIntent subtype.
 */
package app.chat.state

import component.ComponentIntent

sealed class ChatStateBase : ComponentIntent
