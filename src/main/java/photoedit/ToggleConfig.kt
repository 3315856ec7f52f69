package photoedit

/** The editor's upload of the cropped picture started (true) or finished (false). */
class ToggleConfig(val enabled: Boolean)
