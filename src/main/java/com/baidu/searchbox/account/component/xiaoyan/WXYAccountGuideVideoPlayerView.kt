/*
 * Shows a full-screen background image with a muted, looping video above it. In init,
 * prepareVideoPath works out a fixed file path under filesDir. If that file already exists, the
 * callback runs at once, during init. If not, AssetCopyTask copies the asset on an elastic thread
 * and posts the callback to the UI thread. The callback builds a new CarouselVideoPlayer in
 * playerContainer and starts it. The player is paused when this view stops being visible and
 * released when the view is detached.
 */
package com.baidu.searchbox.account.component.xiaoyan

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.searchbox.R
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import series.VideoSeriesModel
import player.CarouselVideoPlayer
import assetcopy.VideoAssetCopier
import java.io.File

/**
 * 账号登录引导视频播放器组件
 * 功能：
 * - 从 Assets 拷贝视频到本地存储
 * - 本地文件已存在时不再拷贝
 * - 播放、暂停控制
 * - 静音模式
 * - 生命周期管理和可见性变化处理
 *
 * @property context 上下文环境
 * @property attrs 属性集
 * @property defStyleAttr 默认样式属性
 */

class WXYAccountGuideVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 播放器实例
    private var player: CarouselVideoPlayer? = null
    // 播放器容器 - 用于承载视频播放控件
    private lateinit var playerContainer: FrameLayout
    // 背景图片View - 全屏显示
    private lateinit var bgImage: ImageView

    /**
     * The layout must be inflated before the findViewById lookups, or the lateinit fields would
     * have nothing to find.
     */
    init {
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.account_guide_video_player, this)

        // 初始化View组件
        playerContainer = findViewById(R.id.player_container)
        bgImage = findViewById(R.id.bg_image)
        // 设置图片填充方式：铺满屏幕（可能拉伸变形）
        bgImage.scaleType = ImageView.ScaleType.FIT_XY

        // 准备视频路径并开始播放
        prepareVideoPath {
            // playVideo has assigned player by this point, so start acts on the instance just
            // built.
            playVideo(it)
            // 确保自动播放开始
            player?.start()
        }
    }

    /**
     * 播放指定路径的视频
     * @param videoPath 视频文件路径
     */
    private fun playVideo(videoPath: String) {
        // 清空容器
        playerContainer.removeAllViews()

        // 创建并配置播放器
        player = CarouselVideoPlayer(context).apply {
            // 设置视频缩放模式
            setVideoScalingMode(0)
            // 设置透明背景
            setVideoBackground(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
            // 静音模式（视频默认静音）
            setMuteMode(true)

            // 不响应音量变化
            getPlayerKernelLayer()?.setAcceptVolumeChange(false)

            // 确保根布局背景透明
            if (getPlayerKernelLayer()?.contentView != null) {
                // The root is made transparent only when the kernel layer has a content view;
                // otherwise the existing background stays.
                this@WXYAccountGuideVideoPlayerView.setBackgroundColor(Color.TRANSPARENT)
            }

            // 创建视频系列模型并设置
            val videoSeries = VideoSeriesModel().apply {
                setVideoUrl(videoPath)
            }
            // The single-item series uses the local path as its URL, and that is what the player
            // plays.
            setVideoSeries(videoSeries)

            // 设置循环播放
            setLooping(true)
            // 附加到容器
            attachToContainer(playerContainer)
        }
    }

    /**
     * 准备视频路径的核心方法
     * 负责处理从Assets拷贝到本地存在的完整流程
     *
     * @param onVideoPathReady 视频路径准备完成后的回调，接收本地路径参数
     */
    private fun prepareVideoPath(onVideoPathReady: (videoPath: String) -> Unit) {
        // 固定的本地文件存储路径（使用应用私有目录）
        val fixedAbsolutePath = context.filesDir.absolutePath + ""

        // 检查文件是否存在，避免重复拷贝
        if (File(fixedAbsolutePath).exists()) {
            // 文件已存在，直接返回路径
            onVideoPathReady(fixedAbsolutePath)
        } else {
            // 文件不存在，创建异步任务执行拷贝
            val task = AssetCopyTask(this, fixedAbsolutePath, onVideoPathReady)
            // 在弹性线程中执行拷贝任务
            ExecutorUtilsExt.postOnElastic(task, "account_guide_copy_asset", 1)
        }
    }

    /**
     * Asset文件拷贝异步任务
     * 在后台线程执行文件拷贝，避免阻塞主线程
     *
     * @property target 目标视图引用，用于访问上下文
     * @property fixedAbsolutePath 固定的本地存储路径
     * @property onVideoPathReady 路径准备完成回调
     */
    private class AssetCopyTask(
        private val target: WXYAccountGuideVideoPlayerView,
        private val fixedAbsolutePath: String,
        private val onVideoPathReady : (String) -> Unit,
    ) : Runnable {

        /**
         * 执行实际的文件拷贝逻辑
         * 在弹性线程中运行，避免阻塞主线程
         */
        override fun run() {
            // 执行拷贝操作
            VideoAssetCopier.copyAsset(target.context, "", fixedAbsolutePath)
            // 切换到主线程执行回调
            UiThreadUtils.runOnUiThread {
                // The callback is sent back to the UI thread because playVideo changes views,
                // which cannot be done from the copy thread.
                onVideoPathReady(fixedAbsolutePath)
            }
        }
    }

    /**
     * 组件分离时的清理工作
     * 释放播放器占用的资源
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching frees the player's resources. Visibility changes alone only pause it.
        player?.release()
    }

    /**
     * 视图可见性变化时的处理
     * 当组件不可见时自动暂停播放
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Only a change to this view's own visibility pauses playback; a change reported for an
        // ancestor is ignored. Becoming visible again does not resume playback here.
        if (changedView == this && visibility != VISIBLE) {
            player?.pause()
        }
    }
}
