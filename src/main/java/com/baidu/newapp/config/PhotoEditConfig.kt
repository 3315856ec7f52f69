/*
 * Holds nineteen optional settings, including a Uri, position, counts, limits, strings and type
 * codes, in public fields that Java code can read directly. Callers usually fill a nested Builder
 * and call build, which copies each value into a fresh instance. The class also flattens itself
 * into an Android Parcel and rebuilds itself from one. The Parcel constructor and writeToParcel
 * share one fixed field order, so the two must always change together.
 */
package com.baidu.newapp.config

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * The field defaults here match the Builder's defaults, so an instance from the no-argument
 * constructor starts out equal to one built with no setters called.
 */
class PhotoEditConfig : Parcelable {

    @JvmField
    var uri: Uri? = null
    /**
     * The default of -1 applies only to newly created objects; a parcel carrying a null editMode
     * restores null, not -1.
     */
    @JvmField
    var editMode: Int? = -1
    @JvmField
    var questionEditInfo: String? = null
    @JvmField
    var position: Int = 0
    @JvmField
    var subject: String? = null
    @JvmField
    var title: String? = null

    //  最多编辑/选择的照片数量
    @JvmField
    var maxCount: Int? = 0

    @JvmField
    var timeLimit: Long? = 0

    @JvmField
    var extra: String? = null
   //  是否显示引导
    @JvmField
    var showGuide: Boolean? = false

    @JvmField
    var requestCode: Int? = null

    /** Where the photo comes from (the camera's caller), for the editor's reports. */
    @JvmField
    var sourceType: Int? = null
    @JvmField
    var source: String? = null
    @JvmField
    var scene: String? = null
    @JvmField
    var quality: Int? = null
    @JvmField
    var maxFileSize: Long? = null
    /** What the beauty camera tells the editor of its task (its caller's names). */
    @JvmField
    var editType: Int? = null
    @JvmField
    var taskId: String? = null
    @JvmField
    var extraType: Int? = null

    /**
     * Used by Builder.build, which then assigns every field itself.
     */
    constructor()

