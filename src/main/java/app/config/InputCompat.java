/*
 * Static helpers that pick a platform API by Build.VERSION.SDK_INT and fall back to older calls or
 * to reflection on hidden fields and methods, alongside focus-search geometry, scrollbar math, and
 * loaders for input bindings, core options, hardware layouts and native libraries. Reflective
 * handles live in static fields, each guarded by a *Checked flag, so a lookup runs once per
 * process and a null handle afterwards means that feature is skipped. Key configs flow from a
 * file, asset or stream through parseKeyConfig into a ConfigMap layer; mergeBindings combines
 * layers, and describeBindings and logKeyBindings render them. Core options are layered from
 * bundled assets and then external files, with later files overriding earlier keys. Native
 * libraries are copied out of the APK with a CRC sidecar, so an unchanged copy is reused.
 */
package app.config;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.icu.text.DecimalFormatSymbols;
import android.os.Build;
import android.os.Trace;
import android.text.InputType;
import android.text.Layout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Property;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EdgeEffect;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.AnimatedFragment;
import androidx.fragment.app.FragmentAnimationInfo;
import androidx.fragment.app.FragmentTransaction;

import app.anim.AnimRes;
import app.anim.ViewIds;
import callback.CallbackHolder;
import app.util.AnimationEndAdapter;
import app.input.InputNameTables;
import app.input.JsonFileFilter;
import app.input.KeyAction;
import app.input.KeyCombo;
import config.ConfigMap;
import app.recycler.LayoutManagerHelper;
import app.recycler.OrientationHelper;
import app.recycler.ScrollHelper;
import app.text.TextLayoutParams;
import app.transition.LayoutTransitionSetup;
import app.transition.PathPropertyAdapter;
import app.transition.TransitionIds;
import math.Interpolation;
import app.widget.ActionModeCallbackWrapper;
import app.widget.TintableCompoundButton;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract instance hooks sit beside a large set of static helpers; static methods cannot call
 * these hooks without an instance, so the hooks' contract lies with callers elsewhere.
 */
public abstract class InputCompat {

    /**
     * Reflective handles are looked up lazily and stored here. Each is paired with one of the
     * *Checked flags below, so a lookup is attempted at most once per process and a null handle
     * after the check means the feature is skipped.
     */
    public static Field buttonDrawableField;
    public static Field unthemedEntriesField;
    public static Field layoutSuppressedField;
    public static Field overlapAnchorField;
    public static Field cachedField;
    public static Field otherCachedField;
    public static Class themedResourceCacheClass;
    public static Method setWindowLayoutTypeMethod;
    public static Method cancelTransitionMethod;

    public static LayoutTransitionSetup layoutTransitionSetup;

    /**
     * Each flag turns true after the first lookup attempt, whether or not it succeeded, which
     * stops repeated reflection and repeated log lines on every later call.
     */
    public static boolean overlapAnchorChecked;
    public static boolean buttonDrawableChecked;
    public static boolean windowLayoutTypeChecked;
    public static boolean unthemedEntriesChecked;
    public static boolean layoutSuppressedChecked;
    public static boolean cancelMethodChecked;
    public static boolean themedResourceCacheChecked;
    public static boolean cachedFieldChecked;
    public static boolean otherCachedFieldChecked;

    public abstract boolean isReady();
    public abstract int clampViewPositionHorizontal(int left, View child);
    public abstract int clampViewPositionVertical(int top, View child);
    public abstract boolean tryCaptureView(int pointerId, View child);
    public abstract void onViewReleased(View releasedChild, float xvel, float yvel);
    public abstract void onViewPositionChanged(View changedView, int left, int top);
    public abstract void onStateChanged(int state);

    public abstract void onAnimationEnd();
    public abstract void onAnimationStart();
    public abstract void setPropertyValue(Object object, float value);
    public abstract float getFloatValue(Object object);
    public abstract View getViewAt(int position);
    public abstract Object parseResult(Intent intent, int resultCode);

    /**
     * Defaults for the optional hooks are zero items, zero offset and no drag handling, so a
     * subclass only overrides what it uses.
     */
    public int getItemCount() {
        return 0;
    }
    public int getOffsetForView(View view) {
        return 0;
    }
    public boolean canHandleDrag() {
        return false;
    }

    /**
     * Empty bodies make these callbacks opt-in.
     */
    public void onViewCaptured(int pointerId, View changedView) {}
    public void onViewDragFinished() {}
    public void onStateReset() {}
    public void onDragRange(int top, int bottom) {}


    /**
     * Starts true and is cleared the first time suppressLayout throws NoSuchMethodError on API 18
     * to 28; after that, setLayoutSuppressed does nothing on those levels.
     */
    public static boolean suppressLayoutSupported = true;

