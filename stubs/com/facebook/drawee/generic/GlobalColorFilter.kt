/*
 * Stand-in for the host's build of the image library (Fresco), whose drawee hierarchy can follow a
 * global colour filter (the host's night mode). The served library has no global filter, so there is
 * nothing to follow or leave: pictures are drawn untinted either way.
 */
package com.facebook.drawee.generic

/** Whether [this] follows the host's global colour filter (none here). */
@Suppress("UNUSED_PARAMETER", "unused")
fun GenericDraweeHierarchy.setUseGlobalColorFilter(use: Boolean) {
}
