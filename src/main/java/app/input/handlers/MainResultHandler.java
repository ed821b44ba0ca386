/*
 * Serves three callers for one activity, and each method casts that activity to the type it needs.
 * As an activity result callback it checks all-files storage access and closes a MainActivity that
 * lacks it. As an observer of integer codes it turns known score error codes into short toasts on
 * an EmulatorActivity. showQuitConfirm pauses that activity's emulator and shows a quit dialog
 * whose Yes and No actions are EmulatorTask instances. The activity passed in must therefore be a
 * MainActivity when used for results and an EmulatorActivity for the other two paths.
 */
package app.input.handlers;

import app.res.StringRes;
import callback.CallbackHolder;
import config.ConfigMap;
import dialog.ArcadeDialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.ralvelia.raui.Emulator;
import com.ralvelia.raui.ui.activity.EmulatorActivity;
import com.ralvelia.raui.ui.activity.MainActivity;

public final class MainResultHandler implements Observer, ActivityResultCallback {
    public final AppCompatActivity activity;

    public MainResultHandler(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object object) {
        ActivityResult result = (ActivityResult)object;
        MainActivity activity = (MainActivity)this.activity;
        // Below API 30 the first test is already true, so on those devices the toast is shown and
        // the activity always finishes.
        if(Build.VERSION.SDK_INT < 30 || !Environment.isExternalStorageManager()) {
            Toast.makeText(activity, StringRes.error_storage_permission, Toast.LENGTH_LONG).show();
            // Finishing is the only response; no retry of the permission request happens here.
            activity.finish();
        }
    }

    // Shows the message for a score error code; unknown codes show nothing.
    @Override
    public void onChanged(Object object) {
        String message;
        EmulatorActivity activity = (EmulatorActivity)this.activity;
        // Only -1 to -4, -400 and -1000 map to messages. Any other value leaves message empty.
        switch((Integer)object) {
            case -4: {
                message = activity.getString(StringRes.error_score_update);
                break;
            }
            case -3: {
                message = activity.getString(StringRes.error_score_login_token);
                break;
            }
            case -2: {
                message = activity.getString(StringRes.error_score_token);
                break;
            }
            case -1: {
                message = activity.getString(StringRes.error_score_invalid_params);
                break;
            }
            case -1000: {
                message = activity.getString(StringRes.error_score_response);
                break;
            }
            case -400: {
                message = activity.getString(StringRes.error_score_network);
                break;
            }
            default: {
                message = "";
            }
        }
        if(!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Captures and pauses the emulator if there is one, then shows a confirmation whose Yes
     * finishes the activity through EmulatorTask mode 1 and whose No resumes through mode 2.
     */
    public void showQuitConfirm() {
        EmulatorActivity activity = (EmulatorActivity)this.activity;
        Emulator emulator = activity.emulator;
        if(emulator != null) {
            // The frame is captured before pause is called, so the snapshot is taken while the
            // emulator is still running.
            emulator.captureCurrentFrame(300);
            activity.emulator.pause();
        }
        // The holder carries both answers to the dialog through the ConfigMap below.
        CallbackHolder holder = new CallbackHolder(activity);
        holder.onYes = new EmulatorTask(activity, 1);
        holder.onNo = new EmulatorTask(activity, 2);
        ArcadeDialog confirmDialog = new ArcadeDialog(activity, new ConfigMap(28, holder));
        String message = activity.getString(StringRes.dialog_confirm_quit_info);
        confirmDialog.ignoreFocus = true;
        int mode = confirmDialog.mode;
        if(mode == 6) {
            if(confirmDialog.pendingAction) {
                Resources resources = confirmDialog.getContext().getResources();
                Context context = confirmDialog.getContext();
                resources.getString(context.getResources().getIdentifier("dialog_screen_now", "string", context.getPackageName()));
                throw null;
            }
            Resources resources = confirmDialog.getContext().getResources();
            Context context = confirmDialog.getContext();
            resources.getString(context.getResources().getIdentifier("dialog_screen_now", "string", context.getPackageName()));
            throw null;
        }
        // The quit message goes into the dialog's title view.
        confirmDialog.title.setText(message);
        Log.i("ConfirmDialogTAG", "isSmall" + confirmDialog.pendingAction);
        // The dialog is created fresh on each call, and showDialog is only called when it does not
        // already report showing.
        if(!confirmDialog.isShowing()) {
            confirmDialog.showDialog();
        }
    }
}
