// Stand-in for the FlycoDialog library (not served by any registry): hears a tap on one NormalDialog button.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
