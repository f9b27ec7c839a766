/*
 * Holds a topic's text variants, id and status; topicStatus defaults to 2, other fields to empty
 * strings.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

data class AiReadTopic(
    var topic: String = "",
    var topicEn: String = "",
    var topicFt: String = "",
    var topicStatus: Int = 2,
    var topicId: String = ""
) : Serializable
