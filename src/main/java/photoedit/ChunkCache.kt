package photoedit

/** Posted on the event bus when the picture upload the guide opened is over: the upload guide closes. */
class ChunkCache
