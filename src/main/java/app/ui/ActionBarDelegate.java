/*
 * A plain holder for the action bar's views, the running animator, and the current action mode
 * with its callback. It has no behaviour, so every field is set and read from outside.
 */
package app.ui;

import android.animation.Animator;
import android.view.View;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.ActionBarOverlayLayout;

import app.actionmode.ActionMode;

/** The action bar's views and the animation and action mode that are under way. */
public class ActionBarDelegate {
    public boolean overlayMode;
    public View contentView;
    public ActionBarContainer actionBarContainer;
    public ActionBarOverlayLayout overlayLayout;
    public Animator currentAnimator;
    public ActionMode actionMode;
    public ActionMode.Callback actionModeCallback;
}
