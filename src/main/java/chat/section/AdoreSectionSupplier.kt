/*
 * Builds the adore section header, titled from a string resource through the inserter's context.
 */
package chat.section

class AdoreSectionSupplier(private val inserter: AdoreSectionInserter) : () -> ChatItemSection {
    override fun invoke(): ChatItemSection {
        return ChatItemSection(
            inserter.context.getString(R.string.adore)
        )
    }
}
