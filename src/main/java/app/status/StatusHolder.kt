/*
 * Mutable holder for one status string, exposed to Java as a field.
 */
package app.status

class StatusHolder(@JvmField var status: String)
