/*
 * Describes a pattern-lock theme: a theme id, an icon address and a background path, the image
 * pair for each pattern dot, and the colour and width of the line drawn between dots. All state is
 * set through setters with no checks, so unset strings and objects are null and unset numbers are
 * 0. The toString methods nest, so printing the outer object also prints the dot images and the
 * line colour through their own toString, or "null" where a part is unset.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.entity;

public class PatternEntity {

    private NumberInfoBean numberInfo;
    private DrawlineColorBean drawlineColor;
    /**
     * Line width as a bare int; the code attaches no unit or range to it.
     */
    private int drawLineSize;
    private String iconUrl;
    private String bgImagePath;
    private int themeId;

    public NumberInfoBean getNumberInfo() {
        return numberInfo;
    }

    public void setNumberInfo(NumberInfoBean numberInfo) {
        this.numberInfo = numberInfo;
    }

    public DrawlineColorBean getDrawlineColor() {
        return drawlineColor;
    }

    public void setDrawlineColor(DrawlineColorBean drawlineColor) {
        this.drawlineColor = drawlineColor;
    }

    public int getDrawLineSize() {
        return drawLineSize;
    }

    public void setDrawLineSize(int drawLineSize) {
        this.drawLineSize = drawLineSize;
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

    @Override
    public String toString() {
        return "PatternEntity{" +
                "numberInfo=" + numberInfo +
                ", drawlineColor=" + drawlineColor +
                ", drawLineSize=" + drawLineSize +
                ", iconUrl='" + iconUrl + '\'' +
                ", bgImagePath='" + bgImagePath + '\'' +
                ", themeId=" + themeId +
                '}';
    }

    /**
     * Image paths for a dot in its selected and default state. Unlike NumberEntity's key entries,
     * it has no text flag.
     */
    public static class NumberInfoBean {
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

        /**
         * Prints the default path before the selected one, which is the reverse of the field
         * order.
         */
        @Override
        public String toString() {
            return "NumberInfoBean{" +
                    "defaultbgfilePath='" + defaultbgfilePath + '\'' +
                    ", selectedbgfilePath='" + selectedbgfilePath + '\'' +
                    '}';
        }
    }

    /**
     * Line colour as separate red, green, blue and alpha ints. No setter clamps them, so values
     * outside 0 to 255 are stored as given.
     */
    public static class DrawlineColorBean {
        private int R;
        private int G;
        private int B;
        private int alpha;

        public int getR() {
            return R;
        }

        public void setR(int R) {
            this.R = R;
        }

        public int getG() {
            return G;
        }

        public void setG(int G) {
            this.G = G;
        }

        public int getB() {
            return B;
        }

        public void setB(int B) {
            this.B = B;
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        @Override
        public String toString() {
            return "DrawlineColorBean{" +
                    "R=" + R +
                    ", G=" + G +
                    ", B=" + B +
                    ", alpha=" + alpha +
                    '}';
        }
    }
}
