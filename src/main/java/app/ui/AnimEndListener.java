/*
 * Animation end callback for ActionBarDelegate, with two behaviours chosen by kind. Kind 0 ends a
 * hide: it resets overlay translations, makes the container GONE, clears the running animator,
 * finishes any pending action mode with its callback and asks the overlay layout to apply window
 * insets again. Any other kind only clears the animator and requests a new layout of the
 * container.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import app.actionmode.ActionMode;
import app.util.AnimationEndAdapter;
import androidx.core.view.ViewCompat;

public final class AnimEndListener extends AnimationEndAdapter {
    public final int kind;
    public final ActionBarDelegate owner;

    public AnimEndListener(ActionBarDelegate owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd() {
        switch(this.kind) {
            case 0: {
                // The container has finished hiding: reset it and release the pending action mode.
                if(this.owner.overlayMode) {
                    View contentView = this.owner.contentView;
                    if(contentView != null) {
                        // In overlay mode the content and the container both go back to a zero
                        // vertical offset.
                        contentView.setTranslationY(0.0f);
                        this.owner.actionBarContainer.setTranslationY(0.0f);
                    }
                }
                // GONE, so the hidden container takes no layout space.
                this.owner.actionBarContainer.setVisibility(View.GONE);
                this.owner.actionBarContainer.setTransitioning(false);
                // No animator is recorded once this one has ended.
                this.owner.currentAnimator = null;
                ActionMode actionMode = this.owner.actionMode;
                if(actionMode != null) {
                    actionMode.finish(this.owner.actionModeCallback);
                    // Both fields are cleared after finish, so the same action mode is not
                    // finished twice.
                    this.owner.actionModeCallback = null;
                    this.owner.actionMode = null;
                }
                ActionBarOverlayLayout overlayLayout = this.owner.overlayLayout;
                if(overlayLayout != null) {
                    // Insets are applied again now that the container is gone.
                    ViewCompat.requestApplyInsets(overlayLayout);
                }
                return;
            }
            default: {
                ActionBarDelegate owner = this.owner;
                // Clears the finished animator before asking the container for a new layout.
                owner.currentAnimator = null;
                owner.actionBarContainer.requestLayout();
            }
        }
    }
}
