package app.overlay

/** Passed along when a chat is opened or collected from the chat page's menu. */
interface OpenChatCallback
