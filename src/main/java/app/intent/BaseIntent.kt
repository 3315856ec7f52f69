package app.intent

/**
 * What the voice panel asks of its view model (ChatLandingPanelViewModel.handleIntent) and what the
 * chat page passes on to it; each kind is its own subclass.
 */
abstract class BaseIntent
