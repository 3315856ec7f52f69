/*
 * Supplies a fresh ChunkBuffer each time it is invoked, used as a lazy initializer.
 */
package app.chat2

object ChunkCacheFactory : () -> ChunkBuffer {

    override operator fun invoke(): ChunkBuffer {
        return ChunkBuffer()
    }
}
