/*
 * Each call returns a new DefaultPage that has already been run through initialize().
 */
package app.tts.state

/**
 * DefaultPage 工厂函数，创建后完成初始化
 */
object DefaultPageFactory : () -> DefaultPage {
    override fun invoke(): DefaultPage {
        return DefaultPage().apply { initialize() }
    }
}
