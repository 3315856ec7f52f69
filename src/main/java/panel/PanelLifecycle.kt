package panel

import app.lifecycle.LifecycleListener

/** A panel of the chat page that follows the screen's lifecycle. */
interface PanelLifecycle : LifecycleListener