    /**
     * On API 28 and up the TextView's own metrics params are used as they are. Below that, the
     * params are rebuilt from the view's paint plus break strategy, hyphenation and a direction
     * heuristic, so text measured with them follows the view's settings.
     */
    public static TextLayoutParams createTextLayoutParams(TextView view) {
        if (Build.VERSION.SDK_INT >= 28) {
            return new TextLayoutParams(view.getTextMetricsParams());
        }

        // A new TextPaint copied from the view's paint, so later changes to the view's paint do
        // not reach the returned params.
        TextPaint textPaint = new TextPaint(view.getPaint());
        // These defaults only matter below API 23; from 23 they are replaced just below with the
        // view's own values. Below API 18 the heuristic stays null.
        int breakStrategy = Build.VERSION.SDK_INT >= 23 ? Layout.BREAK_STRATEGY_HIGH_QUALITY : 0;
        int hyphenationFrequency = Build.VERSION.SDK_INT >= 23 ? Layout.HYPHENATION_FREQUENCY_NORMAL : 0;
        TextDirectionHeuristic textDirectionHeuristic = Build.VERSION.SDK_INT >= 18
                ? TextDirectionHeuristics.FIRSTSTRONG_LTR : null;

        if (Build.VERSION.SDK_INT >= 23) {
            breakStrategy = view.getBreakStrategy();
            hyphenationFrequency = view.getHyphenationFrequency();
        }

        if (Build.VERSION.SDK_INT >= 18) {
            // Password fields are forced to LTR regardless of layout or text direction.
            if (view.getTransformationMethod() instanceof PasswordTransformationMethod) {
                textDirectionHeuristic = TextDirectionHeuristics.LTR;
            } else if (Build.VERSION.SDK_INT >= 28
                    && (view.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {

                String digitStrings = DecimalFormatSymbols.getInstance(
                        view.getTextLocale()).getDigitStrings()[0];
                int directionality = Character.getDirectionality(digitStrings.codePointAt(0));

                textDirectionHeuristic = (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                        || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC)
                        ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
            } else {
                // Maps the view's text direction to the matching heuristic. FIRST_STRONG uses the
                // layout direction to pick its fallback, so an RTL layout gives FIRSTSTRONG_RTL.
                // Any unlisted value falls into the default branch and behaves as FIRST_STRONG.
                boolean isRtlLocale = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                switch (view.getTextDirection()) {
                    default:
                    case View.TEXT_DIRECTION_FIRST_STRONG:
                        textDirectionHeuristic = (isRtlLocale)
                                ? TextDirectionHeuristics.FIRSTSTRONG_RTL
                                : TextDirectionHeuristics.FIRSTSTRONG_LTR;
                        break;
                    case View.TEXT_DIRECTION_ANY_RTL:
                        textDirectionHeuristic = TextDirectionHeuristics.ANYRTL_LTR;
                        break;
                    case View.TEXT_DIRECTION_LTR:
                        textDirectionHeuristic = TextDirectionHeuristics.LTR;
                        break;
                    case View.TEXT_DIRECTION_RTL:
                        textDirectionHeuristic = TextDirectionHeuristics.RTL;
                        break;
                    case View.TEXT_DIRECTION_LOCALE:
                        textDirectionHeuristic = TextDirectionHeuristics.LOCALE;
                        break;
                    case View.TEXT_DIRECTION_FIRST_STRONG_LTR:
                        textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                        break;
                    case View.TEXT_DIRECTION_FIRST_STRONG_RTL:
                        textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        break;
                }
            }
        }
        return new TextLayoutParams(textPaint, textDirectionHeuristic, breakStrategy, hyphenationFrequency);
    }

    /**
     * Multiplying by 1.0f sends the int through float. Values up to 2^24 in magnitude come back
     * unchanged; larger ones round to the nearest representable float, so 16777217 returns
     * 16777216.
     */
    public static int truncateToInt(int v) {
        return (int) ((1.0f * v));
    }

    // -------------------------------------------------------------------------
    //  Position / distance helpers
    // -------------------------------------------------------------------------

    public static boolean isInDirection(int direction, Rect source, Rect dest) {
        // FOCUS_LEFT requires that source reaches further right than dest, or starts at or past
        // dest's right edge, and that source's left edge is strictly right of dest's left edge.
        // With source 100..200, dest 0..150 passes, while dest 100..150 fails because the left
        // edges are equal. Any other direction value throws.
        switch (direction) {
            case View.FOCUS_LEFT:
                return (source.right > dest.right || source.left >= dest.right)
                        && source.left > dest.left;
            case View.FOCUS_UP:
                return (source.bottom > dest.bottom || source.top >= dest.bottom)
                        && source.top > dest.top;
            case View.FOCUS_RIGHT:
                return (source.left < dest.left || source.right <= dest.left)
                        && source.right < dest.right;
            case View.FOCUS_DOWN:
                return (source.top < dest.top || source.bottom <= dest.top)
                        && source.bottom < dest.bottom;
        }
        throw new IllegalArgumentException(
                "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    public static boolean isBetterCandidate(int direction, Rect source,
                                            Rect candidate, Rect best) {
        // If best is in the beam, or the candidate is not, the result is false without any
        // distance check. So only an in-beam candidate can beat an out-of-beam best.
        boolean candidateInBeam = isInBeam(direction, source, candidate);
        boolean bestInBeam = isInBeam(direction, source, best);
        if (bestInBeam || !candidateInBeam) return false;

        // A best rect that is not fully in the given direction loses to the candidate.
        switch (direction) {
            case View.FOCUS_LEFT:
                if (source.left < best.right) return true; break;
            case View.FOCUS_UP:
                if (source.top < best.bottom) return true; break;
            case View.FOCUS_RIGHT:
                if (source.right > best.left) return true; break;
            case View.FOCUS_DOWN:
                if (source.bottom > best.top) return true; break;
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        // For left and right, every candidate that reaches this point wins, whichever branch the
        // switch above took.
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            return true;
        }
        // For up and down, the candidate wins when its near-edge gap is below best's far-edge
        // distance, with that bound raised to at least 1. For FOCUS_DOWN with source.bottom 100,
        // candidate.top 130 and best.bottom 150, the check is 30 < 50, so true.
        final int cDist = getEdgeDistance(direction, source, candidate);
        final int bFarEdge;
        switch (direction) {
            case View.FOCUS_LEFT:
                bFarEdge = source.left - best.left;
                break;
            case View.FOCUS_UP:
                bFarEdge = source.top - best.top;
                break;
            case View.FOCUS_RIGHT:
                bFarEdge = best.right - source.right;
                break;
            case View.FOCUS_DOWN:
                bFarEdge = best.bottom - source.bottom;
                break;
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        return cDist < Math.max(1, bFarEdge);
    }

    /**
     * The beam is source's extent across the direction of travel. Edges that only touch count as
     * inside because both tests use >= and <=; for FOCUS_UP, source spanning 0..100 and dest
     * spanning 100..150 are in the beam.
     */
    public static boolean isInBeam(int direction, Rect source, Rect dest) {
        switch (direction) {
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return (dest.right >= source.left && dest.left <= source.right);
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                return (dest.bottom >= source.top && dest.top <= source.bottom);
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Gap between source's leading edge and dest's facing edge, clamped to 0 when they overlap.
     * FOCUS_RIGHT with source.right 200 and dest.left 250 gives 50.
     */
    public static int getEdgeDistance(int direction, Rect source, Rect dest) {
        switch (direction) {
            case View.FOCUS_RIGHT:
                return Math.max(0, dest.left - source.right);
            case View.FOCUS_UP:
                return Math.max(0, source.top - dest.bottom);
            case View.FOCUS_LEFT:
                return Math.max(0, source.left - dest.right);
            case View.FOCUS_DOWN:
                return Math.max(0, dest.top - source.bottom);
        }
        throw new IllegalArgumentException(
                "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * Measures misalignment across the direction of travel: horizontal moves compare vertical
     * centers, and vertical moves compare horizontal centers. Integer halving truncates, so a rect
     * spanning 0..101 has its center at 50.
     */
    public static int getCenterDistance(int direction, Rect source, Rect dest) {
        switch (direction) {
            case View.FOCUS_RIGHT:
            case View.FOCUS_LEFT:
                return Math.abs((source.top + source.height() / 2) - (dest.top + dest.height() / 2));
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return Math.abs((source.left + source.width() / 2) - (dest.left + dest.width() / 2));
        }
        throw new IllegalArgumentException(
                "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * Returns 0 when nothing is laid out or either edge child is null. Without smooth scrolling
     * the extent counts visible adapter positions, so positions 3 and 7 give 5. With it, the
     * extent is the pixels from the start child's decorated start to the end child's decorated
     * end, capped at the helper's total space.
     */
    public static int computeScrollExtent(ScrollHelper state, OrientationHelper helper,
                                          View startChild, View endChild, LayoutManagerHelper layoutManager,
                                          boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null
                || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return Math.abs(LayoutManagerHelper.getPosition(startChild)
                    - LayoutManagerHelper.getPosition(endChild)) + 1;
        }
        final int laidOutArea = helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild);
        return Math.min(helper.getTotalSpace(), laidOutArea);
    }

    public static int computeScrollOffset(ScrollHelper state, OrientationHelper helper,
                                          View startChild, View endChild, LayoutManagerHelper lm,
                                          boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (lm.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null
                || endChild == null) {
            return 0;
        }

        final int minPosition = Math.min(LayoutManagerHelper.getPosition(startChild),
                LayoutManagerHelper.getPosition(endChild));
        final int maxPosition = Math.max(LayoutManagerHelper.getPosition(startChild),
                LayoutManagerHelper.getPosition(endChild));
        // Items hidden before the first visible one, counted from the far end in reverse layouts.
        // With 100 items and visible positions 10..14 this is 10 normally, and 100 - 14 - 1 = 85
        // when reversed.
        final int itemsBefore = reverseLayout
                ? Math.max(0, state.getItemCount() - maxPosition - 1)
                : Math.max(0, minPosition);
        if (!smoothScrollbarEnabled) {
            return itemsBefore;
        }

        final int laidOutArea = Math.abs(helper.getDecoratedEnd(endChild)
                - helper.getDecoratedStart(startChild));
        final int laidOutRange = Math.abs(LayoutManagerHelper.getPosition(startChild)
                - LayoutManagerHelper.getPosition(endChild)) + 1;
        // Spreads the laid-out pixels evenly over the visible rows; 500 px over positions 10..14
        // gives 100 px per row.
        final float avgSizePerRow = (float) laidOutArea / laidOutRange;

        // Pixels for the hidden items plus how far the start child sits past the start padding.
        // With 10 items before, 100 px per row, padding 0 and a decorated start of -30, the offset
        // is 1030.
        return Math.round(itemsBefore * avgSizePerRow
                + (helper.getStartAfterPadding() - helper.getDecoratedStart(startChild)));
    }

    /**
     * Without smooth scrolling the range is the item count, which matches the position-based
     * extent and offset. With it, the average row size is multiplied by the item count and
     * truncated; 500 px over 5 rows with 100 items gives 10000.
     */
    public static int computeScrollRange(ScrollHelper state, OrientationHelper helper,
                                         View startChild, View endChild, LayoutManagerHelper lm,
                                         boolean smoothScrollbarEnabled) {
        if (lm.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null
                || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return state.getItemCount();
        }
        final int laidOutArea = helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild);
        final int laidOutRange = Math.abs(LayoutManagerHelper.getPosition(startChild)
                - LayoutManagerHelper.getPosition(endChild)) + 1;
        return (int) ((float)laidOutArea / laidOutRange * state.getItemCount());
    }

    // -------------------------------------------------------------------------
    //  Path animation — API 21 path animator, property adapter on older versions
    // -------------------------------------------------------------------------

    public static ObjectAnimator createPathAnimator(Object target, Property property, Path path) {
        // From API 21 the path drives the property directly. Earlier, a PathPropertyAdapter built
        // from the property and path is animated with values from 0 to 1.
        if (Build.VERSION.SDK_INT >= 21) {
            return ObjectAnimatorApi21.ofPath(target, property, path);
        }
        return ObjectAnimator.ofFloat(target, new PathPropertyAdapter(property, path), 0.0f, 1.0f);
    }

    // -------------------------------------------------------------------------
    //  TextView compound drawable helpers
    //
    //  setTextAppearance        — API 23
    //  getCompoundDrawablesRelative / RTL resolve — API 17/18
    // -------------------------------------------------------------------------

    public static void setTextAppearanceCompat(TextView view, int resId) {
        // Both branches apply a style resource; the older overload also needs the view's context.
        if (Build.VERSION.SDK_INT >= 23) {
            view.setTextAppearance(resId);
        } else {
            //noinspection deprecation
            view.setTextAppearance(view.getContext(), resId);
        }
    }

    public static void setCompoundDrawablesCompat(
            TextView view,
            Drawable start, Drawable top, Drawable end, Drawable bottom) {
        // On API 17, relative start and end are mapped by hand: in an RTL layout, start goes to
        // the right slot and end to the left. Below 17, start is always placed on the left.
        if (Build.VERSION.SDK_INT >= 18) {
            view.setCompoundDrawablesRelative(start, top, end, bottom);
        } else if (Build.VERSION.SDK_INT >= 17) {
            boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            view.setCompoundDrawables(isRtl ? end : start, top, isRtl ? start : end, bottom);
        } else {
            view.setCompoundDrawables(start, top, end, bottom);
        }
    }

    /**
     * Returns drawables in start, top, end, bottom order. On API 17 the platform array is left,
     * top, right, bottom, so in RTL slots 0 and 2 are swapped in place in the array the view
     * returned.
     */
    public static Drawable[] getCompoundDrawablesRelative(TextView view) {
        if (Build.VERSION.SDK_INT >= 18) {
            return view.getCompoundDrawablesRelative();
        } else if (Build.VERSION.SDK_INT >= 17) {
            boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            Drawable[] drawables = view.getCompoundDrawables();
            if (isRtl) {
                Drawable tmp = drawables[2];
                drawables[2] = drawables[0];
                drawables[0] = tmp;
            }
            return drawables;
        } else {
            return view.getCompoundDrawables();
        }
    }

    // -------------------------------------------------------------------------
    //  CompoundButton tint / drawable access
    //
    //  setButtonTintList        — API 21
    //  getButtonDrawable        — API 23
    // -------------------------------------------------------------------------

    public static void setButtonTint(CompoundButton button, ColorStateList tint) {
        // Below API 21 only views implementing TintableCompoundButton get the tint; for any other
        // button the call does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            button.setButtonTintList(tint);
        } else if (button instanceof TintableCompoundButton) {
            ((TintableCompoundButton) button).setSupportButtonTintList(tint);
        }
    }

    /**
     * Below API 23 the drawable is read from the private mButtonDrawable field, looked up once. If
     * a read throws IllegalAccessException, the handle is dropped; the checked flag stays true, so
     * every later call returns null without retrying.
     */
    public static Drawable getButtonDrawable(CompoundButton button) {
        if (Build.VERSION.SDK_INT >= 23) {
            return button.getButtonDrawable();
        } else {
            if (!buttonDrawableChecked) {
                try {
                    buttonDrawableField = CompoundButton.class.getDeclaredField("mButtonDrawable");
                    buttonDrawableField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.i("CompoundButtonCompat", "Failed to retrieve mButtonDrawable field", e);
                }
                buttonDrawableChecked = true;
            }
            if (buttonDrawableField != null) {
                try {
                    return (Drawable) buttonDrawableField.get(button);
                } catch (IllegalAccessException e) {
                    Log.i("CompoundButtonCompat", "Failed to get button drawable via reflection", e);
                    buttonDrawableField = null;
                }
            }
            return null;
        }
    }

    // -------------------------------------------------------------------------
    //  ViewGroup layout suppression
    //
    //  suppressLayout           — API 18
    //  below API 18             — LayoutTransition swap, cancel and
    //                             mLayoutSuppressed via reflection
    //  PopupWindow windowLayout — API 23, reflection on older
    // -------------------------------------------------------------------------

    public static void setLayoutSuppressed(ViewGroup viewGroup, boolean suppress) {
        // Picks one of three strategies by API level. From 29 it calls suppressLayout directly. On
        // 18 to 28 it makes a guarded direct call that disables itself on NoSuchMethodError. Below
        // 18 it emulates suppression by swapping LayoutTransitions and clearing mLayoutSuppressed
        // by reflection.
        if (Build.VERSION.SDK_INT >= 29) {
            viewGroup.suppressLayout(suppress);
        } else if (Build.VERSION.SDK_INT >= 18) {
            if (suppressLayoutSupported) {
                try {
                    viewGroup.suppressLayout(suppress);
                } catch (NoSuchMethodError e) {
                    suppressLayoutSupported = false;
                }
            }
        } else {
            // One shared LayoutTransitionSetup is built on first use, with the animators for all
            // five transition types set to null. It is installed on every group being suppressed.
            if (layoutTransitionSetup == null) {
                layoutTransitionSetup = new LayoutTransitionSetup();
                layoutTransitionSetup.setAnimator(LayoutTransition.APPEARING, null);
                layoutTransitionSetup.setAnimator(LayoutTransition.CHANGE_APPEARING, null);
                layoutTransitionSetup.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
                layoutTransitionSetup.setAnimator(LayoutTransition.DISAPPEARING, null);
                layoutTransitionSetup.setAnimator(LayoutTransition.CHANGING, null);
            }
            if (suppress) {
                final LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
                if (layoutTransition != null) {
                    // A running transition is cancelled through the hidden cancel method before
                    // the swap. That method is looked up once, and lookup or invoke failures are
                    // only logged.
                    if (layoutTransition.isRunning()) {
                        if (!cancelMethodChecked) {
                            try {
                                Method cancelMethod = LayoutTransition.class.getDeclaredMethod("cancel");
                                cancelMethod.setAccessible(true);
                                cancelTransitionMethod = cancelMethod;
                            } catch (NoSuchMethodException e) {
                                Log.i("ViewGroupUtilsApi14", "Failed to access cancel method by reflection");
                            }
                            cancelMethodChecked = true;
                        }
                        if (cancelTransitionMethod != null) {
                            try {
                                cancelTransitionMethod.invoke(layoutTransition);
                            } catch (IllegalAccessException e) {
                                Log.i("ViewGroupUtilsApi14", "Failed to access cancel method by reflection");
                            } catch (InvocationTargetException e) {
                                Log.i("ViewGroupUtilsApi14", "Failed to invoke cancel method by reflection");
                            }
                        }
                    }
                    // The group's own transition is saved in a view tag so unsuppressing can
                    // restore it. The shared instance is never saved, so a second suppress call
                    // cannot overwrite the saved original.
                    if (layoutTransition != layoutTransitionSetup) {
                        viewGroup.setTag(TransitionIds.transition_layout_save, layoutTransition);
                    }
                }
                viewGroup.setLayoutTransition(layoutTransitionSetup);
            } else {
                // Unsuppressing first removes the shared transition. It then clears the hidden
                // mLayoutSuppressed flag and requests a layout, but only when that flag had been
                // true.
                viewGroup.setLayoutTransition(null);
                if (!layoutSuppressedChecked) {
                    try {
                        layoutSuppressedField = ViewGroup.class.getDeclaredField("mLayoutSuppressed");
                        layoutSuppressedField.setAccessible(true);
                    } catch (NoSuchFieldException e) {
                        Log.i("ViewGroupUtilsApi14", "Failed to access mLayoutSuppressed field by reflection");
                    }
                    layoutSuppressedChecked = true;
                }

                boolean layoutSuppressed = false;
                if (layoutSuppressedField != null) {
                    try {
                        layoutSuppressed = layoutSuppressedField.getBoolean(viewGroup);
                        if (layoutSuppressed) {
                            layoutSuppressedField.setBoolean(viewGroup, false);
                        }
                    } catch (IllegalAccessException e) {
                        Log.i("ViewGroupUtilsApi14", "Failed to get mLayoutSuppressed field by reflection");
                    }
                    if (layoutSuppressed) {
                        viewGroup.requestLayout();
                    }
                }
                // The saved transition, if any, is restored and its tag cleared, so a later
                // suppress starts from the group's current transition.
                final LayoutTransition layoutTransition =
                        (LayoutTransition) viewGroup.getTag(TransitionIds.transition_layout_save);
                if (layoutTransition != null) {
                    viewGroup.setTag(TransitionIds.transition_layout_save, null);
                    viewGroup.setLayoutTransition(layoutTransition);
                }
            }
        }
    }

    /** Applies the given window layout type to a PopupWindow, via reflection before API 23. */
    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        // Below API 23 the hidden setter is looked up once. Any exception during lookup or
        // invocation is swallowed, which leaves the window's layout type as it was.
        if (Build.VERSION.SDK_INT >= 23) {
            popupWindow.setWindowLayoutType(layoutType);
        } else {
            if (!windowLayoutTypeChecked) {
                try {
                    Method m = PopupWindow.class.getDeclaredMethod(
                            "setWindowLayoutType", int.class);
                    m.setAccessible(true);
                    setWindowLayoutTypeMethod = m;
                } catch (Exception e) {
                    // method unavailable on this build
                }
                windowLayoutTypeChecked = true;
            }
            if (setWindowLayoutTypeMethod != null) {
                try {
                    setWindowLayoutTypeMethod.invoke(popupWindow, layoutType);
                } catch (Exception e) {
                    // invocation failed — ignored
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    //  setFirstBaselineToTop — API 28 / top padding fallback
    // -------------------------------------------------------------------------

    public static void setFirstBaselineToTop(TextView view, int top) {
        // Before API 28 the distance is emulated with top padding. The metric is top when font
        // padding is included and ascent otherwise, and both are negative, so top 40 with ascent
        // -28 sets padding 12. When top is not larger than the metric's magnitude, the padding is
        // left unchanged.
        AnimationEndAdapter.requireNonNegative(top);
        if (Build.VERSION.SDK_INT >= 28) {
            view.setFirstBaselineToTopHeight(top);
            return;
        }

        final Paint.FontMetricsInt fontMetrics = view.getPaint().getFontMetricsInt();
        final int fontMetricsTop = view.getIncludeFontPadding()
                ? fontMetrics.top
                : fontMetrics.ascent;
        if (top > Math.abs(fontMetricsTop)) {
            view.setPadding(view.getPaddingLeft(),
                    top + fontMetricsTop,
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    // -------------------------------------------------------------------------
    //  setLastBaselineToBottom — always uses TextView API (no platform version dep)
    // -------------------------------------------------------------------------

    public static void setLastBaselineToBottom(TextView view, int bottom) {
        AnimationEndAdapter.requireNonNegative(bottom);
        final Paint.FontMetricsInt fontMetrics = view.getPaint().getFontMetricsInt();
        final int fontMetricsBottom = view.getIncludeFontPadding()
                ? fontMetrics.bottom
                : fontMetrics.descent;
        // Bottom and descent lie below the baseline and are positive, so the padding is the
        // requested distance minus that metric: 20 with descent 7 gives 13. A distance no larger
        // than the metric leaves the padding unchanged.
        if (bottom > Math.abs(fontMetricsBottom)) {
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop(),
                    view.getPaddingRight(),
                    bottom - fontMetricsBottom);
        }
    }

    /**
     * Empties the mUnthemedEntries LongSparseArray of the passed object, which must be a
     * ThemedResourceCache instance. The class and field are each looked up once; if either is
     * missing the call returns at once, and a null array is left alone.
     */
    public static void flushThemedResourceCache(Object resources) {
        if (!themedResourceCacheChecked) {
            try {
                themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException e) {
                Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", e);
            }
            themedResourceCacheChecked = true;
        }
        if (themedResourceCacheClass == null) return;

        if (!unthemedEntriesChecked) {
            Field f;
            try {
                f = themedResourceCacheClass.getDeclaredField("mUnthemedEntries");
                f.setAccessible(true);
                unthemedEntriesField = f;
            } catch (NoSuchFieldException e) {
                Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e);
            }
            unthemedEntriesChecked = true;
        }
        final Field f = unthemedEntriesField;
        if (f == null) return;

        LongSparseArray entries = null;
        try {
            entries = (LongSparseArray) f.get(resources);
        } catch (IllegalAccessException e) {
            Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e);
        }

        if (entries != null) {
            entries.clear();
        }
    }

    public static ActionMode.Callback wrapActionModeCallback(
            ActionMode.Callback callback, TextView textView) {
        // Only API levels 26 and 27 get the wrapper. A callback that already is an
        // ActionModeCallbackWrapper is returned unchanged, so repeated calls never wrap twice.
        if (Build.VERSION.SDK_INT >= 26
                && Build.VERSION.SDK_INT <= 27
                && !(callback instanceof ActionModeCallbackWrapper)) {
            return new ActionModeCallbackWrapper(callback, textView);
        }
        return callback;
    }

    // -------------------------------------------------------------------------
    //  EdgeEffect
    //
    //  onPull(deltaX, displacement) — API 21 overload; fallback on older devices
    //  uses the legacy onPull(float) single-argument overload.
    // -------------------------------------------------------------------------

    public static void onPullEdge(EdgeEffect edgeEffect, float deltaX, float displacement) {
        // Below API 21 the displacement is dropped and only the pull distance reaches the effect.
        if (Build.VERSION.SDK_INT >= 21) {
            edgeEffect.onPull(deltaX, displacement);
        } else {
            edgeEffect.onPull(deltaX);
        }
    }

    // -------------------------------------------------------------------------
    //  Trace — Trace#isEnabled, with a reflective isTagEnabled fallback from API 18
    // -------------------------------------------------------------------------

    public static Method isTagEnabledMethod;
    /**
     * Cached TRACE_TAG_APP value, read together with isTagEnabledMethod on the first reflective
     * call.
     */
    public static long traceTagAppValue;

    /**
     * Uses Trace.isEnabled while no reflective method is cached. If that call fails with
     * NoSuchMethodError or NoClassDefFoundError, it falls back to the hidden isTagEnabled from API
     * 18. Once that method is cached, later calls skip Trace.isEnabled entirely.
     */
    public static boolean isTraceEnabled() {
        try {
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError  e) {
            // fall through to the reflective lookup
        }
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                if (isTagEnabledMethod == null) {
                    traceTagAppValue = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                    isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", long.class);
                }
                // isTagEnabled is static, so the receiver is null. An exception thrown inside it
                // is unwrapped and rethrown, while lookup failures are logged and the method
                // reports false.
                return (Boolean) isTagEnabledMethod.invoke(null, traceTagAppValue);
            } catch (Exception e) {
                if (e instanceof InvocationTargetException) {
                    final Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    } else {
                        throw new RuntimeException(cause);
                    }
                } else {
                    Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
                }
            }
        }
        return false;
    }


    // PopupWindow
    //
    //  setOverlapAnchor — API 23, reflection on API 21–22
    // -------------------------------------------------------------------------

    public static void setOverlapAnchor(PopupWindow popupWindow, boolean overlapAnchor) {
        // From 23 the public setter is used. On 21 and 22 the private mOverlapAnchor field is set
        // through a handle fetched once. Below 21 nothing happens.
        if (Build.VERSION.SDK_INT >= 23) {
            popupWindow.setOverlapAnchor(overlapAnchor);
        } else if (Build.VERSION.SDK_INT >= 21) {
            if (!overlapAnchorChecked) {
                try {
                    Field field = PopupWindow.class.getDeclaredField("mOverlapAnchor");
                    field.setAccessible(true);
                    overlapAnchorField = field;
                } catch (NoSuchFieldException e) {
                    Log.i("PopupWindowCompatApi21", "Could not fetch mOverlapAnchor field from PopupWindow", e);
                }
                overlapAnchorChecked = true;
            }
            if (overlapAnchorField != null) {
                try {
                    overlapAnchorField.set(popupWindow, overlapAnchor);
                } catch (IllegalAccessException e) {
                    Log.i("PopupWindowCompatApi21", "Could not set overlap anchor field in PopupWindow", e);
                }
            }
        }
    }

    /**
     * Never returns null. A missing file or any parse failure yields a ConfigMap holding whatever
     * bindings were put before the failure, or none. The stream is closed by try-with-resources,
     * and only the file name labels the parse logs.
     */
    public static ConfigMap loadKeyConfigFile(File file) {
        ConfigMap config = new ConfigMap(16);
        if (!file.exists()) {
            Log.d("InputKeyConfigLoader", "Config not found (using empty layer): " + file.getPath());
            return config;
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            parseKeyConfig(config, fis, file.getName());
        } catch (Exception e) {
            Log.e("InputKeyConfigLoader", "Failed to load key config: " + file.getPath(), e);
        }
        return config;
    }

    /**
     * Any IOException, from opening the asset or closing it, gives a fresh empty layer. Parse
     * errors are handled inside loadKeyConfigStream and do not reach this catch.
     */
    public static ConfigMap loadKeyConfigAsset(AssetManager assets, String assetPath) {
        try (InputStream is = assets.open(assetPath)) {
            return loadKeyConfigStream(is, "assets/" + assetPath);
        } catch (IOException e) {
            Log.d("InputKeyConfigLoader", "Asset not found (using empty layer): " + assetPath);
            return new ConfigMap(16);
        }
    }

    /**
     * A null stream is treated as an empty layer. The stream is not closed here, so the caller
     * keeps ownership of it.
     */
    public static ConfigMap loadKeyConfigStream(InputStream is, String sourceName) {
        ConfigMap config = new ConfigMap(16);
        if (is == null) {
            Log.d("InputKeyConfigLoader", "Config stream is null (using empty layer): " + sourceName);
            return config;
        }
        try {
            parseKeyConfig(config, is, sourceName);
        } catch (Exception e) {
            Log.e("InputKeyConfigLoader", "Failed to load key config from stream: " + sourceName, e);
        }
        return config;
    }

    /**
     * Reads a JSON object that maps key names to 'PORT:TARGET' strings and puts one binding per
     * recognised key into config. Each target is tried as a button mask first and then as an
     * analog target. Most bad entries are logged and counted as skipped rather than thrown;
     * malformed JSON and stream errors do escape as exceptions.
     */
    public static void parseKeyConfig(ConfigMap config, InputStream is, String source)
            throws IOException, JSONException {
        JSONObject json = new JSONObject(readStreamAsString(is));
        int loaded = 0;
        int skipped = 0;

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys starting with an underscore, such as '_comment', are ignored and not counted as
            // skipped.
            if (key.startsWith("_")) continue;
            String value = json.getString(key);
            // parseKeyCode signals an unknown name with a negative result.
            int androidKey = InputNameTables.parseKeyCode(key);
            if (androidKey < 0) {
                Log.w("InputKeyConfigLoader", "Unknown key name '" + key + "' in " + source);
                skipped++;
                continue;
            }
            if (value.trim().isEmpty()) {
                // An empty value binds the key as blocked (type -1).
                ((SparseArray) config.data).put(androidKey,
                        new KeyAction(0, -1, 0, 0));
                loaded++;
                continue;
            }
            // Only the first colon splits port from target, so '0:A:B' gives port 0 and target
            // 'A:B'.
            int colonIndex = value.indexOf(':');
            if (colonIndex < 0) {
                Log.w("InputKeyConfigLoader",
                        "Invalid binding format '" + value + "' for key '" + key
                                + "' — expected PORT:TARGET");
                skipped++;
                continue;
            }
            int port;
            try {
                // Any int parses as a port, including negatives; ' 1 ' trims to 1.
                port = Integer.parseInt(value.substring(0, colonIndex).trim());
            } catch (NumberFormatException e) {
                Log.w("InputKeyConfigLoader", "Invalid port in '" + value + "'");
                skipped++;
                continue;
            }
            String target = value.substring(colonIndex + 1).trim();

            // An empty target after the colon also blocks the key.
            if (target.isEmpty()) {
                ((SparseArray) config.data).put(androidKey,
                        new KeyAction(0, -1, 0, 0));
                loaded++;
                continue;
            }

            // Try button mask, by name or as a number
            Integer buttonMask = InputNameTables.buttonMasksByName.get(target.toUpperCase(Locale.ROOT));
            // Names are matched case-insensitively by upper-casing in Locale.ROOT. This numeric
            // fallback runs before the analog checks, so a plain non-negative number such as '7'
            // becomes button mask 7.
            if (buttonMask == null) {
                try {
                    buttonMask = Integer.parseInt(target);
                } catch (NumberFormatException ignored) {}
            }
            // Button bindings go through config.put with port and mask. Blocked and analog
            // bindings instead write KeyAction objects straight into the SparseArray.
            if (buttonMask != null && buttonMask >= 0) {
                config.put(androidKey, port, buttonMask);
                loaded++;
                continue;
            }

            // Try analog target, by name or as a number
            Integer analogTarget = InputNameTables.analogAxesByName.get(target.toUpperCase(Locale.ROOT));
            if (analogTarget == null) {
                // When the analog table has no match, the eight fixed names map to codes 1 through
                // 8 in the order listed. Any other text is tried as a number and becomes null if
                // it is not one.
                switch (target.toUpperCase(Locale.ROOT)) {
                    case "ANALOG_LEFT_UP":     analogTarget = 1; break;
                    case "ANALOG_LEFT_DOWN":   analogTarget = 2; break;
                    case "ANALOG_LEFT_LEFT":   analogTarget = 3; break;
                    case "ANALOG_LEFT_RIGHT":  analogTarget = 4; break;
                    case "ANALOG_RIGHT_UP":    analogTarget = 5; break;
                    case "ANALOG_RIGHT_DOWN":  analogTarget = 6; break;
                    case "ANALOG_RIGHT_LEFT":  analogTarget = 7; break;
                    case "ANALOG_RIGHT_RIGHT": analogTarget = 8; break;
                    default: {
                        try {
                            analogTarget = Integer.parseInt(target);
                        } catch (NumberFormatException e) {
                            analogTarget = null;
                        }
                        break;
                    }
                }
            }
            // A negative number that neither table lists, as in '0:-3', ends up here as a negative
            // value and is logged as an unknown target.
            if (analogTarget != null && analogTarget >= 0) {
                // type 5: analog binding
                ((SparseArray) config.data).put(androidKey,
                        new KeyAction(port, 5, 0, analogTarget));
                loaded++;
                continue;
            }

            Log.w("InputKeyConfigLoader", "Unknown emulator target '" + target + "' in " + source);
            skipped++;
        }
        // The counts cover only this call, and blocked keys count as loaded.
        Log.d("InputKeyConfigLoader",
                "Loaded " + loaded + " mappings from " + source
                        + (skipped > 0 ? " (" + skipped + " skipped)" : ""));
    }

    /**
     * Returns a human-readable description of a single {@link KeyAction}.
     *
     * Blocked actions (type -1) read "(blocked)".  For button actions (type 1), looks up the
     * name in {@link InputNameTables#buttonMaskNames} and falls back to a hex string.  Any other
     * action is looked up by its analog code in {@link InputNameTables#analogNamesByCode}.
     */
    public static String describeBinding(KeyAction action) {
        final String detail;
        if (action.type == -1) {
            detail = "(blocked)";
        } else if (action.type == 1) {
            String name = InputNameTables.buttonMaskNames.get(action.buttonMask);
            // An unnamed mask falls back to hex, so mask 64 reads '0x40'; an unnamed analog code
            // reads as its decimal value.
            detail = name != null ? name : "0x" + Integer.toHexString(action.buttonMask);
        } else {
            String name = InputNameTables.analogNamesByCode.get(action.analogCode);
            detail = name != null ? name : String.valueOf(action.analogCode);
        }
        return detail;
    }

    /**
     * Adds one text line per binding in config to output, keyed by key code. When it is called for
     * several layers in turn, each key keeps the line from the last layer that binds it. A null
     * config adds nothing.
     */
    public static void describeBindings(SparseArray output, ConfigMap config, String layer)
    {
        if (config == null) return;
        SparseArray bindings = (SparseArray) config.data;
        for (int i = 0; i < bindings.size(); i++) {
            int keyCode = bindings.keyAt(i);
            KeyAction action = (KeyAction) bindings.valueAt(i);
            // Key names come from buttonNamesByCode first, then from Interpolation.intToName with
            // a KEYCODE_ prefix.
            String keyName = InputNameTables.buttonNamesByCode.get(keyCode);
            if (keyName == null) keyName = Interpolation.intToName(keyCode, "KEYCODE_");
            String binding = keyName
                    + "(" + keyCode + ") → port"
                    + action.port + ":"
                    + describeBinding(action)
                    + " [" + layer + "]";
            output.put(keyCode, binding);
        }
    }

    /**
     * Logs the bindings of the given {@link ConfigMap} layer, one line per {@link KeyAction},
     * or a single note when the layer is missing or empty.
     */
    public static void logKeyBindings(String tag, ConfigMap config) {
        // A null layer and an empty layer each produce one line. All output goes under the
        // 'EmulatorActivity' log tag, with the given tag in brackets.
        if(config == null || config.isEmpty()) {
            Log.d("EmulatorActivity", "[" + tag + "] (empty / not loaded)");
            return;
        }
        SparseArray bindings = (SparseArray) config.data;
        for (int i = 0; i < bindings.size(); i++) {
            int keyCode = bindings.keyAt(i);
            KeyAction action = (KeyAction) bindings.valueAt(i);
            String keyName = InputNameTables.buttonNamesByCode.get(keyCode);
            if (keyName == null) keyName = Interpolation.intToName(keyCode, "KEYCODE_");
            Log.d("EmulatorActivity", "[" + tag + "] " + keyName + "(" + keyCode + ") → port"
                    + action.port + ":"
                    + describeBinding(action));
        }
    }

    /**
     * Overlays src onto dst. Keys in both end up with src's action, keys only in dst stay, and a
     * null action in src never erases a dst binding. Both maps must be non-null and backed by
     * SparseArray data.
     */
    public static void mergeBindings(ConfigMap dst, ConfigMap src) {
        SparseArray source = (SparseArray) src.data;
        for (int i = 0; i < source.size(); i++) {
            int keyCode = source.keyAt(i);
            KeyAction action = (KeyAction) source.valueAt(i);
            if (action != null) ((SparseArray) dst.data).put(keyCode, action);
        }
    }

    /**
     * Builds one ordered option map from up to four files, applied as bundled core, bundled game,
     * external core, then external game. A later file overwrites earlier values for the same key,
     * so an external per-game file wins, while each key keeps the position of its first insertion.
     */
    public static LinkedHashMap loadCoreOptions(Context context, String coreLibName, String gameName) {
        // A trailing '.so' is stripped before the option file name is built, so 'libcore.so' and
        // 'libcore' read the same files.
        if (coreLibName.endsWith(".so")) {
            coreLibName = coreLibName.substring(0, coreLibName.length() - 3);
        }
        final String coreOptFile = Interpolation.appendSuffix(coreLibName, ".opt");

        // Without a game name, only the two core files are read.
        final String gameOptFile = (gameName != null && !gameName.isEmpty())
                ? gameName + ".opt"
                : null;

        final LinkedHashMap coreOptions = new LinkedHashMap<>();
        loadBundledCoreOptions(context, coreOptFile, coreOptions);
        if (gameOptFile != null) {
            loadBundledCoreOptions(context, gameOptFile, coreOptions);
        }

        loadExternalCoreOptions(context, coreOptFile, coreOptions);
        if (gameOptFile != null) {
            loadExternalCoreOptions(context, gameOptFile, coreOptions);
        }

        if (!coreOptions.isEmpty()) {
            Log.i("CoreOptionsLoader",
                    "Loaded " + coreOptions.size() + " option(s) for core: " + coreLibName
                            + (gameOptFile != null ? ", game: " + gameName : ""));
            // Every loaded pair is logged at debug level, values included.
            for (Map.Entry<String, String> e : (Set<Map.Entry<String, String>>) coreOptions.entrySet()) {
                Log.d("CoreOptionsLoader", "    " + e.getKey() + " = " + e.getValue());
            }
        }
        return coreOptions;
    }


    // -------------------------------------------------------------------------
    //  Core option files (bundled assets, then external overrides)
    // -------------------------------------------------------------------------

    public static void loadBundledCoreOptions(Context context, String fileName,
                                              LinkedHashMap map) {
        // Bundled files live under the assets folder 'core_options/'. A missing asset only logs at
        // debug level and leaves the map unchanged.
        final String path = "core_options/" + fileName;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(path)))) {
            readOptionLines(reader, map);
        } catch (IOException e) {
            Log.d("CoreOptionsLoader", "No bundled core options asset: " + path);
        }
    }

    public static void loadExternalCoreOptions(Context context, String fileName,
                                               LinkedHashMap map) {
        // External overrides sit in a 'core_options' folder of the app's external files dir.
        // Nothing is read when that dir is null or the file is absent, and lines applied before a
        // read error stay in the map.
        final File externalDir = context.getExternalFilesDir(null);
        if (externalDir == null) return;
        final File optFile = new File(new File(externalDir, "core_options"), fileName);
        if (!optFile.exists()) return;
        try (BufferedReader reader = new BufferedReader(new FileReader(optFile))) {
            readOptionLines(reader, map);
            Log.i("CoreOptionsLoader", "Applied external core options: " + optFile.getAbsolutePath());
        } catch (IOException e) {
            Log.w("CoreOptionsLoader", "Failed to read external core options: " + e.getMessage());
        }
    }

    /** Reads key=value lines from the reader into map, skipping blank and '#' lines. */
    public static void readOptionLines(BufferedReader reader, LinkedHashMap map)
            throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int eq = line.indexOf('=');
            // Lines without '=' or starting with it are skipped. Only the first '=' splits, so 'a
            // = b=c' gives key 'a' and value 'b=c'. An empty value, as in 'a=', is stored as an
            // empty string, and a repeated key keeps its last value.
            if (eq < 1) continue;
            String key = line.substring(0, eq).trim();
            String val = line.substring(eq + 1).trim();
            if (!key.isEmpty()) map.put(key, val);
        }
    }

