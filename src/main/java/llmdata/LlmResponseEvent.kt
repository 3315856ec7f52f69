package llmdata

import app.tts.PlayTask

/** One chunk of the answer, as the task to speak. */
class LlmResponseEvent(val task: PlayTask)
