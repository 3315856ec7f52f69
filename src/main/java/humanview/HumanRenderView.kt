package humanview

/** A downloaded figure: its model files under [modelPath] and the figure's name there. */
data class HumanRenderView(val modelPath: String, val visualizeName: String) : RenderViewHolder
