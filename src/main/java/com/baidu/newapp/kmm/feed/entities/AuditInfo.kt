/*
 * Holds the audit and generation state of one feed item, read from a JsonCardModel and written
 * back as a map. applyJson turns the integer codes logicAuditStatus, ttsStatus and visStatus into
 * enum values, with a default for unknown codes, and copies the four text fields. toMap writes the
 * same keys back, so known codes survive a round trip. isRejected and isAuditing group the audit
 * states for callers.
 */
package com.baidu.newapp.kmm.feed.entities

import jsonmodel.CardModel
import jsonmodel.JsonCardModel
import jsonmodel.ResultItem
import jsonmodel.buildJsonObject
import jsonmodel.optInt
import jsonmodel.optString

class AuditInfo: ResultItem() {
    var mid: String? = ""
    var visStatus: VisStatus = VisStatus.NoGeneration
    var ttsStatus: TtsStatus = TtsStatus.NoGeneration
    var auditStatus: AuditStatus = AuditStatus.Online
    var logicAuditStatusText: String? = ""
    var rejectReason: String? = ""
    var optimizationText: String? = ""

    /**
     * status is the integer code of the visStatus JSON field, and applyJson reads any code outside
     * 1 to 5 as NoGeneration.
     */
    enum class VisStatus(val status: Int) {
        // 未生成状态
        NoGeneration(0),

        // 已创建
        Created(1),

        // 等待中
        Pending(2),

        // 训练中
        Training(3),

        // 成功
        Success(4),

        // 失败
        Failed(5),
    }

    // ttsStatus 音频状态枚举
    enum class TtsStatus(val status: Int) {
        // 未生成
        NoGeneration(0),

        // 已创建
        Created(1),

        // 等待中
        Pending(2),

        // 训练中
        Training(3),

        // 成功
        Success(4),

        // 失败
        Failed(5),
    }

// 逻辑审核状态枚举
// 对应字段:logicAuditStatus

    enum class AuditStatus(val status: Int) {
        /**
         * The codes do not follow declaration order, and the offline auditing and rejected codes
         * are the negatives of the online ones (8 and -8, 5 and -5), so mapping must go by status
         * and not by ordinal.
         */
        Offline(3),

        Online(1),

        OnlineAndAuditing(8),

        OnlineAndRejected(5),

        OfflineAndAuditing(-8),

        OfflineAndRejected(-5),

    }

    override fun applyJson(jsonObject: CardModel) {
        // Input other than a JsonCardModel leaves every field unchanged.
        val jsonCard =  jsonObject as? JsonCardModel ?: return;
        // A missing key defaults to 1, which maps to Online, and an unknown code such as 2 also
        // falls through to Online.
        val logicAudit = jsonCard.optInt("logicAuditStatus", 1)
         auditStatus = when (logicAudit) {
            AuditStatus.Offline.status -> {
                AuditStatus.Offline

            }

            AuditStatus.OnlineAndAuditing.status -> {
                AuditStatus.OnlineAndAuditing

            }

            AuditStatus.OnlineAndRejected.status -> {
                AuditStatus.OnlineAndRejected

            }

            AuditStatus.OfflineAndAuditing.status -> {
                AuditStatus.OfflineAndAuditing

            }

            AuditStatus.OfflineAndRejected.status -> {
               AuditStatus.OfflineAndRejected

            }
            AuditStatus.Online.status -> {
                AuditStatus.Online
            }
            else -> {
                AuditStatus.Online
            }
        }

        // A missing ttsStatus defaults to 0, and 0 or any code outside 1 to 5 gives NoGeneration,
        // so 7 becomes NoGeneration.
        val tts =jsonCard.optInt( "ttsStatus", 0)
        ttsStatus = when (tts) {
            TtsStatus.Created.status -> {
                TtsStatus.Created

            }

            TtsStatus.Pending.status -> {
               TtsStatus.Pending

            }

            TtsStatus.Training.status -> {
                TtsStatus.Training

            }

            TtsStatus.Success.status -> {
                TtsStatus.Success

            }

            TtsStatus.Failed.status -> {
                TtsStatus.Failed

            }

            else -> {
                TtsStatus.NoGeneration
            }
        }

        // The mapping matches the one for ttsStatus: 4 gives Success, while 9 or a missing key
        // gives NoGeneration.
        val vis = jsonCard.optInt("visStatus", 0)
        visStatus = when (vis) {
            VisStatus.Created.status -> {
                VisStatus.Created
            }

            VisStatus.Pending.status -> {
                VisStatus.Pending
            }

            VisStatus.Training.status -> {
                VisStatus.Training
            }

            VisStatus.Success.status -> {
                VisStatus.Success

            }

            VisStatus.Failed.status -> {
                VisStatus.Failed
            }

            else -> {
                VisStatus.NoGeneration
            }
        }


        // Unlike the status codes, these text fields are read with no explicit default and are
        // overwritten on each call.
        mid = jsonCard.optString("mid")
        logicAuditStatusText = jsonCard.optString("logicAuditStatusText")
        rejectReason = jsonCard.optString("rejectReason")
        optimizationText = jsonCard.optString( "optimizationText")
    }

    /**
     * The status fields are put as their integer codes.
     */
    override fun toMap(): MutableMap<String, Any?> {
        // The keys match those applyJson reads, so the map can be read back through applyJson.
        return buildJsonObject {
            put("logicAuditStatus", auditStatus.status)
            put("ttsStatus", ttsStatus.status)
            put("visStatus", visStatus.status)
            put("mid", mid)
            put("logicAuditStatusText", logicAuditStatusText)
            put("rejectReason", rejectReason)
            put("optimizationText", optimizationText)
        }
    }

    /**
     * True for both online and offline rejection, the codes 5 and -5.
     */
    fun isRejected(): Boolean {
        return auditStatus == AuditStatus.OnlineAndRejected || auditStatus == AuditStatus.OfflineAndRejected
    }

    /**
     * True for both online and offline auditing, the codes 8 and -8, so a rejected item never
     * counts as auditing.
     */
    fun isAuditing(): Boolean {
        return auditStatus == AuditStatus.OnlineAndAuditing || auditStatus == AuditStatus.OfflineAndAuditing
    }
}
