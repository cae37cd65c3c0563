// Stand-in for the unpublished-here FlycoDialog library: hears a tap on one NormalDialog button.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
