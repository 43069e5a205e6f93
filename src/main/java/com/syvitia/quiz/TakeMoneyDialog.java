/*
 * Builds and shows a dialog that cannot be cancelled, with a message and one button. Pressing the
 * button dismisses the dialog, opens PlayScreen and finishes the hosting activity.
 */
package com.syvitia.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.R;

public class TakeMoneyDialog {
    private Dialog takeMoneyDialog;
    private Context mContext;

    /**
     * The context must be an Activity, because the button handler casts it in order to finish it.
     */
    public TakeMoneyDialog(Context context) {
        mContext = context;
    }

    public void takeMoneyDialog(String value) {
        // Each call creates a fresh Dialog and overwrites the field, which the click handler reads
        // when it dismisses.
        takeMoneyDialog = new Dialog(mContext);
        takeMoneyDialog.setContentView(R.layout.takemoney_dialog);

        Button btTakeControl = takeMoneyDialog.findViewById(R.id.bt_take_money);
        TextView textView = takeMoneyDialog.findViewById(R.id.txtTakeMoney);

        textView.setText(value);

        btTakeControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeMoneyDialog.dismiss();
                Intent intent = new Intent(mContext, PlayScreen.class);
                mContext.startActivity(intent);
                // The round is over: QuizActivity is singleTask, so a round left open would be
                // resumed by the next Play instead of a new one starting.
                ((Activity) mContext).finish();
            }
        });

        takeMoneyDialog.show();
        // With cancel and outside-touch dismissal turned off, the button is the only way to close
        // the dialog.
        takeMoneyDialog.setCancelable(false);
        takeMoneyDialog.setCanceledOnTouchOutside(false);
        // Replaces the default dialog window background with a transparent one.
        takeMoneyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
