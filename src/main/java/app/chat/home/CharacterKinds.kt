/*
 * Reports whether a type string is one of the three collection-style character kinds.
 */
package app.chat.home

fun String.isCollectionType() = this == "office_character" || this == "collection_character" || this == "collection_group_chat"
