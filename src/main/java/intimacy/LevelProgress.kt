package intimacy

class LevelProgress(
    var level: String,
    var progress: String
){
    companion object LevelParser {
        // Splits "level-progress"; anything else is taken as a bare level.
        fun parse(levelStr: String): LevelProgress {
            val list = levelStr.split('-')
            // Needs exactly one dash: "3-45" gives ("3","45"), "3-" gives ("3",""), and "1-2-3"
            // stays whole as the level.
            return if (list.size == 2) {
                LevelProgress(list[0], list[1])
            } else {
                LevelProgress(levelStr, "")
            }
        }
    }
}
