/*
 * Builds touch-reactive background drawables for list rows and buttons. Each selector is a
 * StateListDrawable with three entries in a fixed order: a tinted copy of R.drawable.list_focused
 * when focused but not pressed, a solid pressed color, and a default fill that matches every other
 * state. The Context overloads only fetch Resources and delegate. The String overloads parse hex
 * colors, fall back to white, and derive the pressed color by forcing alpha to 0x99, while the
 * NoAlpha variants brighten the color in HSV instead. generateRippleBackground is the API 21
 * alternative.
 */
package mx.jalriro.travelguidebase.app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import mx.jalriro.travelguidebase.R;

public class SelectableBackgroundGenerator {

    /**
     * Length of a "#AARRGGBB" string. A color of this length already carries alpha, which the
     * pressed-color code strips before prepending its own "#99".
     */
    private static final int RESOURCE_COLOR_LENGTH = 9;

    private SelectableBackgroundGenerator() {
    }

    /**
     * Each Context overload only swaps the Context for its Resources and calls the matching
     * Resources overload, so all behavior lives in those overloads.
     */
    public static StateListDrawable generateSelectorBackground(final Context context,
                                                               final String colorToPaint) {
        return generateSelectorBackground(context.getResources(), colorToPaint);
    }

    public static StateListDrawable generateSelectorBackground(final Context context,
                                                               final int colorToPaint) {
        return generateSelectorBackground(context.getResources(), colorToPaint);
    }

    public static StateListDrawable generateSelectorBackground(final Context context,
                                                               final String colorToPaint,
                                                               final String pressColor) {
        return generateSelectorBackground(context.getResources(), colorToPaint, pressColor);
    }

    public static StateListDrawable generateSelectorBackground(final Context context,
                                                               final int colorToPaint,
                                                               final int defaultColor) {
        return generateSelectorBackground(context.getResources(), colorToPaint, defaultColor);
    }

    public static StateListDrawable generateSelectorBackgroundNoAlpha(final Context context,
                                                                      final String colorToPaint) {
        return generateSelectorBackgroundNoAlpha(context.getResources(), colorToPaint);
    }

    public static StateListDrawable generateSelectorBackgroundNoAlpha(final Context context,
                                                                      final int colorToPaint) {
        return generateSelectorBackgroundNoAlpha(context.getResources(), colorToPaint);
    }

