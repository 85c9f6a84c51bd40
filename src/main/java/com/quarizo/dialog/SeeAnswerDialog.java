/*
 * Shows one puzzle's answer in a title-less dialog that is fully set up in the constructor; its OK
 * button dismisses it.
 */
package com.quarizo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quarizo.R;
import com.quarizo.network.model.PuzzlesList;

/**
 * Shows the puzzle's answer; the OK button closes the dialog.
 */
public class SeeAnswerDialog extends Dialog {

    public SeeAnswerDialog(Context context, PuzzlesList puzzle) {
        super(context);
        // Has to run before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_see_answer);

        ((TextView) findViewById(R.id.tv_dialog_answer)).setText(puzzle.getAnswer());
        findViewById(R.id.bt_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
