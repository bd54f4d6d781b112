/*
 * Shows a progress bar with a percentage label on a transparent window background; callers push
 * values through setPercent, which updates the bar and the text together.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;

import java.text.MessageFormat;

/**
 * 百分比显示的进度条
 */
public class PercentProgressDialog extends Dialog {
    ProgressBar progressBar;
    TextView percentView;
    public PercentProgressDialog(Context context) {
        super(context);
        this.setContentView(R.layout.progress_laytou);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_dialog);
        percentView = (TextView) findViewById(R.id.tv_progress_dialog_progress);


       Window window = this.getWindow();

        if(window!=null){
            // Clearing the window background leaves only the layout's own drawing visible.
            ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(drawable);
        }


    }

    public void setPercent(int percent) {
        // Animated progress exists only from API 24 (N); older devices jump straight to the value.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            progressBar.setProgress(percent,true);
        }else{
            progressBar.setProgress(percent);
        }
        // MessageFormat formats the number with locale grouping, so 42 becomes 42% and 1000
        // becomes 1,000%.
        percentView.setText(MessageFormat.format("{0}%",percent));
    }

    public ProgressBar getProgressBar(){
        return this.progressBar;
    }
}
