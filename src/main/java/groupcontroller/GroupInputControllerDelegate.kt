package groupcontroller

import controller.InputController

/** A group chat's input bar: the page's own ([origin]), which a group presenter may extend. */
open class GroupInputControllerDelegate(origin: InputController) : InputController by origin