    /**
     * Reads each value in exactly the order writeToParcel wrote it, and each field consumes the
     * next slot. Inserting, removing or reordering a field on only one side shifts every later
     * field onto the wrong slot. Because of as?, a slot whose value has an unexpected type becomes
     * null instead of throwing.
     */
    constructor(parcel: Parcel) {
        uri = parcel.readParcelable(Uri::class.java.classLoader)
        editMode = parcel.readValue(Int::class.java.classLoader) as? Int
        questionEditInfo = parcel.readValue(String::class.java.classLoader) as? String
        // position is non-null, so a null or non-Int slot falls back to 0; for example, a slot
        // that reads back as null yields position 0.
        position = parcel.readValue(Int::class.java.classLoader) as? Int ?: 0
        subject = parcel.readValue(String::class.java.classLoader) as? String
        title = parcel.readValue(String::class.java.classLoader) as? String
        maxCount = parcel.readValue(Int::class.java.classLoader) as? Int
        timeLimit = parcel.readValue(Long::class.java.classLoader) as? Long
        extra = parcel.readValue(String::class.java.classLoader) as? String
        showGuide = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        requestCode = parcel.readValue(Int::class.java.classLoader) as? Int
        sourceType = parcel.readValue(Int::class.java.classLoader) as? Int
        source = parcel.readValue(String::class.java.classLoader) as? String
        scene = parcel.readValue(String::class.java.classLoader) as? String
        quality = parcel.readValue(Int::class.java.classLoader) as? Int
        maxFileSize = parcel.readValue(Long::class.java.classLoader) as? Long
        editType = parcel.readValue(Int::class.java.classLoader) as? Int
        taskId = parcel.readValue(String::class.java.classLoader) as? String
        extraType = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * uri goes through writeParcelable and every other field through writeValue, which also
     * records null, so nullable fields come back as null. A new field must be written here and
     * read at the same place in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeValue(editMode)
        parcel.writeValue(questionEditInfo)
        parcel.writeValue(position)
        parcel.writeValue(subject)
        parcel.writeValue(title)
        parcel.writeValue(maxCount)
        parcel.writeValue(timeLimit)
        parcel.writeValue(extra)
        parcel.writeValue(showGuide)
        parcel.writeValue(requestCode)
        parcel.writeValue(sourceType)
        parcel.writeValue(source)
        parcel.writeValue(scene)
        parcel.writeValue(quality)
        parcel.writeValue(maxFileSize)
        parcel.writeValue(editType)
        parcel.writeValue(taskId)
        parcel.writeValue(extraType)
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on PhotoEditConfig,
     * which is the field Android looks up to recreate instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PhotoEditConfig> {
        override fun createFromParcel(parcel: Parcel): PhotoEditConfig {
            return PhotoEditConfig(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the Parcel machinery to
         * fill.
         */
        override fun newArray(size: Int): Array<PhotoEditConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each setter returns this same Builder, so calls can be chained before build.
     */
    class Builder() {
        private var uri: Uri? = null
        private var questionEditInfo: String? = null
        private var position: Int = 0
        private var subject: String? = null
        private var title: String? = null
        private var extra: String? = null
        private var requestCode: Int? = null
        private var editMode: Int? = -1
        private var maxCount: Int? = 0
        private var timeLimit: Long? = 0
        private var showGuide: Boolean? = false
        private var sourceType: Int? = null
        private var source: String? = null
        private var scene: String? = null
        private var quality: Int? = null
        private var maxFileSize: Long? = null
        private var editType: Int? = null
        private var taskId: String? = null
        private var extraType: Int? = null

        /**
         * Each call creates a new PhotoEditConfig, so one Builder can produce several independent
         * configs. A field added to PhotoEditConfig keeps its class default unless a line for it
         * is added here.
         */
        fun build(): PhotoEditConfig {
            val photoEditConfig = PhotoEditConfig()
            photoEditConfig.uri = uri
            photoEditConfig.editMode = editMode
            photoEditConfig.questionEditInfo = questionEditInfo
            photoEditConfig.position = position
            photoEditConfig.subject = subject
            photoEditConfig.title = title
            photoEditConfig.timeLimit = timeLimit
            photoEditConfig.maxCount = maxCount
            photoEditConfig.extra = extra
            photoEditConfig.showGuide = showGuide
            photoEditConfig.requestCode = requestCode
            photoEditConfig.sourceType = sourceType
            photoEditConfig.source = source
            photoEditConfig.scene = scene
            photoEditConfig.quality = quality
            photoEditConfig.maxFileSize = maxFileSize
            photoEditConfig.editType = editType
            photoEditConfig.taskId = taskId
            photoEditConfig.extraType = extraType
            return photoEditConfig
        }


        fun setRequestCode(requestCode: Int?): Builder {
            this.requestCode = requestCode
            return this
        }

        fun setMaxCount(maxCount: Int?): Builder {
            this.maxCount = maxCount
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setPosition(position: Int): Builder {
            this.position = position
            return this
        }

        /**
         * The parameter is a non-null Boolean, so through the Builder showGuide can be set but not
         * put back to null.
         */
        fun setShowGuide(showGuide: Boolean): Builder {
            this.showGuide = showGuide
            return this
        }

        fun setSubject(subject: String?): Builder {
            this.subject = subject
            return this
        }

        /**
         * Like setShowGuide, this accepts only a non-null String, so it cannot clear
         * questionEditInfo.
         */
        fun setQuestionEditInfo(questionEditInfo: String): Builder {
            this.questionEditInfo = questionEditInfo
            return this
        }

        fun setTimeLimit(timeLimit: Long?): Builder {
            this.timeLimit = timeLimit
            return this
        }

        fun setExtra(extra: String?): Builder {
            this.extra = extra
            return this
        }

        /**
         * The parameter is non-null, so the Builder can set uri but never clear it.
         */
        fun setUri(uri:Uri):Builder {
            this.uri = uri
            return this
        }

        fun setEditMode(editMode: Int?):Builder {
            this.editMode = editMode
            return this
        }

        fun setSourceType(sourceType: Int?): Builder = apply { this.sourceType = sourceType }

        fun setSource(source: String?): Builder = apply { this.source = source }

        /**
         * setEntrance writes this same scene field, so whichever of the two is called last wins.
         */
        fun setScene(scene: String?): Builder = apply { this.scene = scene }

        /** The beauty camera's name for the scene. */
        fun setEntrance(entrance: String?): Builder = setScene(entrance)

        fun setEditType(editType: Int?): Builder = apply { this.editType = editType }

        fun setTaskId(taskId: String?): Builder = apply { this.taskId = taskId }

        fun setExtraType(extraType: Int?): Builder = apply { this.extraType = extraType }

        fun setQuality(quality: Int?): Builder = apply { this.quality = quality }

        /**
         * quality and maxFileSize stay null unless set, and build copies that null through
         * unchanged.
         */
        fun setMaxFileSize(maxFileSize: Long?): Builder = apply { this.maxFileSize = maxFileSize }


    }

}
