/*
 * Adapts each DigitalLogSpace into a sink that forwards its entries to the shared LogFacade
 * logger.
 */
package voice.scheme

import com.baidu.searchbox.components.digitalhuman.pyramid.log.DigitalLogSpace
import digitallog.DigitalLogFactory
import digitallog.DigitalLogFactory.DigitalLogSink
import app.duplex.log.LogFacade

// 将DigitalLogSpace转换为LogSpaceAdapter
class LogSpaceFactory : DigitalLogFactory {
    override fun createSink(space: DigitalLogSpace): DigitalLogSink = LogSpaceAdapter(space)

    private class LogSpaceAdapter(space: DigitalLogSpace) : DigitalLogSink {

        private val logger = LogFacade.getLogger()

        // 转发日志，参数为空时使用空字符串
        override fun log(level: String?, name: String?, message: String?) {
            // Nulls become empty strings, and name goes before level to match the logger's
            // argument order.
            logger.logInfo(name ?: "", level ?: "", message ?: "")
        }
    }
}
