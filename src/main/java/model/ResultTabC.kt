/*
 * A distinct AbstractSignalBus subclass that declares no members of its own.
 */
package model

import app.signal.AbstractSignalBus

class ResultTabC : AbstractSignalBus()
