/*
 * The two selection events SelectionLogger turns into UI sound effects.
 */
package selection;

public enum SelectionEvent {
    CONFIRM_SELECTION,
    TOGGLE_SELECTION
}
