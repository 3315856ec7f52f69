/*
 * Builds the message section header, with its title from a string resource and its bottom margin
 * from GuideConfig.get(7) converted to Int.
 */
package chat.section

import pt0.GuideConfig

class MessageSectionSupplier(private val inserter: MessageSectionInserter) : () -> ChatItemSection {
    override fun invoke(): ChatItemSection {
        return ChatItemSection(
            title = inserter.context.getString(R.string.message),
            marginBottom = GuideConfig.get(7).toInt()
        )
    }
}
