package mx.jalriro.travelguidebase.app.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * Foreground span whose alpha is set separately from its color: the alpha of the constructor color
 * is replaced, and only its red, green and blue are kept.
 */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    /**
     * A float to allow animation of the color.
     */
    private float mAlpha;

    /**
     * Create a new {@link AlphaForegroundColorSpan} with the specified color.
     * The supplied {@code argb} components must include alpha.
     *
     * @param argb the color to apply, RRGGBB with alpha.
     */
    public AlphaForegroundColorSpan(final int argb) {
        super(argb);
    }

    @Override
    public void updateDrawState(final TextPaint textPaint) {
        textPaint.setColor(getAlphaColor());
    }

    /**
     * Set the alpha value of this span.
     *
     * @param alpha the alpha value, in the range 0.0f to 1.0f.
     */
    public void setAlpha(final float alpha) {
        mAlpha = alpha;
    }

    /**
     * Apply the alpha value to the color provided at creation.
     *
     * @return an RGB value with the specified alpha component.
     */
    @SuppressWarnings("NumericCastThatLosesPrecision")
    public int getAlphaColor() {
        int foregroundColor = getForegroundColor();
        // mAlpha runs from 0.0f to 1.0f and is scaled to 0..255, truncating; 0.5f gives 127.
        // mAlpha starts at 0, so text is fully transparent until setAlpha is called.
        return Color.argb((int)(mAlpha * 255.0f),
                Color.red(foregroundColor),
                Color.green(foregroundColor),
                Color.blue(foregroundColor));
    }
}
