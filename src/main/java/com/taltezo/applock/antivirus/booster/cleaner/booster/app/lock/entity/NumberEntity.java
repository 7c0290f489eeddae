/*
 * Holds the description of a numeric keypad theme in mutable fields with plain getters and setters
 * and no checks, so every reference field stays null and themeId stays 0 until a caller sets it.
 * The outer object links a theme id, an icon address and a background path to one NumberInfoBean.
 * That bean holds the cancel key's two image paths and two lists of per-item image pairs. No
 * method reads one field from another: callers fill the tree and read it back unchanged.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.entity;

import java.util.List;

public class NumberEntity {
    private NumberInfoBean numberInfo;
    private String iconUrl;
    private String bgImagePath;
    /**
     * Theme id for these images. If it is passed to ThemeUtils, ids above 300 resolve under
     * external storage and all lower ids under the app's own files.
     */
    private int themeId;

    public NumberInfoBean getNumberInfo() {
        return numberInfo;
    }

    public void setNumberInfo(NumberInfoBean numberInfo) {
        this.numberInfo = numberInfo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBgImagePath() {
        return bgImagePath;
    }

    public void setBgImagePath(String bgImagePath) {
        this.bgImagePath = bgImagePath;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    /**
     * Keypad images: the cancel key in pressed and normal state, plus the indicator and key lists.
     * The setters store the given list object itself, so later changes to the caller's list show
     * through here, and null stays null.
     */
    public static class NumberInfoBean {
        private String cancelPressfilePath;
        private String cancelNormalfilePath;
        private List<IndicatorInfosBean> indicatorInfos;
        private List<NumberInfosBean> numberInfos;

        public String getCancelPressfilePath() {
            return cancelPressfilePath;
        }

        public void setCancelPressfilePath(String cancelPressfilePath) {
            this.cancelPressfilePath = cancelPressfilePath;
        }

        public String getCancelNormalfilePath() {
            return cancelNormalfilePath;
        }

        public void setCancelNormalfilePath(String cancelNormalfilePath) {
            this.cancelNormalfilePath = cancelNormalfilePath;
        }

        public List<IndicatorInfosBean> getIndicatorInfos() {
            return indicatorInfos;
        }

        public void setIndicatorInfos(List<IndicatorInfosBean> indicatorInfos) {
            this.indicatorInfos = indicatorInfos;
        }

        public List<NumberInfosBean> getNumberInfos() {
            return numberInfos;
        }

        public void setNumberInfos(List<NumberInfosBean> numberInfos) {
            this.numberInfos = numberInfos;
        }

        /**
         * One indicator's image paths for its selected state and its default state.
         */
        public static class IndicatorInfosBean {
            private String selectedbgfilePath;
            private String defaultbgfilePath;

            public String getSelectedbgfilePath() {
                return selectedbgfilePath;
            }

            public void setSelectedbgfilePath(String selectedbgfilePath) {
                this.selectedbgfilePath = selectedbgfilePath;
            }

            public String getDefaultbgfilePath() {
                return defaultbgfilePath;
            }

            public void setDefaultbgfilePath(String defaultbgfilePath) {
                this.defaultbgfilePath = defaultbgfilePath;
            }
        }

        /**
         * One key's image paths for its selected and default state, plus a flag for whether text
         * is drawn over the image. The flag is false until it is set.
         */
        public static class NumberInfosBean {
            private boolean isDrawText;
            private String selectedbgfilePath;
            private String defaultbgfilePath;

            public boolean isIsDrawText() {
                return isDrawText;
            }

            public void setIsDrawText(boolean isDrawText) {
                this.isDrawText = isDrawText;
            }

            public String getSelectedbgfilePath() {
                return selectedbgfilePath;
            }

            public void setSelectedbgfilePath(String selectedbgfilePath) {
                this.selectedbgfilePath = selectedbgfilePath;
            }

            public String getDefaultbgfilePath() {
                return defaultbgfilePath;
            }

            public void setDefaultbgfilePath(String defaultbgfilePath) {
                this.defaultbgfilePath = defaultbgfilePath;
            }
        }
    }
}
