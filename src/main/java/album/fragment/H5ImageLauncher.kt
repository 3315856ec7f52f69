/*
 * Launches image capture or image selection for H5 agent pages. requestTakePhoto asks for the
 * camera permission first and, only if it is granted, for storage read and write. When both
 * succeed, it builds a CameraConfig from its arguments and hands it to PhotoEditLauncher, choosing
 * launchBeautyCamera or launchCamera by a cloud config flag. startSelectImage does no permission
 * work: it copies its arguments into intent extras and starts H5SelectImageActivity for a result.
 * The file-level JvmName exposes both top-level functions to Java as static methods of
 * H5ImageLauncher.
 */
@file:JvmName("H5ImageLauncher")

package album.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import cameraconfig.CameraConfig
import com.baidu.android.util.android.ActivityUtils
import com.baidu.newapp.PhotoData
import com.baidu.newapp.publisher.selectimage.H5SelectImageActivity
import config.CloudConfig
import permission.PermissionRequester
import photoedit.PhotoDataListener
import photoedit.PhotoEditLauncher

// H5 Agent image capture and pick

/**
 * H5 Agent take photo (camera + picture)
 */
fun requestTakePhoto(
    context: Context,
    callbackTag: String?,
    maxSelectCount: Int,
    sizeLimit: Long,
    needCut: Boolean,
    avatarSizeLimit: Int?
) {
    // Storage permissions are requested only as a second step, inside the camera grant callback,
    // so the user never sees them if the camera is refused.
    val permissionNeed = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    PermissionRequester.requestPermission(
        "h5_agent_take_photo",
        context,
        Manifest.permission.CAMERA,
        17
    ) {
        // A denial at either step ends the flow with nothing launched.
        if (it) {
            PermissionRequester.requestPermissions(
                "h5_agent_take_photo",
                context,
                permissionNeed,
                17
            ) {
                if (it) {
                    // The config enables both camera and album, so the user can shoot or pick;
                    // source is fixed to photo_digital whatever the caller passes.
                    val cameraConfig = CameraConfig.Builder()
                        .setCameraEnabled(true)
                        .setAlbumEnabled(true)
                        .setNeedCut(needCut)
                        .setCallbackTag(callbackTag)
                        .setMaxSelectCount(maxSelectCount)
                        .setSizeLimit(sizeLimit)
                        .setSource("photo_digital")
                        .setAvatarSizeLimit(avatarSizeLimit)
                        .build()
                    if (CloudConfig.getInstance().beautyCameraEnabled) {
                        // context as? Activity passes null rather than throwing when context is
                        // not an Activity.
                        PhotoEditLauncher.launchBeautyCamera(context as? Activity, null, cameraConfig, object : PhotoDataListener {
                            override fun onCancel() {
                            }

                            override fun onResult(data: PhotoData) {
                            }
                        })
                    } else {
                        PhotoEditLauncher.launchCamera(context as? Activity, null, cameraConfig, object : PhotoDataListener {
                            override fun onCancel() {
                            }

                            override fun onResult(data: PhotoData) {
                            }
                        })
                    }
                }
            }
        }
    }
}

/**
 * H5 Agent start select image
 */
fun startSelectImage(
    context: Context,
    maxSelectCount: Int,
    needClip: Boolean,
    clipRatio: Float?,
    needUpload: Boolean,
    appId: Int,
    sizeLimit: Number,
    callbackTag: String?,
    agentPortraitCutSwitch: Boolean = false,
    h5Ext: String? = "",
    avatarSizeLimit: Int = 0,
    agentSizeLimit: Long = 0,
    agentMultipleImagesUploadSwitch: Boolean = false,
    images: String? = "",
    normalLaunch: Boolean = false,
) {
    val intent = Intent(context, H5SelectImageActivity::class.java)
    intent.putExtra("intent_key_max_select_count", maxSelectCount)
    intent.putExtra("intent_key_need_clip", needClip)
    // Only single-image selection gets a ratio: maxSelectCount 1 with clipRatio 0.75f adds the
    // extra, while maxSelectCount 2, a null ratio or a negative ratio all leave it out.
    if (maxSelectCount == 1 && clipRatio != null && clipRatio > 0f) {
        // A clip ratio of 0f is not passed on, leaving the ratio unrestricted.
        intent.putExtra("intent_key_clip_ratio", clipRatio)
    }
    intent.putExtra("intent_key_need_upload", needUpload)
    intent.putExtra("intent_key_app_id", appId)
    // Any Number is accepted and stored as a Float extra, so an Int 5 arrives as 5.0f and the
    // receiver must read it as a float.
    intent.putExtra("intent_key_size_limit", sizeLimit.toFloat())
    intent.putExtra("intent_key_callback_tag", callbackTag)
    // agent portrait image cut switch
    intent.putExtra("intent_key_agent_portrait_cut", agentPortraitCutSwitch)
    // agent normal open switch
    intent.putExtra("intent_key_agent_normal_open", normalLaunch)
    // agent portrait image size limit
    intent.putExtra("intent_key_agent_avatar_size_limit", avatarSizeLimit)
    // agent image size limit
    intent.putExtra("intent_key_agent_size_limit", agentSizeLimit)
    // H5 Ext Info
    intent.putExtra("intent_key_h5_ext", h5Ext)
    // agent multiple images upload switch
    intent.putExtra("intent_key_agent_multiple_images_upload", agentMultipleImagesUploadSwitch)
    // images
    intent.putExtra("images", images)
    // Request code 1 identifies this selection when the result comes back.
    ActivityUtils.startActivityForResultSafely(context, intent, 1)
}
