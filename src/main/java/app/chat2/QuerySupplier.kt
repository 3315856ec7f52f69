package app.chat2

import commonparams.CommonParamsProvider

class QuerySupplier : () -> String {
    companion object {
        val instance = QuerySupplier()
    }
    // Returns the part of the processed URL after the first "?" (the whole URL if there is none).
    override fun invoke(): String {
        CommonParamsProvider.getInstance().processUrl(Defaults.serverHost).run {
            // With no "?", indexOf gives -1, so the start index is 0.
            return this.substring(this.indexOf("?")+1)
        }
    }
}
