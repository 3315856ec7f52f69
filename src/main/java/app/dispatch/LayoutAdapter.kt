package app.dispatch

/**
 * Holds factories rather than instances, plus the dispatcher that binds data.
 */
abstract class LayoutAdapter(
    val templateCreator: () -> LayoutTemplate,
    val modelCreator: () -> LayoutModel,
    val dataBinder: RequestDispatcher
)
