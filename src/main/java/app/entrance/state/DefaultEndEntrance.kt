/*
 * Single shared end-entrance variant carrying no wordChat or auto flags.
 */
package app.entrance.state

internal object DefaultEndEntrance : EndEntranceBase()
