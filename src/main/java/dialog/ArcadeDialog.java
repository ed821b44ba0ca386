/*
 * Builds a fixed-size YES/NO confirmation dialog entirely in code and handles its clicks, focus
 * changes and gamepad keys. The constructor lays out a background, a title and two focusable
 * button layouts, tagged 0 for YES and 1 for NO. Each button is covered by a selector image that
 * onFocusChange shows only while that button has focus, and NO gets the first focus.
 * dispatchKeyEvent passes every key to handleKey, which turns gamepad A and B into DPAD_CENTER and
 * BACK events queued on a single-thread executor. A click dismisses the dialog, which also shuts
 * the executor down, logs the choice and runs the onYes or onNo Runnable from the CallbackHolder
 * inside the ConfigMap.
 */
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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ArcadeDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
    public final ImageView bgImage;
    /**
     * One thread, so key events queued by handleKey and sendKey run one at a time in queue order;
     * dismiss shuts it down, so it accepts no new tasks after that.
     */
    public final ExecutorService executor;
    /**
     * Starts true and is cleared by the first onFocusChange call, which is how that call skips the
     * toggle sound.
     */
    public boolean ignoreFocus;
    /**
     * May be null, in which case onClick runs no callback. Otherwise its data field must hold a
     * CallbackHolder, because onClick casts it without a check.
     */
    public final ConfigMap listener;
    /**
     * Set to 7 by the constructor and final, so onClick and onFocusChange take their mode 7 paths.
     */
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
        // The theme is looked up by name with getIdentifier at run time, so it depends on a style
        // named ArcadeDialog existing in the app package.
        super(activity, activity.getResources().getIdentifier("ArcadeDialog", "style", activity.getPackageName()));
        this.mode = 7;
        // Not cancelable and, below, not closed by outside touches, so the dialog goes away only
        // through dismiss, as in a button click.
        super.setCancelable(false);
        if (super.getWindow() != null) {
            AnimationEndAdapter.prepareWindow(super.getWindow());
        }
        super.setCanceledOnTouchOutside(false);
        this.executor = Executors.newSingleThreadExecutor();
        this.pendingAction = false;
        this.ignoreFocus = true;
        this.listener = configMap;
        // Both sizes pass through InputCompat.truncateToInt, and the same results size the
        // background image here and the window attributes at the end, so the window and its
        // background always match.
        int dialogWidth = InputCompat.truncateToInt(800);
        int dialogHeight = InputCompat.truncateToInt(400);
        this.root = new RelativeLayout(getContext());
        this.bgImage = new ImageView(getContext());
        // FIT_XY stretches the background to exactly dialogWidth by dialogHeight, whatever the
        // image's own aspect ratio.
        this.bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.bgImage.setImageResource(InputCompat.getDrawableResourceId(getContext(), "login_dialog_bg"));
        this.root.addView(this.bgImage, new RelativeLayout.LayoutParams(dialogWidth, dialogHeight));
        this.title = new TextView(getContext());
        this.title.setTextColor(Color.parseColor("#F7BB0D"));
        float textSize = InputCompat.truncateToInt(30);
        // The size is in raw pixels and does not follow the user's font scale.
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Vertical layout, in the values given to truncateToInt: title 52 from the top, YES at 136
        // and NO at 230, both 82 tall, so YES ends at 218 and leaves 12 before NO.
        titleParams.topMargin = InputCompat.truncateToInt(52);
        this.root.addView(this.title, titleParams);
        this.yesButton = new RelativeLayout(getContext());
        this.yesButton.setBackgroundResource(InputCompat.getDrawableResourceId(getContext(), "game_modle_item_bg"));
        this.yesButton.setFocusableInTouchMode(true);
        this.yesButton.setFocusable(true);
        // onClick reads this tag as an Integer to tell YES (0) from NO (1); any view given this
        // click listener needs an Integer tag.
        this.yesButton.setTag(0);
        int itemWidth = InputCompat.truncateToInt(722);
        int itemHeight = InputCompat.truncateToInt(82);
        RelativeLayout.LayoutParams yesButtonParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        yesButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        yesButtonParams.topMargin = InputCompat.truncateToInt(136);
        this.root.addView(this.yesButton, yesButtonParams);
        this.yesSelector = new ImageView(getContext());
        this.yesSelector.setScaleType(ImageView.ScaleType.FIT_XY);
        // The selector starts GONE. onFocusChange shows it only while its button has focus.
        this.yesSelector.setVisibility(View.GONE);
        this.yesSelector.setImageResource(InputCompat.getDrawableResourceId(getContext(), "game_modle_item_sel"));
        RelativeLayout.LayoutParams yesSelectorParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        yesSelectorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Copying the button's margin keeps the selector over YES, with the same size and
        // centering. It is added to root after the button, so it draws on top of it.
        yesSelectorParams.topMargin = yesButtonParams.topMargin;
        this.root.addView(this.yesSelector, yesSelectorParams);
        this.yesLabel = new TextView(getContext());
        this.yesLabel.setText("YES");
        this.yesLabel.setTextColor(Color.WHITE);
        this.yesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        RelativeLayout.LayoutParams yesLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Vertical plus horizontal centering puts the label in the middle of the button.
        yesLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        yesLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.yesButton.addView(this.yesLabel, yesLabelParams);
        this.noButton = new RelativeLayout(getContext());
        this.noButton.setFocusableInTouchMode(true);
        this.noButton.setBackgroundResource(InputCompat.getDrawableResourceId(getContext(), "game_modle_item_bg"));
        this.noButton.setFocusable(true);
        this.noButton.setTag(1);
        RelativeLayout.LayoutParams noButtonParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        noButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        noButtonParams.topMargin = InputCompat.truncateToInt(230);
        this.root.addView(this.noButton, noButtonParams);
        this.noSelector = new ImageView(getContext());
        this.noSelector.setVisibility(View.GONE);
        this.noSelector.setScaleType(ImageView.ScaleType.FIT_XY);
        this.noSelector.setImageResource(InputCompat.getDrawableResourceId(getContext(), "game_modle_item_sel"));
        RelativeLayout.LayoutParams noSelectorParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        noSelectorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Unlike YES, the NO selector recomputes its margin with a second call instead of copying
        // noButtonParams, so moving NO means changing both values.
        noSelectorParams.topMargin = InputCompat.truncateToInt(230);
        this.root.addView(this.noSelector, noSelectorParams);
        this.noLabel = new TextView(getContext());
        this.noLabel.setText("NO");
        this.noLabel.setTextColor(Color.WHITE);
        // The NO label is set from 28, while the title and YES label share textSize from 30.
        this.noLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, InputCompat.truncateToInt(28));
        RelativeLayout.LayoutParams noLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The same placement YES gets from its two centering rules.
        noLabelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.noButton.addView(this.noLabel, noLabelParams);
        // The whole view tree is built before setContentView, and the listeners are attached after
        // it.
        super.setContentView(this.root);
        this.yesButton.setOnClickListener(this);
        this.noButton.setOnClickListener(this);
        this.yesButton.setOnFocusChangeListener(this);
        this.noButton.setOnFocusChangeListener(this);
        // This START key listener is attached to NO only.
        this.noButton.setOnKeyListener(new DismissKeyListener(this));
        // NO is given focus before the dialog is shown, which makes it the default choice.
        this.noButton.requestFocus();
        Window window = super.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = dialogWidth;
        attributes.height = dialogHeight;
        // Dims the screen behind the dialog by 0.4, on the 0 to 1 scale of dimAmount.
        attributes.dimAmount = 0.4f;
        window.setAttributes(attributes);
        Context context = getContext();
        // Enter and exit animations come from a style looked up by name, as the theme is above.
        window.setWindowAnimations(context.getResources().getIdentifier("ArcadeDialogAnim", "style", context.getPackageName()));
    }

    @Override
    public final void show() {
        // Routing through showDialog means every show also runs the ViewController calls made
        // after super.show.
        showDialog();
    }

    // Maps gamepad A/B to DPAD_CENTER/BACK and swallows the other gamepad buttons.
    public final boolean handleKey(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
            // A is rewritten to DPAD_CENTER and handed to the executor instead of being
            // dispatched here. Returning true stops the original A event.
            keyEvent = new KeyEvent(keyEvent.getDownTime(), keyEvent.getEventTime(), keyEvent.getAction(), KeyEvent.KEYCODE_DPAD_CENTER, keyEvent.getRepeatCount(), keyEvent.getMetaState(), keyEvent.getDeviceId(), -100, keyEvent.getFlags());
            // The rewritten event keeps the original action, so both the down and the up of A are
            // queued, each as its own task.
            this.executor.execute(new CallbackTask(14, keyEvent));
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            // B is rewritten to BACK in the same way.
            keyEvent = new KeyEvent(keyEvent.getDownTime(), keyEvent.getEventTime(), keyEvent.getAction(), KeyEvent.KEYCODE_BACK, keyEvent.getRepeatCount(), keyEvent.getMetaState(), keyEvent.getDeviceId(), -100, keyEvent.getFlags());
            this.executor.execute(new CallbackTask(14, keyEvent));
            return true;
        } else {
            // The remaining gamepad face buttons and START are consumed with nothing done. Any
            // other key, such as a DPAD move between YES and NO, goes through the Dialog's normal
            // dispatch.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BUTTON_C:
                case KeyEvent.KEYCODE_BUTTON_X:
                case KeyEvent.KEYCODE_BUTTON_Y:
                case KeyEvent.KEYCODE_BUTTON_Z:
                case KeyEvent.KEYCODE_BUTTON_START:
                    return true;
                default:
                    // This must call super and not this.dispatchKeyEvent, because this class's
                    // dispatchKeyEvent calls handleKey and would recurse without end.
                    return super.dispatchKeyEvent(keyEvent);
            }
        }
    }

    public final void showDialog() {
        // The isShowing guard makes repeated show calls do nothing while the dialog is up, so the
        // window setup below runs once per showing.
        if (!isShowing()) {
            super.show();
            Window window = getWindow();
            getWindow().getDecorView();
            // Runs after super.show so that the window is already displayed when the
            // ViewController held in the ConfigMap for this window hides the bars and applies its
            // behavior.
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
        // Only the first key-down of START counts, because auto-repeats have a repeat count of 1
        // or more, so holding START clicks NO once. It clicks only when NO has focus, and the
        // event still reaches handleKey, which consumes START.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() < 1) {
            if (this.noButton.isFocused()) {
                this.noButton.performClick();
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
        // Tag 0 is YES; after logging CONFIRM_SELECTION, every YES path ends inside this block, so
        // the NO block below is not reached for a YES click.
        if ((Integer) view.getTag() == 0) {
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
                    // With mode 7 this is the path taken. onYes runs only when both the listener
                    // and its onYes are non-null; if either is null, the logged event is the only
                    // effect.
                    ConfigMap configMap = this.listener;
                    if (configMap != null) {
                        CallbackHolder callbackHolder = (CallbackHolder) configMap.data;
                        Runnable yesAction = callbackHolder.onYes;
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
        // Tag 1 is NO.
        if ((Integer) view.getTag() == 1) {
            if (this.mode == 6) {
                SelectionLogger.getInstance(getContext()).log(SelectionEvent.CONFIRM_SELECTION);
                this.pendingAction = false;
                Resources resources = getContext().getResources();
                Context context = getContext();
                resources.getString(resources.getIdentifier("dialog_screen_now", "string", context.getPackageName()));
                throw new NullPointerException();
            }
            SelectionLogger.getInstance(getContext()).log(SelectionEvent.CONFIRM_SELECTION);
            int currentMode = this.mode;
            // runNoAction becomes false when the listener is null, which keeps the cast below from
            // touching null. For example, a dialog built with a null ConfigMap logs the NO click
            // and runs nothing.
            if (currentMode == 13 || this.listener == null) {
                runNoAction = false;
            }
            if (runNoAction) {
                CallbackHolder callbackHolder = (CallbackHolder) this.listener.data;
                Runnable noAction = callbackHolder.onNo;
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
        // With mode 7, gaining focus shows the focused button's selector and losing it hides it.
        // Moving from NO to YES therefore hides noSelector, shows yesSelector and logs one
        // TOGGLE_SELECTION for YES.
        if (this.mode == 7) {
            if (hasFocus) {
                if (view == this.yesButton) {
                    if (this.yesSelector != null) {
                        this.yesSelector.setVisibility(View.VISIBLE);
                    }
                } else if (view == this.noButton) {
                    if (this.noSelector != null) {
                        this.noSelector.setVisibility(View.VISIBLE);
                    }
                }
            } else if (view == this.yesButton) {
                if (this.yesSelector != null) {
                    this.yesSelector.setVisibility(View.GONE);
                }
            } else if (view == this.noButton) {
                if (this.noSelector != null) {
                    this.noSelector.setVisibility(View.GONE);
                }
            }
        }
        if (this.mode == 13) {
            if (hasFocus) {
                if (view == this.yesButton) {
                    if (this.yesSelector != null) {
                        this.yesSelector.setVisibility(View.VISIBLE);
                    }
                } else if (view == this.noButton) {
                    if (this.noSelector != null) {
                        this.noSelector.setVisibility(View.VISIBLE);
                    }
                }
            } else if (view == this.yesButton) {
                if (this.yesSelector != null) {
                    this.yesSelector.setVisibility(View.GONE);
                }
            } else if (view == this.noButton) {
                if (this.noSelector != null) {
                    this.noSelector.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    // Re-sends the event with another key code on the background executor.
    public final void sendKey(int keyCode, KeyEvent keyEvent) {
        // Applies the same rewrite that handleKey applies to A and B, but with the caller's key
        // code. Timing, action, repeat count, meta state, device and flags are copied from the
        // original event.
        keyEvent = new KeyEvent(keyEvent.getDownTime(), keyEvent.getEventTime(), keyEvent.getAction(), keyCode, keyEvent.getRepeatCount(), keyEvent.getMetaState(), keyEvent.getDeviceId(), -100, keyEvent.getFlags());
        this.executor.execute(new CallbackTask(14, keyEvent));
    }
}
