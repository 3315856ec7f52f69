package model

/**
 * Marks a model that a card's view can be bound with.
 */
interface JsonConvertible
