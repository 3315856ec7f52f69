package publish

/** A publish's data, the type the page's publish state ([state.PublishState]) names; no file reads or fills it. */
class PublishData
