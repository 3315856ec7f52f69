package llmdata

/** A request for an answer to the user's input [query]. */
class LlmRequestData(val query: String)
