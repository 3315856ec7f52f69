package humanview

/** What a figure's player is given to show. */
interface RenderViewHolder
