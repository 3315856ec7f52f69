/*
 * Mutable record pairing a character id with a level and an unlocked flag.
 */
package intimacy

class CharacterLevel(
    var characterId: String,
    var level: String,
    var unlocked: Boolean
){
}