    // formatNameWithIds
    // -------------------------------------------------------------------------

    /**
     * Returns a display-safe string of the form {@code "BaseName_0000_0000"} with
     * version and revision codes encoded as zero-padded lowercase hex.  Any non-alphanumeric
     * run in {@code baseName} is collapsed to a single underscore.
     *
     * Example: {@code formatNameWithIds("Dual Shock 2", 0x0100, 0x0010)} returns
     * {@code "Dual_Shock_2_0100_0010"}.
     */
    public static String formatNameWithIds(String baseName, int version, int revision) {
        // Replace non-alphanumeric runs with a single underscore, strip leading/trailing ones.
        String safe = baseName.replaceAll("[^A-Za-z0-9]+", "_").replaceAll("^_+|_+$", "");
        // %04x pads to at least four digits but does not truncate, and a negative int prints as
        // eight hex digits, so -1 becomes 'ffffffff'. A name with no letters or digits leaves safe
        // empty, giving '_0100_0010'.
        return String.format(Locale.US, "%s_%04x_%04x", safe, version, revision);
    }

    public static CallbackHolder createFragmentAnimation(
            Context context,
            AnimatedFragment fragment,
            boolean enter,
            boolean isPop
    ) {
        // Picks one of four animation resources by isPop and enter, and takes transit from the
        // same info. Both read as 0 when the fragment has no animation info.
        int transit = 0;
        FragmentAnimationInfo animationInfo = fragment.animationInfo;
        if (animationInfo == null) {
            transit = 0;
        } else {
            transit = animationInfo.nextTransition;
        }
        int nextAnim = 0;
        if (isPop) {
            if (enter) {
                if (animationInfo != null) {
                    nextAnim = animationInfo.popEnterAnim;
                } else {
                    nextAnim = 0;
                }
            } else {
                if (animationInfo != null) {
                    nextAnim = animationInfo.popExitAnim;
                } else {
                    nextAnim = 0;
                }
            }
        } else {
            if (enter) {
                if (animationInfo != null) {
                    nextAnim = animationInfo.enterAnim;
                } else {
                    nextAnim = 0;
                }
            } else {
                if (animationInfo != null) {
                    nextAnim = animationInfo.exitAnim;
                } else {
                    nextAnim = 0;
                }
            }
        }
        // After they are read, the fragment's stored animations are set to zero through
        // setAnimations, and the visible-removing-view tag is cleared from its container.
        fragment.setAnimations(0, 0, 0, 0);
        if (fragment.container != null) {
            Object tagObj = fragment.container
                    .getTag(ViewIds.visible_removing_fragment_view_tag);
            if (tagObj != null) {
                fragment.container.setTag(ViewIds.visible_removing_fragment_view_tag, null);
            }
        }
        // When the container is non-null and has a LayoutTransition, no animation is returned.
        if (fragment.container == null || fragment.container.getLayoutTransition() == null) {
            // Only a zero resource with a nonzero transit picks a default pair. The open, fade and
            // close transits select their resources; any other code sets -1.
            if (nextAnim == 0 && transit != 0) {
                if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
                    if (enter) {
                        nextAnim = AnimRes.fragment_open_enter;
                    } else {
                        nextAnim = AnimRes.fragment_open_exit;
                    }
                } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_FADE) {
                    if (enter) {
                        nextAnim = AnimRes.fragment_fade_enter;
                    } else {
                        nextAnim = AnimRes.fragment_fade_exit;
                    }
                } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
                    if (enter) {
                        nextAnim = AnimRes.fragment_close_enter;
                    } else {
                        nextAnim = AnimRes.fragment_close_exit;
                    }
                } else {
                    nextAnim = -1;
                }
            }
            // A resource whose type name is 'anim' is loaded as a view Animation first. A missing
            // resource rethrows, while other runtime failures fall through to the Animator
            // attempt.
            if (nextAnim != 0) {
                boolean isAnim = "anim".equals(
                        context.getResources().getResourceTypeName(nextAnim));
                boolean successfulLoad = false;
                if (isAnim) {
                    try {
                        Animation animation = AnimationUtils.loadAnimation(
                                context, nextAnim);
                        if (animation != null) {
                            return new CallbackHolder(animation);
                        }
                        // Loaded, but no animation to run
                        successfulLoad = true;
                    } catch (Resources.NotFoundException e) {
                        throw e;
                    } catch (RuntimeException ignored) {
                    }
                }
                // The Animator is tried only when the Animation path did not load. If that fails
                // for an 'anim' resource the error is rethrown; for any other type, an Animation
                // load is tried last. A null result from every path returns null.
                if (!successfulLoad) {
                    try {
                        Animator animator = AnimatorInflater.loadAnimator(
                                context, nextAnim);
                        if (animator != null) {
                            return new CallbackHolder(animator);
                        }
                    } catch (RuntimeException e) {
                        if (isAnim) {
                            throw e;
                        }
                        // Not an Animator resource either; fall back to Animation
                        Animation animation = AnimationUtils.loadAnimation(
                                context, nextAnim);
                        if (animation != null) {
                            return new CallbackHolder(animation);
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Copies files accepted by JsonFileFilter from legacyDir into targetDir and never overwrites a
     * file already there. Returns true only when this call copied at least one file; returns false
     * when legacyDir is not a directory or holds no matching files.
     */
    public static boolean migrateFiles(File legacyDir, File targetDir) {
        if(!legacyDir.isDirectory()) return false;

        File[] hits = legacyDir.listFiles(new JsonFileFilter());
        if(hits == null || hits.length == 0) return false;

        // The result of mkdirs is not checked; if the directory cannot be made, each copy throws
        // and is logged on its own.
        targetDir.mkdirs();
        // Copy each legacy file to the new location
        boolean migrated = false;
        for (File src : hits) {
            File dst = new File(targetDir, src.getName());
            if (!dst.exists()) {
                try {
                    copyFile(src, dst);
                    Log.i("InputConfigMigration", "Migrated: " + src.getPath() + " → " + dst.getPath());
                        migrated = true;
                } catch (Exception e) {
                    // A partial copy is removed, so a later migration tries this file again.
                    dst.delete();
                    Log.e("InputConfigMigration", "Migration failed for: " + src.getPath(), e);
                }
            }
        }

        return migrated;
    }

    /** Renames a directory to its name plus ".migrated", logging a warning on failure. */
    public static void migrateLegacyDir(File legacyDir) {
        if (!legacyDir.exists()) return;
        // The archive is a sibling named '<name>.migrated'. A failed rename only logs a warning
        // and leaves the directory in place.
        File archive = new File(legacyDir.getParent(), legacyDir.getName() + ".migrated");
        if (!legacyDir.renameTo(archive)) {
            Log.w("InputConfigMigration", "Could not rename legacy dir: " + legacyDir.getPath());
        }
    }

    /** Copies all bytes from src to dst. */
    public static void copyFile(File src, File dst) throws IOException {
        // Opening dst truncates any existing file, and both streams close even when a read or
        // write throws.
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }

    // -------------------------------------------------------------------------
    //  Hardware layout JSON — parser and loader
    // -------------------------------------------------------------------------

    /**
     * Parses a hardware layout JSON stream into a {@link ConfigMap} of
     * {@link app.input.KeyCombo} entries.
     *
     * File format — a JSON array of objects:
     * <pre>
     * [
     *   {
     *     "mask":   "0x0041",
     *     "player": 0,
     *     "key":    "KEYCODE_BUTTON_A"
     *   },
     *   {
     *     "mask":   "0x0081",
     *     "player": 0,
     *     "keys":   ["KEYCODE_BUTTON_TL", "KEYCODE_BUTTON_TR"]
     *   }
     * ]
     * </pre>
     *
     * <ul>
     *   <li>{@code "key"} — a single key name</li>
     *   <li>{@code "keys"} — a list of key names for one entry; unknown names are dropped.
     *       Takes precedence over {@code "key"} if both are present.</li>
     * </ul>
     *
     * Entries with an invalid mask or no known key are skipped with a warning so the
     * rest of the file still loads.
     *
     * @param is         the JSON stream (closed by the caller)
     * @param sourceName label used in log messages (e.g. "assets/hardware_layout.json")
     * @return the parsed entries
     */
    public static ConfigMap parseHardwareLayout(InputStream is, String sourceName)
            throws IOException, JSONException {
        // A missing 'mask' or 'player', a missing 'key' when 'keys' is absent, or an element that
        // is not an object throws JSONException and aborts the whole parse. A bad mask or unknown
        // key names skip just that one entry.
        JSONArray array = new JSONArray(readStreamAsString(is));
        ArrayList<KeyCombo> result = new ArrayList<>(array.length());
        int skipped = 0;
        int loaded  = 0;

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            String maskStr = obj.getString("mask").trim();
            int mask;
            try {
                // Long.decode accepts 0x, # and leading-0 octal as well as plain decimal.
                mask = (int) (long) Long.decode(maskStr);
            } catch (NumberFormatException e) {
                Log.w("HardwareKeyConfigLoader",
                        "Invalid mask '" + maskStr + "' at index " + i + " in " + sourceName);
                skipped++;
                continue;
            }

            int player = obj.getInt("player");

            final int[] keyCodes;
            if (obj.has("keys")) {
                // Several keys for one entry; unknown names are skipped.
                final JSONArray arr = obj.getJSONArray("keys");
                // tmp is sized for every listed name and trimmed to the valid count afterwards, so
                // three names with one unknown give a two-element array. Duplicate names are kept,
                // and when no name is known the entry is skipped.
                final int[] tmp = new int[arr.length()];
                int valid = 0;
                for (int k = 0; k < arr.length(); k++) {
                    int kc = InputNameTables.parseKeyCode(arr.getString(k).trim());
                    if (kc < 0) {
                        Log.w("HardwareKeyConfigLoader",
                                "Unknown key name '" + arr.getString(k)
                                        + "' at index " + i + "[" + k + "] in " + sourceName);
                    } else {
                        tmp[valid++] = kc;
                    }
                }
                if (valid == 0) { skipped++; continue; }
                keyCodes = new int[valid];
                System.arraycopy(tmp, 0, keyCodes, 0, valid);
            } else {
                // Single key.
                String keyName = obj.getString("key");
                int kc = InputNameTables.parseKeyCode(keyName);
                if (kc < 0) {
                    Log.w("HardwareKeyConfigLoader",
                            "Unknown key name '" + keyName
                                    + "' at index " + i + " in " + sourceName);
                    skipped++;
                    continue;
                }
                keyCodes = new int[]{ kc };
            }

            // Entries keep their file order in the result.
            result.add(new KeyCombo(mask, player, keyCodes));
            loaded++;
        }

        Log.d("HardwareKeyConfigLoader",
                "Loaded " + loaded + " hardware layout entries from " + sourceName
                        + (skipped > 0 ? " (" + skipped + " skipped)" : ""));
        return new ConfigMap(result);
    }

    // Reads an InputStream fully and returns it as a UTF-8 String.
    public static String readStreamAsString(InputStream is) throws IOException {
        // Reads the stream to its end but does not close it; callers keep ownership.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // Decode once so multi-byte characters split across reads stay intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Unlike loadKeyConfigAsset, failures here return null rather than an empty map. An
     * IOException, which includes a missing asset, logs at debug level; JSON and other errors log
     * as errors.
     */
    public static ConfigMap loadHardwareLayoutAsset(AssetManager assets, String assetPath) {
        try (InputStream is = assets.open(assetPath)) {
            return parseHardwareLayout(is, "assets/" + assetPath);
        } catch (IOException e) {
            Log.d("HardwareKeyConfigLoader", "Hardware layout not found: " + assetPath);
            return null;
        } catch (Exception e) {
            Log.e("HardwareKeyConfigLoader", "Failed to parse hardware layout: " + assetPath, e);
            return null;
        }
    }
    /**
     * Prefers the external files dir and falls back to internal storage when it is unavailable.
     * The 'input' folder is not created here.
     */
    public static File getInputConfigDir(Context context) {
        File baseDir = context.getExternalFilesDir(null);
        if (baseDir == null) {
            baseDir = context.getFilesDir();
        }
        return new File(baseDir, "input");
    }

    /**
     * A 'menu_keys' array takes precedence over a single 'menu_key', and with neither present the
     * set holds only KEYCODE_BUTTON_MODE. Duplicates collapse while first-seen order is kept, and
     * an empty array gives an empty set.
     */
    public static LinkedHashSet<Integer> parseMenuKeys(String jsonContent) throws JSONException {
        JSONObject json = new JSONObject(jsonContent);
        LinkedHashSet<Integer> menuKeys = new LinkedHashSet<>();
        if (json.has("menu_keys")) {
            JSONArray arr = json.getJSONArray("menu_keys");
            for (int i = 0; i < arr.length(); i++) menuKeys.add(arr.getInt(i));
        } else {
            menuKeys.add(json.optInt("menu_key", KeyEvent.KEYCODE_BUTTON_MODE));
        }
        return menuKeys;
    }

    /**
     * Chooses between the ConfigMap constructor and its fromGroup factory by API level.
     */
    public static ConfigMap createGroupKeyLayer(android.view.ViewGroup group) {
        if (Build.VERSION.SDK_INT >= 18) {
            return new ConfigMap(27, group);
        } else {
            return ConfigMap.fromGroup(group);
        }
    }

    /**
     * Reads the first line as the decimal value written by writeCrcFile. An empty file, a
     * non-numeric line or any read error yields -1.
     */
    public static long readCrcFile(File crcFile) {
        try (BufferedReader reader = new BufferedReader(new FileReader(crcFile))) {
            String line = reader.readLine();
            return (line != null) ? Long.parseLong(line.trim()) : -1L;
        } catch (Exception e) {
            Log.w("CoreManager", "Failed to read CRC file: " + crcFile.getName());
            return -1;
        }
    }

    /**
     * Writes the value as decimal text without a newline, replacing any earlier content.
     */
    public static void writeCrcFile(File crcFile, long crc) {
        try (FileWriter writer = new FileWriter(crcFile)) {
            writer.write(String.valueOf(crc));
        } catch (IOException e) {
            Log.w("CoreManager", "Failed to write CRC file: " + crcFile.getName(), e);
        }
    }

    /**
     * From API 21 this is the first entry of SUPPORTED_ABIS, the device's most preferred ABI.
     */
    public static String getPrimaryAbi() {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            return android.os.Build.SUPPORTED_ABIS[0];
        } else {
            //noinspection deprecation
            return Build.CPU_ABI;
        }
    }

    /**
     * Looks the name up among this package's drawables; getIdentifier returns 0 when there is
     * none.
     */
    public static int getDrawableResourceId(Context context, String drawableName) {
        return context.getResources().getIdentifier(
                drawableName, "drawable", context.getPackageName());
    }

    /**
     * Returns the installed copy from nativeLibraryDir when present. Otherwise it copies the APK
     * entry 'lib/<abi>/<fileName>' into the files dir. A '.crc' sidecar records the entry's CRC so
     * that an unchanged library is reused instead of extracted again.
     */
    public static String extractNativeLibrary(Context context, String fileName, String abi)
            throws IOException {
        String nativePath = context.getApplicationInfo().nativeLibraryDir + "/" + fileName;
        if (new File(nativePath).exists()) {
            return nativePath;
        }

        File outFile = new File(context.getFilesDir(), fileName);
        File crcSidecar = new File(context.getFilesDir(), Interpolation.appendSuffix(fileName, ".crc"));
        String entryPath = "lib/" + abi + "/" + fileName;

        // The APK is opened as a zip and closed in the finally block, including when the entry is
        // missing.
        ZipFile zip = new ZipFile(context.getPackageCodePath());
        try {
            ZipEntry entry = zip.getEntry(entryPath);
            if (entry == null) {
                throw new FileNotFoundException("Cannot find " + entryPath + " in APK");
            }

            long entryCrc = entry.getCrc();

            // Reuse needs both the extracted file and its sidecar. A missing sidecar or a
            // differing CRC forces extraction over the existing file.
            if (outFile.exists() && crcSidecar.exists()) {
                long storedCrc = readCrcFile(crcSidecar);
                if (storedCrc == entryCrc) {
                    Log.d("CoreManager", "CRC match, reusing: " + fileName);
                    return outFile.getAbsolutePath();
                }
                Log.d("CoreManager", "CRC mismatch (stored=" + storedCrc
                        + " apk=" + entryCrc + "), re-extracting: " + fileName);
            }

            try (InputStream in = zip.getInputStream(entry);
                 FileOutputStream fos = new FileOutputStream(outFile)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    fos.write(buf, 0, n);
                }
            }

            // The sidecar is written only after the copy finishes. A copy that fails midway
            // therefore leaves the sidecar absent or holding a different CRC, and the next call
            // extracts again.
            writeCrcFile(crcSidecar, entryCrc);
            Log.d("CoreManager", "Extracted: " + fileName + " (crc=" + entryCrc + ")");
        } finally {
            zip.close();
        }

        // These permissions are set only after a fresh extraction, since the reuse path returns
        // earlier. Both apply to all users because ownerOnly is false.
        outFile.setReadable(true, false);
        outFile.setExecutable(true, false);
        return outFile.getAbsolutePath();
    }


}
