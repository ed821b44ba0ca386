/*
 * Lets callers hand a ColorStateList tint to an implementing button.
 */
package app.widget;

import android.content.res.ColorStateList;

/** A compound button that tints its own button drawable. */
public interface TintableCompoundButton {
    void setSupportButtonTintList(ColorStateList tint);
}
