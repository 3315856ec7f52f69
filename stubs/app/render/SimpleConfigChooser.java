/*
 * Stand-in for the GL renderer's default EGL config chooser (with or without depth); no GPU here.
 */
package app.render;

public class SimpleConfigChooser extends ConfigChooser {
    public SimpleConfigChooser(GlRenderThread thread, boolean withDepth) {
        super(thread, 8, 8, 8, 0, withDepth ? 16 : 0, 0);
    }
}
