/*
 * Registers the search screen's card types on an ItemRegistryView, with one extension function per
 * type. Each call hands putItem a string key and an ItemBinding that pairs a factory's shared
 * instance with a newly built card object.
 */
package search.card

import cards.BlankSearchCard
import cards.CharacterSearchCard
import cards.ChatHistoryAggregationCard
import cards.ChatHistoryCard
import cards.DiscoverSearchCard
import cards.DividerCard
import cards.FooterCard
import cards.PromptCard
import cards.TitleCard
import app.item.ItemBinding
import app.item.ItemRegistryView

fun ItemRegistryView.addChatHistoryAggregation() {
    // Each call builds a fresh ChatHistoryAggregationCard, while the view factory is the shared
    // instance.
    putItem("search_chat_history_aggregation", ItemBinding(ChatHistoryAggregationViewFactory.instance, ChatHistoryAggregationCard()))
}

fun ItemRegistryView.addBlankSearch() {
    putItem("search_blank", ItemBinding(BlankViewFactory.instance, BlankSearchCard()))
}

fun ItemRegistryView.addCharacterSearch() {
    putItem("search_character", ItemBinding(CharacterViewFactory.instance, CharacterSearchCard()))
}

fun ItemRegistryView.addDiscoverSearch() {
    putItem("search_discover", ItemBinding(DiscoverViewFactory.instance, DiscoverSearchCard()))
}

fun ItemRegistryView.addDivider() {
    putItem("search_divider", ItemBinding(DividerViewFactory.instance, DividerCard()))
}

/**
 * This is the only registration here that takes an argument; onClick is passed straight into
 * FooterCard.
 */
fun ItemRegistryView.addFooter(onClick: (Any?) -> Unit) {
    putItem("search_footer", ItemBinding(ResultFooterFactory.instance, FooterCard(onClick)))
}

fun ItemRegistryView.addChatHistory() {
    putItem("search_chat_history", ItemBinding(ChatHistoryViewFactory.instance, ChatHistoryCard()))
}

fun ItemRegistryView.addPrompt() {
    putItem("search_prompt", ItemBinding(PromptViewFactory.instance, PromptCard()))
}

fun ItemRegistryView.addTitle() {
    putItem("search_title", ItemBinding(ResultTitleFactory.instance, TitleCard()))
}
