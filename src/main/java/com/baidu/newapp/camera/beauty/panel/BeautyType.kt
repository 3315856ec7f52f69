/*
 * Reordering or inserting entries shifts every later ordinal.
 */
package com.baidu.newapp.camera.beauty.panel

/** The beauty camera's adjustments (their ordinals key the saved strengths); NONE turns them all off. */
enum class BeautyType {
    NONE, DERMABRASION, WHITENING, THINFACE, BIGEYES
}
