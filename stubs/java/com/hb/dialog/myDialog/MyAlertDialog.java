// Stand-in for the MyAlertDialog dialog library (not served by any registry): just enough for
// the app to run; not the real library.
package com.hb.dialog.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An alert with a title, a message and one button, built in code. Call builder() first. */
public class MyAlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView msgView;
    private Button positiveButton;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    /** Creates the dialog and its views. */
    public MyAlertDialog builder() {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        layout.addView(titleView);

        msgView = new TextView(context);
        msgView.setTextColor(Color.BLACK);
        msgView.setTextSize(15);
        msgView.setPadding(0, pad / 2, 0, pad / 2);
        layout.addView(msgView);

        positiveButton = new Button(context);
        positiveButton.setTextColor(Color.BLACK);
        positiveButton.setText("确定");
        layout.addView(positiveButton);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        msgView.setText(msg);
        return this;
    }

    public MyAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Sets the button text; a click runs the listener (if any), then dismisses the dialog. */
    public MyAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
