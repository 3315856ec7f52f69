package chat.landing2

/**
 * Marks a page that hosts a chat landing (the group chat's outside entry among them): the router
 * finishes every such page still open before it opens another landing.
 */
interface ChatLandingFragmentActivity
