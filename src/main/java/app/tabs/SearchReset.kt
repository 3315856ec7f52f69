/*
 * Fieldless search action; as an object, every use refers to one shared instance.
 */
package app.tabs

object SearchReset : SearchAction()
