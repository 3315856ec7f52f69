/*
 * Builds folder paths for templates under the app's files directory. Each result ends with a
 * separator: the name "chat" gives filesDir/template/chat/, and a null or empty name gives
 * filesDir/template/.
 */
package app.hybrid

import android.text.TextUtils
import preferences.AppPreferences
import appcontext.AppContextHolder
import java.io.File

object TemplateDirectory {
    private val templateSet = mutableSetOf<String>()

    private val templateMap = mutableMapOf<String, String>()

    private val templateNames = mutableSetOf<String>()

    private val preferences = AppPreferences.getInstance()

    var basePath: String = ""

    /**
     * Passes the name straight on, so an empty name returns the template root folder.
     */
    fun getTemplatePath(tpl: String): String {
        return buildTemplateDir(tpl)
    }


    fun buildTemplateDir(name: String?): String =
        if (TextUtils.isEmpty(name)) {
            "${AppContextHolder.getAppContext().filesDir?.absolutePath}${File.separator}template${File.separator}"
        } else {
            "${AppContextHolder.getAppContext().filesDir?.absolutePath}${File.separator}template${File.separator}${name}${File.separator}"
        }

}
