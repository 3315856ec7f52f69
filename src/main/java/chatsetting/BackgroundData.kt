/*
 * The interface carries the background page's inputs. FollowButtonDataBuilder gives one shared
 * implementation that reads the chat's current character from CharacterStateManager and the
 * background from chatsetting's ChatConfig.
 */
package chatsetting

import characterstate.CharacterStateManager

/**
 * What the text chat background setting page is given: the character shown in the chat, its current
 * text chat background and the pictures of the character it may pick from (its intimacy photos and
 * its video images).
 */
interface BackgroundData {
    fun characterId(): String

    fun currentBackground(): String

    fun intimacyPhotos(): List<String>?

    fun videoImages(): List<String>?

    /** The data of the character the chat shows, as the chat page last knew it. */
    object FollowButtonDataBuilder {
        // Every getter reads at call time, so it reflects the latest setters rather than the state
        // when SHOWN was created.
        private val SHOWN = object : BackgroundData {
            override fun characterId(): String = CharacterStateManager.get().characterId

            override fun currentBackground(): String = ChatConfig.Provider.get().background(characterId())

            override fun intimacyPhotos(): List<String>? = CharacterStateManager.get().photos

            override fun videoImages(): List<String>? = CharacterStateManager.get().albums
        }

        @JvmStatic
        fun get(): BackgroundData = SHOWN
    }
}
