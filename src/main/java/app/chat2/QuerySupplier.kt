package app.chat2

import i6.UrlProcessor

class QuerySupplier : () -> String {
    companion object {
        val instance = QuerySupplier()
    }
    // Returns the part of the processed URL after the first "?" (the whole URL if there is none).
    override fun invoke(): String {
        UrlProcessor.getInstance().process(Defaults.defaultValue).run {
            // With no "?", indexOf gives -1, so the start index is 0.
            return this.substring(this.indexOf("?")+1)
        }
    }
}
