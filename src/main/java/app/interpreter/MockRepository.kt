/*
 * Provider that resolves mocked asset paths via MockRoutes and wraps parsers in AssetConfigParser
 * loaders.
 */
package app.interpreter

import app.net.api.Loader
import app.net.api.Provider
import assetconfig.AssetConfigParser

class MockRepository : Provider {

    override fun create(parser: () -> Any?): Loader {
        return AssetConfigParser(parser)
    }

    /**
     * Returns null when the path has no enabled mock.
     */
    override fun resolve(path: String): String? {
        return MockRoutes.getAssetPath(path)
    }
}
