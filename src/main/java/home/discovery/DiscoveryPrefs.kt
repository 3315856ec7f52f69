/*
 * Key-value store for home discovery settings; each getInstance call builds a new instance over
 * one fixed store name.
 */
package home.discovery

import kvstore.KvStore

class DiscoveryPrefs private constructor(name: String) : KvStore(name) {
    companion object {
        @JvmStatic
        fun getInstance(): DiscoveryPrefs {
            return DiscoveryPrefs("com.baidu.xiaoyan.home.discovery.preferences")
        }
    }
}
