package com.baidu.searchbox.player.data

class SPDataWithCacheProvider(fileName: String) :
    SPDataProvider(fileName) {

    // First value read from or written to the preferences; later reads are served from here.
    private var cache: Any? = null

    override fun getData(key: String, defaultValue: Any?): Any? {
        // A null value is never cached, so such reads go back to the preferences each time.
        if (cache == null) {
            cache = super.getData(key, defaultValue)
        }
        return cache ?: defaultValue
    }

    override fun saveData(key: String, value: Any?) {
        cache = value
        super.saveData(key, value)
    }
}
