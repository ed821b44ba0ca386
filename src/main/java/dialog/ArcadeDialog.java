package dialog;

import callback.CallbackHolder;

import app.view.ViewController;

import app.config.InputCompat;

import config.ConfigMap;

import app.tasks.CallbackTask;

import selection.SelectionEvent;

import selection.SelectionLogger;

import app.util.AnimationEndAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Two-button YES/NO dialog driven by gamepad focus. Back and outside touches cannot cancel it, so
 * it closes only through dismiss() or a button click.
 */
public final class ArcadeDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
    public final ImageView bgImage;
    public final ExecutorService executor;
    public boolean ignoreFocus;
    public final ConfigMap listener;
    public final int mode;
    public boolean pendingAction;
    public final RelativeLayout noButton;
    public final TextView noLabel;
    public final ImageView noSelector;
    public final RelativeLayout root;
    public final TextView title;
    public final RelativeLayout yesButton;
    public final TextView yesLabel;
    public final ImageView yesSelector;

    public ArcadeDialog(Activity activity, ConfigMap configMap) {
        // The theme is looked up by name at runtime. If the style is missing, getIdentifier
        // returns 0 and the default dialog theme is used.
        super(activity, activity.getResources().getIdentifier("ArcadeDialog", "style", activity.getPackageName()));
        this.mode = 7;
        super.setCancelable(false);
        if (super.getWindow() != null) {
            AnimationEndAdapter.prepareWindow(super.getWindow());
        }
        super.setCanceledOnTouchOutside(false);
        // A single thread runs the re-sent key events one at a time, in the order they were
        // submitted.
        this.executor = Executors.newSingleThreadExecutor();
        this.pendingAction = false;
        // Must be true before the listeners are attached and requestFocus runs below, so that the
        // first focus change plays no sound.
        this.ignoreFocus = true;
        this.listener = configMap;
        int dialogWidth = InputCompat.truncateToInt(800);
        int dialogHeight = InputCompat.truncateToInt(400);
        this.root = new RelativeLayout(getContext());
        this.bgImage = new ImageView(getContext());
        this.bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.bgImage.setImageResource(InputCompat.getDrawableResourceId(getContext(), "login_dialog_bg"));
        // The background gets the same size as the window attributes set further down, so it fills
        // the whole dialog.
        this.root.addView(this.bgImage, new RelativeLayout.LayoutParams(dialogWidth, dialogHeight));
        this.title = new TextView(getContext());
        this.title.setTextColor(Color.parseColor("#F7BB0D"));
        float textSize = (float) InputCompat.truncateToInt(30);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in raw pixels and does not follow
        // the user's font scale.
        this.title.setTextSize(0, textSize);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 14 is CENTER_HORIZONTAL.
        layoutParams.addRule(14);
        layoutParams.topMargin = InputCompat.truncateToInt(52);
        this.root.addView(this.title, layoutParams);
        this.yesButton = new RelativeLayout(getContext());
        this.yesButton.setBackgroundResource(InputCompat.getDrawableResourceId(getContext(), "game_modle_item_bg"));
        this.yesButton.setFocusableInTouchMode(true);
        this.yesButton.setFocusable(true);
        // onClick reads tag 0 as YES and tag 1 as NO. Changing these values changes which action
        // runs.
        this.yesButton.setTag(0);
        int itemWidth = InputCompat.truncateToInt(722);
        int itemHeight = InputCompat.truncateToInt(82);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams2.addRule(14);
        layoutParams2.topMargin = InputCompat.truncateToInt(136);
        this.root.addView(this.yesButton, layoutParams2);
        this.yesSelector = new ImageView(getContext());
        this.yesSelector.setScaleType(ImageView.ScaleType.FIT_XY);
        // The selector starts GONE (8). onFocusChange shows it only while its button has focus.
        this.yesSelector.setVisibility(8);
        this.yesSelector.setImageResource(InputCompat.getDrawableResourceId(getContext(), "game_modle_item_sel"));
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams3.addRule(14);
        // The selector uses the button's size and top margin so it covers the button exactly. It
        // is added after the button, so it draws on top.
        layoutParams3.topMargin = layoutParams2.topMargin;
        this.root.addView(this.yesSelector, layoutParams3);
        this.yesLabel = new TextView(getContext());
        this.yesLabel.setText("YES");
        this.yesLabel.setTextColor(-1);
        this.yesLabel.setTextSize(0, textSize);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
        // Vertical (15) plus horizontal (14) centering puts the label in the middle of the button.
        layoutParams4.addRule(15);
        layoutParams4.addRule(14);
        this.yesButton.addView(this.yesLabel, layoutParams4);
        this.noButton = new RelativeLayout(getContext());
        this.noButton.setFocusableInTouchMode(true);
        this.noButton.setBackgroundResource(InputCompat.getDrawableResourceId(getContext(), "game_modle_item_bg"));
        this.noButton.setFocusable(true);
        this.noButton.setTag(1);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams5.addRule(14);
        layoutParams5.topMargin = InputCompat.truncateToInt(230);
        this.root.addView(this.noButton, layoutParams5);
        this.noSelector = new ImageView(getContext());
        this.noSelector.setVisibility(8);
        this.noSelector.setScaleType(ImageView.ScaleType.FIT_XY);
        this.noSelector.setImageResource(InputCompat.getDrawableResourceId(getContext(), "game_modle_item_sel"));
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams6.addRule(14);
        // Must stay equal to noButton's top margin, or the highlight will drift off the button.
        layoutParams6.topMargin = InputCompat.truncateToInt(230);
        this.root.addView(this.noSelector, layoutParams6);
        this.noLabel = new TextView(getContext());
        this.noLabel.setText("NO");
        this.noLabel.setTextColor(-1);
        this.noLabel.setTextSize(0, (float) InputCompat.truncateToInt(28));
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13 is CENTER_IN_PARENT, the same placement YES gets from rules 14 and 15.
        layoutParams7.addRule(13);
        this.noButton.addView(this.noLabel, layoutParams7);
        super.setContentView(this.root);
        this.yesButton.setOnClickListener(this);
        this.noButton.setOnClickListener(this);
        this.yesButton.setOnFocusChangeListener(this);
        this.noButton.setOnFocusChangeListener(this);
        // Only NO has the START listener; YES does not.
        this.noButton.setOnKeyListener(new DismissKeyListener(this));
        // NO takes the initial focus, so a confirm press before any navigation lands on NO.
        this.noButton.requestFocus();
        Window window = super.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = dialogWidth;
        attributes.height = dialogHeight;
        // Dims whatever is behind the dialog to 40%.
        attributes.dimAmount = 0.4f;
        window.setAttributes(attributes);
        Context context = getContext();
        window.setWindowAnimations(context.getResources().getIdentifier("ArcadeDialogAnim", "style", context.getPackageName()));
    }

    @Override
    public final void show() {
        // Goes through showDialog, which does nothing if the dialog is already showing.
        showDialog();
    }

    // Maps gamepad A/B to DPAD_CENTER/BACK and swallows the other gamepad buttons.
    public final boolean handleKey(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        if (keyCode == 96) {
            // A (96) is rewritten to DPAD_CENTER (23) and handed to the executor instead of being
            // dispatched here. Returning true stops the original A event.
            keyEvent = new KeyEvent(keyEvent.getDownTime(), keyEvent.getEventTime(), keyEvent.getAction(), 23, keyEvent.getRepeatCount(), keyEvent.getMetaState(), keyEvent.getDeviceId(), -100, keyEvent.getFlags());
            this.executor.execute(new CallbackTask(14, keyEvent));
            return true;
        } else if (keyCode == 97) {
            // B (97) is rewritten to BACK (4) in the same way.
            keyEvent = new KeyEvent(keyEvent.getDownTime(), keyEvent.getEventTime(), keyEvent.getAction(), 4, keyEvent.getRepeatCount(), keyEvent.getMetaState(), keyEvent.getDeviceId(), -100, keyEvent.getFlags());
            this.executor.execute(new CallbackTask(14, keyEvent));
            return true;
        } else {
            switch (keyCode) {
                // C, X, Y, Z and START are consumed and do nothing else.
                case 98:
                case 99:
                case 100:
                case 101:
                case 108:
                    return true;
                default:
                    // Calls the superclass dispatch, not this class's override, so this method
                    // does not re-enter itself.
                    return super.dispatchKeyEvent(keyEvent);
            }
        }
    }

    public final void showDialog() {
        if (!isShowing()) {
            // The bars are hidden only after super.show(), and only when the dialog was not
            // already visible.
            super.show();
            Window window = getWindow();
            getWindow().getDecorView();
            ConfigMap controller = AnimationEndAdapter.getWindowController(window);
            ((ViewController) controller.data).hideBars();
            ((ViewController) controller.data).applyBehavior();
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        executor.shutdown();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only the first START key-down (repeat 0) counts, and only while NO has focus.
        // performClick runs onClick, which dismisses the dialog; handleKey then consumes the same
        // event.
        if (keyEvent.getKeyCode() == 108 && keyEvent.getAction() == 0 && keyEvent.getRepeatCount() < 1) {
            keyEvent.getRepeatCount();
            RelativeLayout relativeLayout = this.noButton;
            if (relativeLayout.isFocused()) {
                keyEvent.getKeyCode();
                relativeLayout.performClick();
            }
        }
        return handleKey(keyEvent);
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before any callback runs, so a callback that opens another
        // dialog sees this one already closed. dismiss() also ends the executor once its queued
        // keys are sent.
        dismiss();
        boolean runNoAction = true;
        // YES: the onYes callback runs only when the listener and its onYes are both non-null.
        // Otherwise the click just closes the dialog.
        if (((Integer) view.getTag()).intValue() == 0) {
            SelectionLogger.getInstance(getContext()).log(SelectionEvent.CONFIRM_SELECTION);
            int currentMode = this.mode;
            if (currentMode != 13) {
                if (currentMode == 6) {
                    this.pendingAction = true;
                    Resources resources = getContext().getResources();
                    Context context = getContext();
                    resources.getString(resources.getIdentifier("dialog_screen_now", "string", context.getPackageName()));
                    throw new NullPointerException();
                } else {
                    ConfigMap configMap = this.listener;
                    if (configMap != null) {
                        CallbackHolder callbackHolder = (CallbackHolder) configMap.data;
                        Runnable yesAction = (Runnable) callbackHolder.onYes;
                        if (yesAction != null) {
                            yesAction.run();
                            return;
                        }
                    }
                    return;
                }
            } else {
                return;
            }
        }
        if (((Integer) view.getTag()).intValue() == 1) {
            if (this.mode == 6) {
                SelectionLogger.getInstance(getContext()).log(SelectionEvent.CONFIRM_SELECTION);
                this.pendingAction = false;
                Resources resources2 = getContext().getResources();
                Context context2 = getContext();
                resources2.getString(resources2.getIdentifier("dialog_screen_now", "string", context2.getPackageName()));
                throw new NullPointerException();
            }
            SelectionLogger.getInstance(getContext()).log(SelectionEvent.CONFIRM_SELECTION);
            int currentMode = this.mode;
            // NO runs onNo only when the listener is non-null. A null onNo is skipped.
            if (currentMode == 13 || this.listener == null) {
                runNoAction = false;
            }
            if (runNoAction) {
                CallbackHolder callbackHolder2 = (CallbackHolder) this.listener.data;
                Runnable noAction = (Runnable) callbackHolder2.onNo;
                if (noAction != null) {
                    noAction.run();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The first focus change comes from the initial requestFocus and plays no sound.
        if (this.ignoreFocus) {
            this.ignoreFocus = false;
        } else {
            if (hasFocus) {
                SelectionLogger.getInstance(getContext()).log(SelectionEvent.TOGGLE_SELECTION);
            }
        }
        int currentMode = this.mode;
        // True exactly when mode is 7.
        if (!(currentMode == 0 || currentMode != 7)) {
            if (hasFocus) {
                if (view == this.yesButton) {
                    ImageView imageView = this.yesSelector;
                    if (imageView != null) {
                        imageView.setVisibility(0);
                    }
                } else if (view == this.noButton) {
                    ImageView imageView2 = this.noSelector;
                    if (imageView2 != null) {
                        imageView2.setVisibility(0);
                    }
                }
            } else if (view == this.yesButton) {
                ImageView imageView3 = this.yesSelector;
                if (imageView3 != null) {
                    imageView3.setVisibility(8);
                }
            } else if (view == this.noButton) {
                ImageView imageView4 = this.noSelector;
                if (imageView4 != null) {
                    imageView4.setVisibility(8);
                }
            }
        }
        int modeValue = this.mode;
        // True exactly when mode is 13.
        if (!(modeValue == 0 || modeValue != 13)) {
            if (hasFocus) {
                if (view == this.yesButton) {
                    ImageView imageView5 = this.yesSelector;
                    if (imageView5 != null) {
                        imageView5.setVisibility(0);
                    }
                } else if (view == this.noButton) {
                    ImageView imageView6 = this.noSelector;
                    if (imageView6 != null) {
                        imageView6.setVisibility(0);
                    }
                }
            } else if (view == this.yesButton) {
                ImageView imageView7 = this.yesSelector;
                if (imageView7 != null) {
                    imageView7.setVisibility(8);
                }
            } else if (view == this.noButton) {
                ImageView imageView8 = this.noSelector;
                if (imageView8 != null) {
                    imageView8.setVisibility(8);
                }
            }
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Always reports key-up as unhandled.
        return false;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    // Re-sends the event with another key code on the background executor.
    public final void sendKey(int keyCode, KeyEvent keyEvent) {
        keyEvent = new KeyEvent(keyEvent.getDownTime(), keyEvent.getEventTime(), keyEvent.getAction(), keyCode, keyEvent.getRepeatCount(), keyEvent.getMetaState(), keyEvent.getDeviceId(), -100, keyEvent.getFlags());
        this.executor.execute(new CallbackTask(14, keyEvent));
    }
}
