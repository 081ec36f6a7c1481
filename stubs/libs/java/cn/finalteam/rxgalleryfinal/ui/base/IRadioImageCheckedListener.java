// Stand-in for the image picker's cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener:
// told about a single pick with crop.
package cn.finalteam.rxgalleryfinal.ui.base;

import java.io.File;

public interface IRadioImageCheckedListener {
    /** The cropped image (here the picked file as is). */
    void cropAfter(File file);

    /** True closes the picker after the crop; false shows it again for another pick. */
    boolean isActivityFinish();
}
