// Stands in for the rxretrofitlibrary (com.wzgiceman.rxretrofitlibrary), which no registry serves:
// a plain progress dialog (a ProgressBar and an optional message).
package com.wzgiceman.rxretrofitlibrary.retrofit_rx;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ClearProgressDialog extends Dialog {

    private ClearProgressDialog(Context context) {
        super(context);
    }

    public static ClearProgressDialog show(Context context, String title, String message) {
        ClearProgressDialog dialog = new ClearProgressDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(padding, 0, 0, 0);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
