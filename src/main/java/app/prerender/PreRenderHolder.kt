/*
 * Exposes a pre-render context from the model cache manager, fetched when the nested object first
 * initializes.
 */
package app.prerender

class PreRenderHolder {

    object ContextHolder {
        val preRenderContext2: InputModeBridge = ModelCacheManager.getPreRenderContext()
    }
}
