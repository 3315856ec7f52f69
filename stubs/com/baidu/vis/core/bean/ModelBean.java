/*
 * Stand-in for the avatar SDK's model (com.baidu.vis.core.bean): the figure's settings and the native
 * model they load. The SDK's native engine does not load here, so a built model holds its settings
 * and no native model.
 */
package com.baidu.vis.core.bean;

public class ModelBean {
    private final Builder builder;
    private boolean deleted;

    private ModelBean(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuider() {
        return deleted ? null : builder;
    }

    /** Frees the native model; the settings are gone with it. */
    public void delete() {
        deleted = true;
    }

    public static class Builder {
        public enum SampleRate {
            SAMPLE_RATE_16KHZ(16000),
            SAMPLE_RATE_24KHZ(24000);

            private final int value;

            SampleRate(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        private String path;
        private String visualizeName;
        private boolean closeAudio;
        private boolean closeSilent;
        private int predictBatch = 1;
        private SampleRate sampleRate = SampleRate.SAMPLE_RATE_16KHZ;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setVisualizeName(String visualizeName) {
            this.visualizeName = visualizeName;
            return this;
        }

        public Builder setCloseAudio(boolean closeAudio) {
            this.closeAudio = closeAudio;
            return this;
        }

        public Builder setPredictBatch(int predictBatch) {
            this.predictBatch = predictBatch;
            return this;
        }

        public Builder setSampleRate(SampleRate sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public String getPath() {
            return path;
        }

        public String getVisualizeName() {
            return visualizeName;
        }

        public boolean isCloseAudio() {
            return closeAudio;
        }

        public boolean isCloseSilent() {
            return closeSilent;
        }

        public int getPredictBatch() {
            return predictBatch;
        }

        public SampleRate getSampleRate() {
            return sampleRate;
        }

        public ModelBean build() {
            return new ModelBean(this);
        }
    }
}
