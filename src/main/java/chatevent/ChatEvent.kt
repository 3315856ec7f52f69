package chatevent

/** Posted when a chat ends; the home page may then offer the push-permission card. */
class ChatEvent
