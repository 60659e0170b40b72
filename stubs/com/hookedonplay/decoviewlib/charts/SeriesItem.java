// Stand-in for DecoView's SeriesItem (com.hookedonplay.decoviewlib, not served): one arc with a range, a
// position and listeners, built with Builder.
package com.hookedonplay.decoviewlib.charts;

import java.util.ArrayList;
import java.util.List;

/**
 * One arc of a DecoView. Its colour is a colour resource id, as the callers pass it.
 */
public class SeriesItem {
    private final int colorRes;
    private final float min;
    private final float max;
    private final float lineWidth;
    private float position;
    private boolean visible;
    private final List<SeriesItemListener> listeners = new ArrayList<>();

    SeriesItem(Builder builder) {
        colorRes = builder.colorRes;
        min = builder.min;
        max = builder.max;
        position = builder.initial;
        visible = builder.visible;
        lineWidth = builder.lineWidth;
    }

    /**
     * Adds a listener told of each position and display change.
     */
    public void addArcSeriesItemListener(SeriesItemListener listener) {
        listeners.add(listener);
    }

    public int getColorRes() {
        return colorRes;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getPosition() {
        return position;
    }

    /**
     * The part of the range the arc covers, 0 to 1.
     */
    public float getFraction() {
        return (position - min) / (max - min);
    }

    /**
     * Moves the arc and tells the listeners the part covered and the new position.
     */
    public void setPosition(float position) {
        this.position = position;
        for (SeriesItemListener listener : listeners) {
            listener.onSeriesItemAnimationProgress(getFraction(), position);
        }
    }

    /**
     * Shows or hides the arc and tells the listeners how much of it is displayed.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        for (SeriesItemListener listener : listeners) {
            listener.onSeriesItemDisplayProgress(visible ? 1.0F : 0.0F);
        }
    }

    /**
     * Told as the arc moves (part covered, position) and as it is shown (part displayed).
     */
    public interface SeriesItemListener {
        void onSeriesItemAnimationProgress(float percentComplete, float currentPosition);

        void onSeriesItemDisplayProgress(float percentComplete);
    }

    /**
     * Builds a series: range and start position, initial visibility and line width.
     */
    public static class Builder {
        private final int colorRes;
        private float min = 0.0F;
        private float max = 100.0F;
        private float initial = 0.0F;
        private boolean visible = true;
        private float lineWidth = 10.0F;

        public Builder(int colorRes) {
            this.colorRes = colorRes;
        }

        public Builder setRange(float min, float max, float initial) {
            this.min = min;
            this.max = max;
            this.initial = initial;
            return this;
        }

        public Builder setInitialVisibility(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
