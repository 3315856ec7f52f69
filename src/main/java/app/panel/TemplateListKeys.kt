/*
 * Instance view of TemplateList.listKey, reached in TemplateList through its companion keys.
 */
package app.panel

class TemplateListKeys {
    val listKey: String
        get() = TemplateList.listKey
}
