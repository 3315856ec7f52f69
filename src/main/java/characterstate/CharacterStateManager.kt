/*
 * A single instance, created when the class loads, holds the last character id, photos and albums
 * the chat page set; the setters are the only way to change them.
 */
package characterstate

/**
 * The shown character's album as the chat page last knew it, for the pages opened from the chat
 * (photo pages, the text chat background page): the character's id, its photos and its albums.
 */
class CharacterStateManager private constructor() {
    var characterId: String = ""
        private set
    var photos: List<String> = emptyList()
        private set
    var albums: List<String> = emptyList()
        private set

    fun setCharacterId(id: String) {
        characterId = id
    }

    fun setPhotos(photos: List<String>?) {
        // Copied with toList, so later changes to the caller's list do not show here; null becomes
        // an empty list.
        this.photos = photos.orEmpty().toList()
    }

    fun setAlbums(albums: List<String>?) {
        this.albums = albums.orEmpty().toList()
    }

    companion object {
        private val instance = CharacterStateManager()

        @JvmStatic
        fun get(): CharacterStateManager = instance
    }
}

/** The text chat background of [characterId] was set to [bgUrl] (the background setting sheet). */
class TextChatBgChangedEvent(val characterId: String?, val bgUrl: String?)
