/*
 * Fetches the feed box from the server, keeps the result in a shared companion field, and decides
 * which model class each feed item is built as from its layout type. fetchFeedBox clears the old
 * response, sends a request with the current character id and feed type, and hands FeedPageFactory
 * to the client. That factory builds ChatSettings around LayoutSelector, which maps a layout
 * string to a ChatModel wrapping a no-argument factory object.
 */
package app.feed

import android.content.Context
import app.character.CharacterInfo
import app.character.data.DiscoveryCarouselCharacter
import app.character.data.DiscoveryMicroMotionCharacter
import app.config3.ServerHostConfig
import app.model.ChatModel
import app.model.JsonModel
import app.network.FeedBoxClient
import app.network.FeedBoxRequest
import app.network.FeedBoxResponse
import data.carousel.groupchat.DiscoveryCarouselGroupChat
import discovery.groupchat.FullScreenMediaGroupChat

class FeedBoxLoader {

    companion object {

        /**
         * Shared by all callers; it is null before the first fetch, after clearResponse, and while
         * a fetch is still running.
         */
        var response: FeedBoxResponse? = null

        fun clearResponse() { response = null }

        suspend fun fetchFeedBox(context: Context?) {
            // Because the old value is cleared first, a fetch that throws leaves response null
            // rather than holding stale data.
            clearResponse()

            val api = FeedBoxClient(FeedPageFactory)
            response = api.fetch(
                context,
                FeedBoxRequest(
                    url = "/api/xiaoyan/feed/box",
                    method = 1,
                    body = FeedRequest().apply {
                        // The character id and feed type are read when the fetch starts, so the
                        // request matches the character current at that moment.
                        characterId = FlowProcessors.characterProvider.characterId()
                        feedType = app.config.flags.feedType
                    },
                    host = ServerHostConfig.host
                )
            )
        }
    }

    /**
     * The client receives this factory, and each invoke builds a new ChatSettings bound to
     * LayoutSelector.
     */
    object FeedPageFactory: () -> ChatSettings {
        override fun invoke(): ChatSettings {
            return ChatSettings(LayoutSelector)
        }
    }

    object LayoutSelector: Function1<String, JsonModel> {

        override fun invoke(layout: String): JsonModel {
            return selectLayout(layout)
        }

        /**
         * 根据layoutType选择对应的角色数据类
         */
        private fun selectLayout(layoutType: String): JsonModel {
            // With isFeedDefault true, "carousel_group_chat" gives
            // ChatModel(CarouselGroupChatLayout) and an unknown string such as "banner" gives
            // DefaultCharacterLayout. With it false, every string, known ones included, gives
            // FallbackLayout.
            return if (app.config.flags.isFeedDefault) {
                when (layoutType) {
                    "common_character" -> ChatModel(CommonCharacterLayout)
                    "video_image_character" -> ChatModel(VideoImageCharacterLayout)
                    "carousel_group_chat" -> ChatModel(CarouselGroupChatLayout)
                    "full_carousel_group_chat" -> ChatModel(FullCarouselGroupChatLayout)
                    else -> ChatModel(DefaultCharacterLayout)
                }
            } else {
                ChatModel(FallbackLayout)
            }
        }

        /**
         * Each layout object returns a fresh instance on every invoke.
         */
        private object CommonCharacterLayout: () -> DiscoveryMicroMotionCharacter {
            override fun invoke(): DiscoveryMicroMotionCharacter {
                return DiscoveryMicroMotionCharacter()
            }
        }

        private object VideoImageCharacterLayout: () -> DiscoveryCarouselCharacter {
            override fun invoke(): DiscoveryCarouselCharacter {
                return DiscoveryCarouselCharacter()
            }
        }

        private object CarouselGroupChatLayout: () -> DiscoveryCarouselGroupChat {
            override fun invoke(): DiscoveryCarouselGroupChat {
                return DiscoveryCarouselGroupChat()
            }
        }

        private object FullCarouselGroupChatLayout : () -> FullScreenMediaGroupChat {
            override fun invoke(): FullScreenMediaGroupChat {
                return FullScreenMediaGroupChat()
            }
        }

        /**
         * This builds the same type as CommonCharacterLayout, so unknown layout types are built
         * like "common_character".
         */
        private object DefaultCharacterLayout: () -> DiscoveryMicroMotionCharacter {
            override fun invoke(): DiscoveryMicroMotionCharacter {
                return DiscoveryMicroMotionCharacter()
            }
        }

        private object FallbackLayout: () -> CharacterInfo {
            override fun invoke(): CharacterInfo {
                return CharacterInfo()
            }
        }

    }

}
