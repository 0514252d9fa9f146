/* Stand-in for vivo's ad SDK (not the real SDK): the splash request, with the app's title and description. */
package com.vivo.mobilead.splash;

public class SplashAdParams {
    private final String positionId;
    private final String appTitle;
    private final String appDesc;

    private SplashAdParams(Builder builder) {
        positionId = builder.positionId;
        appTitle = builder.appTitle;
        appDesc = builder.appDesc;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public static class Builder {
        private final String positionId;
        private String appTitle;
        private String appDesc;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        /**
         * The timeout is ignored in this stub, unlike the real SDK, which limits the splash fetch
         * by it.
         */
        public Builder setFetchTimeout(int timeout) {
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            this.appTitle = appTitle;
            return this;
        }

        public Builder setAppDesc(String appDesc) {
            this.appDesc = appDesc;
            return this;
        }

        /**
         * The orientation is ignored here too.
         */
        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
