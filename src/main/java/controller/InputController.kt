package controller

/** The chat page's input bar as its presenter hands it on ([inputpanel.ChatInputController]). */
interface InputController