    /**
     * Ripple alternative for API 21 and up. The ripple color is the parsed colorToPaint when
     * pressed, focused or activated, and transparent otherwise; no content or mask drawable is
     * given.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static RippleDrawable generateRippleBackground(final Resources resources,
                                                          final String colorToPaint) {
        // Builds a 0x99-alpha form of the color. For example, "#FF336699" (9 chars) drops "#FF" to
        // give "#99336699", and "#336699" drops "#" to give the same result.
        String colorToPaintPressed = "#99";
        if (colorToPaint.length() == RESOURCE_COLOR_LENGTH) {
            colorToPaintPressed = colorToPaintPressed.concat(colorToPaint.substring(3));
        } else {
            colorToPaintPressed = colorToPaintPressed.concat(colorToPaint.substring(1));
        }

        // Throws IllegalArgumentException for text that Color cannot parse; unlike the selector
        // methods, there is no white fallback here.
        int defaultColor = Color.parseColor(colorToPaint);
        // ColorStateList picks the first row whose states all match, so the empty row must stay
        // last as the catch-all that maps the idle state to transparent.
        ColorStateList pressedList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_activated},
                new int[]{},
        }, new int[]{
                defaultColor,
                defaultColor,
                defaultColor,
                Color.TRANSPARENT
        });

        return new RippleDrawable(pressedList, null, null);
    }

    /**
     * Selector from a hex string: focused uses the parsed color, pressed uses the same RGB at
     * alpha 0x99, and idle is transparent. A null or unparsable color tints the focused state
     * white.
     */
    public static StateListDrawable generateSelectorBackground(final Resources resources,
                                                               final String colorToPaint) {
        int color = Color.WHITE;
        try {
            // Color.parseColor throws NullPointerException on null and IllegalArgumentException on
            // unknown text; both leave color at white.
            color = Color.parseColor(colorToPaint);
        } catch (IllegalArgumentException | NullPointerException e) {
            //Do nothing, default to white
        }
        Drawable listFocusedPaint = resources.getDrawable(R.drawable.list_focused).getConstantState().newDrawable();
        listFocusedPaint.setColorFilter(color, PorterDuff.Mode.DST);

        // Derives the pressed string. Null maps to translucent white, a 9-char string has its
        // alpha replaced, and anything else only loses its first character, so "red" becomes
        // "#99ed". An empty string throws StringIndexOutOfBoundsException from substring(1).
        String colorToPaintPressed;
        if (colorToPaint == null) {
            colorToPaintPressed = "#99FFFFFF";
        } else if (colorToPaint.length() == RESOURCE_COLOR_LENGTH) {
            colorToPaintPressed = "#99";
            colorToPaintPressed = colorToPaintPressed.concat(colorToPaint.substring(3));
        } else {
            colorToPaintPressed = "#99";
            colorToPaintPressed = colorToPaintPressed.concat(colorToPaint.substring(1));
        }

        // If the derived string does not parse, as with "#99ed", the pressed color stays opaque
        // white.
        int colorPaintPressedOriginal = Color.WHITE;
        try {
            colorPaintPressedOriginal = Color.parseColor(colorToPaintPressed);
        } catch (IllegalArgumentException ignored) {

        }

        ColorDrawable listPressedPaint = new ColorDrawable(colorPaintPressedOriginal);

        //Set up background coloring.
        ColorDrawable listDefaultPaint = new ColorDrawable(resources.getColor(android.R.color.transparent));
        // StateListDrawable uses the first entry whose state set matches. The
        // focused-and-not-pressed entry therefore comes first and the pressed entry second. The
        // empty set matches every state, so it must be added last or it would hide the others.
        StateListDrawable selectorListDrawable = new StateListDrawable();
        //The order we add the states here is important!
        selectorListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused}, listFocusedPaint);
        selectorListDrawable.addState(new int[]{android.R.attr.state_pressed}, listPressedPaint);
        selectorListDrawable.addState(new int[]{}, listDefaultPaint);

        return selectorListDrawable;
    }

    /**
     * Int-color variant: the same color serves as both the focused tint and the pressed fill, with
     * no alpha derivation, and idle stays transparent.
     */
    public static StateListDrawable generateSelectorBackground(final Resources resources, final int colorToPaint) {
        Drawable listFocusedPaint = resources.getDrawable(R.drawable.list_focused).getConstantState().newDrawable();
        listFocusedPaint.setColorFilter(colorToPaint, PorterDuff.Mode.DST);

        ColorDrawable listPressedPaint = new ColorDrawable(colorToPaint);

        //Set up background coloring.
        ColorDrawable listDefaultPaint = new ColorDrawable(resources.getColor(android.R.color.transparent));
        StateListDrawable selectorListDrawable = new StateListDrawable();
        //The order we add the states here is important!
        selectorListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused}, listFocusedPaint);
        selectorListDrawable.addState(new int[]{android.R.attr.state_pressed}, listPressedPaint);
        selectorListDrawable.addState(new int[]{}, listDefaultPaint);

        return selectorListDrawable;
    }

    /**
     * Same as the int variant above, except that the idle state is filled with defaultColor
     * instead of transparent.
     */
    public static StateListDrawable generateSelectorBackground(final Resources resources, final int colorToPaint, final int defaultColor) {
        Drawable listFocusedPaint = resources.getDrawable(R.drawable.list_focused).getConstantState().newDrawable();
        listFocusedPaint.setColorFilter(colorToPaint, PorterDuff.Mode.DST);

        ColorDrawable listPressedPaint = new ColorDrawable(colorToPaint);

        //Set up background coloring.
        ColorDrawable listDefaultPaint = new ColorDrawable(defaultColor);
        StateListDrawable selectorListDrawable = new StateListDrawable();
        //The order we add the states here is important!
        selectorListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused}, listFocusedPaint);
        selectorListDrawable.addState(new int[]{android.R.attr.state_pressed}, listPressedPaint);
        selectorListDrawable.addState(new int[]{}, listDefaultPaint);

        return selectorListDrawable;
    }

    /**
     * Like the String selector, but the pressed color is lightenColor of the parsed color rather
     * than an alpha-0x99 copy, so pressed comes out opaque and brighter. A null or unparsable
     * color still becomes white.
     */
    public static StateListDrawable generateSelectorBackgroundNoAlpha(final Resources resources,
                                                                      final String colorToPaint) {
        int color = Color.WHITE;
        try {
            color = Color.parseColor(colorToPaint);
        } catch (IllegalArgumentException | NullPointerException e) {
            //Do nothing, default to white
        }
        Drawable listFocusedPaint = resources.getDrawable(R.drawable.list_focused).getConstantState().newDrawable();
        listFocusedPaint.setColorFilter(color, PorterDuff.Mode.DST);

        // For example, a color with HSV value 0.4 is shown pressed at value 0.6.
        int colorPaintPressedOriginal = lightenColor(color);

        ColorDrawable listPressedPaint = new ColorDrawable(colorPaintPressedOriginal);

        //Set up background coloring.
        ColorDrawable listDefaultPaint = new ColorDrawable(resources.getColor(android.R.color.transparent));
        StateListDrawable selectorListDrawable = new StateListDrawable();
        //The order we add the states here is important!
        selectorListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused}, listFocusedPaint);
        selectorListDrawable.addState(new int[]{android.R.attr.state_pressed}, listPressedPaint);
        selectorListDrawable.addState(new int[]{}, listDefaultPaint);

        return selectorListDrawable;
    }

    /**
     * Int form of the NoAlpha selector: the given color tints the focused state, and its lightened
     * copy fills the pressed state.
     */
    public static StateListDrawable generateSelectorBackgroundNoAlpha(final Resources resources,
                                                                      final int colorToPaint) {
        Drawable listFocusedPaint = resources.getDrawable(R.drawable.list_focused).getConstantState().newDrawable();
        listFocusedPaint.setColorFilter(colorToPaint, PorterDuff.Mode.DST);

        int colorPaintPressedOriginal = lightenColor(colorToPaint);

        ColorDrawable listPressedPaint = new ColorDrawable(colorPaintPressedOriginal);

        //Set up background coloring.
        ColorDrawable listDefaultPaint = new ColorDrawable(resources.getColor(android.R.color.transparent));
        StateListDrawable selectorListDrawable = new StateListDrawable();
        //The order we add the states here is important!
        selectorListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused}, listFocusedPaint);
        selectorListDrawable.addState(new int[]{android.R.attr.state_pressed}, listPressedPaint);
        selectorListDrawable.addState(new int[]{}, listDefaultPaint);

        return selectorListDrawable;
    }

    /**
     * Two-color selector: colorToPaint tints the focused state. The pressed fill comes from the
     * 0x99 form of pressColor when that parses, otherwise from the 0x99 form of colorToPaint,
     * otherwise white. Idle is Color.TRANSPARENT.
     */
    public static StateListDrawable generateSelectorBackground(final Resources resources,
                                                               final String colorToPaint,
                                                               final String pressColor) {
        int colorPaint = Color.WHITE;
        // colorToPaint is parsed first, so its value is kept even when pressColor then throws;
        // pressColor is parsed here only to reach the same catch.
        try {
            colorPaint = Color.parseColor(colorToPaint);
            Color.parseColor(pressColor);
        } catch (IllegalArgumentException | NullPointerException e) {
            //Do nothing, default to white
        }
        Drawable listFocusedPaint = resources.getDrawable(R.drawable.list_focused).getConstantState().newDrawable();
        listFocusedPaint.setColorFilter(colorPaint, PorterDuff.Mode.DST);

        String colorToPaintPressed;
        String pressColorPressed;
        if (colorToPaint == null) {
            colorToPaintPressed = "#99FFFFFF";
        } else if (colorToPaint.length() == RESOURCE_COLOR_LENGTH) {
            colorToPaintPressed = "#99";
            colorToPaintPressed = colorToPaintPressed.concat(colorToPaint.substring(3));
        } else {
            colorToPaintPressed = "#99";
            colorToPaintPressed = colorToPaintPressed.concat(colorToPaint.substring(1));
        }

        // A null pressColor becomes "#00000000", which parses, so the pressed fill is fully
        // transparent. Otherwise the same 0x99 rule applies, so "#000000" gives "#99000000".
        if (pressColor == null) {
            pressColorPressed = "#00000000";
        } else if (pressColor.length() == RESOURCE_COLOR_LENGTH) {
            pressColorPressed = "#99";
            pressColorPressed = pressColorPressed.concat(pressColor.substring(3));
        } else {
            pressColorPressed = "#99";
            pressColorPressed = pressColorPressed.concat(pressColor.substring(1));
        }

        // The two parses run in order, and the second, from pressColor, overwrites the first
        // whenever it parses. The pressed form of colorToPaint therefore survives only when the
        // pressColor form is invalid.
        int colorPaintPressedOriginal = Color.WHITE;
        try {
            colorPaintPressedOriginal = Color.parseColor(colorToPaintPressed);
        } catch (IllegalArgumentException ignored) {

        }
        try {
            colorPaintPressedOriginal = Color.parseColor(pressColorPressed);
        } catch (IllegalArgumentException ignored) {

        }

        ColorDrawable listPressedPaint = new ColorDrawable(colorPaintPressedOriginal);

        //Set up background coloring.
        ColorDrawable listDefaultPaint = new ColorDrawable(Color.TRANSPARENT);
        StateListDrawable selectorListDrawable = new StateListDrawable();
        //The order we add the states here is important!
        selectorListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused}, listFocusedPaint);
        selectorListDrawable.addState(new int[]{android.R.attr.state_pressed}, listPressedPaint);
        selectorListDrawable.addState(new int[]{}, listDefaultPaint);

        return selectorListDrawable;
    }


    /**
     * Lightens a color by a fixed factor.
     *
     * @param color The color to lighten
     * @return The lighter color.
     */
    public static int lightenColor(int color) {
        // Converts to hue, saturation and value, multiplies value by 1.5 (0.4 becomes 0.6) and
        // converts back. HSVToColor without an alpha argument returns a fully opaque color, so any
        // source alpha is dropped.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        hsv[2] *= 1.5f;

        return Color.HSVToColor(hsv);

    }

    /**
     * Darkens a color by a fixed factor.
     *
     * @param color The color to darken
     * @return The darker color.
     */
    public static int darkenColor(int color) {
        // Same HSV round trip with value halved (0.8 becomes 0.4); the result is also opaque.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        hsv[2] *= 0.5f; // value component

        return Color.HSVToColor(hsv);

    }
}
