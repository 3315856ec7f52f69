/*
 * Holds the Android context, the debug flag and the reporter and MiteRex managers that
 * ThorManager.init reads at start-up. Instances come only from the nested Builder, whose setters
 * each store one value and return the same builder so calls can be chained. build copies the
 * builder's current values into a new object, so changing the builder afterwards does not alter
 * objects already built.
 */
package com.baidu.thor.sdk.manager;

import android.content.Context;

import com.baidu.thor.sdk.manager.ioc.IReporterManager;
import com.baidu.thor.sdk.manager.ioc.IMiteRexManager;

/**
 * Application-wide configuration information.
 *
 */
public class Configurations {
    public IReporterManager mReporterManager;
    public Context mContext;
    public boolean mDebug;
    public IMiteRexManager mMiteRexManager;

    /**
     * Private, so Builder.build is the only way to create an instance; each field is copied once
     * here.
     */
    private Configurations(Builder builder) {
        mReporterManager = builder.mReporterManager;
        mContext = builder.mContext;
        mDebug = builder.mDebug;
        mMiteRexManager = builder.mMiteRexManager;
    }

    public Context getContext() {
        return mContext;
    }

    public IReporterManager getReporterManager() {
        return mReporterManager;
    }

    public IMiteRexManager getMiteRexManager() {
        return mMiteRexManager;
    }

    public boolean isDebug() {
        return mDebug;
    }

    /**
     * Builder
     *
     */
    public static class Builder {

        /**
         * Unset fields stay at Java defaults: null for the references and false for mDebug.
         */
        public IReporterManager mReporterManager;
        public Context mContext;
        public boolean mDebug;
        public IMiteRexManager mMiteRexManager;

        public Builder() {

        }

        /**
         * @param context context
         * @return builder
         */
        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        /**
         * @param debug debug
         * @return builder
         */
        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        /**
         * @param reporterManager reporter
         * @return builder
         */
        public Builder setReporterManager(IReporterManager
                                                  reporterManager) {
            mReporterManager = reporterManager;
            return this;
        }

        /**
         * @param miteRexManager miteRexManager
         * @return builder
         */
        public Builder setMiteRexManager(IMiteRexManager
                                                    miteRexManager) {
            mMiteRexManager = miteRexManager;
            return this;
        }

        /**
         * Each call returns a new instance with no validation, so any setter left uncalled gives
         * null or false in the result.
         */
        public Configurations build() {
            return new Configurations(this);
        }
    }
}
