/*
 * Stand-in for the digital-human renderer's first-frame notice: the renderer tells the session when
 * the figure's first frame is on screen (the stand-in renderer never draws one).
 */
package frame

class FirstFrameData
