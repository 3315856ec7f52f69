/*
 * Holds a topic's numeric id and name, both null until set.
 */
package app.chatgroup

class TopicInfo {
    var topicId: Int? = null
    var topicName: String? = null
}
