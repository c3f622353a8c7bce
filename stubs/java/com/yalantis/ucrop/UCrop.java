/* Stand-in for uCrop (com.yalantis.ucrop), which Maven Central does not serve: only the crop options the callers
 * set; the picture-selector stand-in does not crop (pass-through), so nothing keeps them. */
package com.yalantis.ucrop;

public class UCrop {

    /**
     * Every setter drops its value, where uCrop's Options stores each one in a Bundle for the crop
     * screen.
     */
    public static class Options {
        public void setCircleDimmedLayer(boolean isCircle) {
        }

        public void setShowCropFrame(boolean show) {
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        public void setCropOutputPathDir(String dir) {
        }

        public void isCropDragSmoothToCenter(boolean smoothToCenter) {
        }

        public void setSkipCropMimeType(String... mimeTypes) {
        }

        public void isForbidCropGifWebp(boolean forbid) {
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
        }

        public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setToolbarColor(int color) {
        }

        public void setToolbarWidgetColor(int color) {
        }
    }
}
