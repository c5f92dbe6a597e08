// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (the cropper library is not served):
// only the option enums its callers pass.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
