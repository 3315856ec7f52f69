/*
 * Holds the preboot settings, which are created through a chained Builder. build() hands the
 * builder's nullable values to the private constructor unchanged, and defaults are applied only
 * when an accessor is read. An accessor with a fallback creates a new default object on every call
 * while its value is unset. The config, stat-listener and SP data providers have no fallback and
 * may return null.
 */
package com.baidu.searchbox.player.preboot.env

import com.baidu.searchbox.player.kernel.KernelLayerCreator
import com.baidu.searchbox.player.preboot.callback.IPrefetchStatListener
import com.baidu.searchbox.player.preboot.config.IPrebootConfigProvider
import com.baidu.searchbox.player.preboot.config.IPrebootSPdataProvider
import com.baidu.searchbox.player.preboot.policy.IPolicyServiceCollector
import com.baidu.searchbox.player.preboot.policy.SimplePolicyServiceCollector
import com.baidu.searchbox.player.preboot.processor.IProcessorCollector
import com.baidu.searchbox.player.preboot.processor.SimpleCollector
import com.baidu.searchbox.player.preboot.scheduler.AbsScheduler
import com.baidu.searchbox.player.preboot.scheduler.SimpleScheduler

/**
 * The constructor is private, so instances come only from Builder.build(), and a null field means
 * "not set".
 */
class PrebootConfig private constructor(
    private val cacheSize: Int?,
    private val kernelCreator: KernelLayerCreator?,
    private val policyServiceCollector: IPolicyServiceCollector?,
    private val processorCollector: IProcessorCollector?,
    private val prefetchStatListener: IPrefetchStatListener?,
    private val configProvider: IPrebootConfigProvider?,
    private val schedulerProvider: (() -> AbsScheduler?)?,
    private val spProvider: IPrebootSPdataProvider?) {

    // Falls back to 3 when no cache size was set
    fun cacheSize() = cacheSize ?: 3
    fun configProvider() = configProvider
    /**
     * With no creator set, two calls return two different KernelLayerCreator objects.
     */
    fun kernelCreator() = kernelCreator ?: KernelLayerCreator()
    fun policyServiceCollector() = policyServiceCollector ?: SimplePolicyServiceCollector()
    fun prefetchStatListener() = prefetchStatListener
    fun processorCollector() = processorCollector ?: SimpleCollector()
    /**
     * The lambda runs on every call; if it is absent or returns null, a new SimpleScheduler is
     * returned.
     */
    fun provideScheduler(): AbsScheduler = schedulerProvider?.invoke() ?: SimpleScheduler()
    fun spProvider(): IPrebootSPdataProvider? = spProvider

    /**
     * Each setter returns this builder through apply, so calls can be chained before build().
     */
    data class Builder(
        internal var cacheSize: Int? = null,
        internal var kernelCreator: KernelLayerCreator? = null,
        internal var policyServiceCollector: IPolicyServiceCollector? = null,
        internal var processorCollector: IProcessorCollector? = null,
        internal var prefetchStatListener: IPrefetchStatListener? = null,
        internal var configProvider: IPrebootConfigProvider? = null,
        internal var schedulerProvider: (() -> AbsScheduler?)? = null,
        internal var spProvider: IPrebootSPdataProvider? = null) {

        // Sizes outside 1..5 fall back to 3
        fun cacheSize(cacheSize: Int) = apply { this.cacheSize = if (cacheSize in 1..5) cacheSize else 3 }

        fun configProvider(configProvider: IPrebootConfigProvider?) = apply { this.configProvider = configProvider }

        fun kernelCreator(kernelCreator: KernelLayerCreator?) = apply { this.kernelCreator = kernelCreator }

        /**
         * This setter and processorCollector take non-null arguments, so they cannot reset a value
         * to its default.
         */
        fun policyServiceCollector(collector: IPolicyServiceCollector) = apply {
            this.policyServiceCollector = collector
        }

        fun prefetchStatListener(prefetchStatListener: IPrefetchStatListener?) = apply {
            this.prefetchStatListener = prefetchStatListener
        }

        fun processorCollector(collector: IProcessorCollector) = apply {
            this.processorCollector = collector
        }

        fun scheduler(schedulerProvider: (() -> AbsScheduler?)?) = apply { this.schedulerProvider = schedulerProvider }

        fun spProvider(spProvider: IPrebootSPdataProvider?) = apply { this.spProvider = spProvider }

        /**
         * A size given to the setter is already checked, so 7 is stored as 3; an unset size stays
         * null until cacheSize() reports 3.
         */
        fun build() = PrebootConfig(cacheSize, kernelCreator, policyServiceCollector, processorCollector,
            prefetchStatListener, configProvider, schedulerProvider, spProvider)
    }
}
