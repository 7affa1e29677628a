// Stand-in for com.hjq.bar.OnTitleBarListener of the TitleBar library (not served by any registry):
// the three click callbacks that the app's title bars implement.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
