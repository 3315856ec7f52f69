package app.dispatch

/**
 * Concrete adapter that adds nothing; it only forwards all three arguments.
 */
class SimpleLayoutAdapter(
    templateCreator: () -> LayoutTemplate,
    modelCreator: () -> LayoutModel,
    dataBinder: RequestDispatcher
) : LayoutAdapter(templateCreator, modelCreator, dataBinder)
