/*
 * Holds six reporting switches copied from a Builder. The Builder starts with every switch on
 * except debug mode. Only debug mode, analytics and crash reporting have setters, so the other
 * three stay true unless the Builder's public fields are written directly.
 */
package app.bootstrap;

/**
 * Immutable set of options created through {@link Builder}.
 */
public final class ReportConfig {

    public final boolean debugMode;
    public final boolean pushEnabled;
    public final boolean crashReporting;
    public final boolean networkStats;
    public final boolean sessionTracking;
    public final boolean analytics;

    /**
     * Values are copied once, so changing the builder afterwards does not alter a config already
     * built.
     */
    public ReportConfig(Builder builder) {
        this.debugMode = builder.debugMode;
        this.pushEnabled = builder.pushEnabled;
        this.crashReporting = builder.crashReporting;
        this.networkStats = builder.networkStats;
        this.sessionTracking = builder.sessionTracking;
        this.analytics = builder.analytics;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public static final class Builder {
        public boolean debugMode = false;
        public boolean crashReporting = true;
        public boolean networkStats = true;
        public boolean sessionTracking = true;
        public boolean analytics = true;
        public boolean pushEnabled = true;

        public Builder() {
        }

        public ReportConfig build() {
            return new ReportConfig(this);
        }

        /**
         * Each setter returns the builder, so calls can be chained before build().
         */
        public Builder disableAnalytics() {
            this.analytics = false;
            return this;
        }

        public Builder disableCrashReporting() {
            this.crashReporting = false;
            return this;
        }

        public Builder setDebugMode(boolean enabled) {
            this.debugMode = enabled;
            return this;
        }
    }
}
