// Stand-in for DecoView's DecoEvent (com.hookedonplay.decoviewlib, not served): a show or move event with a
// delay, a duration and a listener, built with Builder.
package com.hookedonplay.decoviewlib.events;

/**
 * An event a DecoView runs after its delay: show the series, or move one series to a position.
 */
public class DecoEvent {
    private final EventType type;
    private final boolean visible;
    private final float endPosition;
    private final int index;
    private final long delay;
    private final long duration;
    private final ExecuteEventListener listener;

    DecoEvent(Builder builder) {
        type = builder.type;
        visible = builder.visible;
        endPosition = builder.endPosition;
        index = builder.index;
        delay = builder.delay;
        duration = builder.duration;
        listener = builder.listener;
    }

    public EventType getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getEndPosition() {
        return endPosition;
    }

    /**
     * The series the event acts on; -1 means every series.
     */
    public int getIndex() {
        return index;
    }

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Tells the listener, if any, that the event starts.
     */
    public void notifyStart() {
        if (listener != null) {
            listener.onEventStart(this);
        }
    }

    /**
     * Tells the listener, if any, that the event has ended.
     */
    public void notifyEnd() {
        if (listener != null) {
            listener.onEventEnd(this);
        }
    }

    public enum EventType {
        EVENT_SHOW,
        EVENT_MOVE
    }

    /**
     * Told when an event starts and ends.
     */
    public interface ExecuteEventListener {
        void onEventStart(DecoEvent event);

        void onEventEnd(DecoEvent event);
    }

    /**
     * Builds an event: a show event from a type and visibility, a move event from an end position.
     */
    public static class Builder {
        private final EventType type;
        private final boolean visible;
        private final float endPosition;
        private int index = -1;
        private long delay = 0L;
        private long duration = 1000L;
        private ExecuteEventListener listener;

        public Builder(EventType type, boolean visible) {
            this.type = type;
            this.visible = visible;
            this.endPosition = 0.0F;
        }

        public Builder(float endPosition) {
            this.type = EventType.EVENT_MOVE;
            this.visible = true;
            this.endPosition = endPosition;
        }

        /**
         * Sets the series the event acts on.
         */
        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        /**
         * Sets the delay, in ms, from adding the event to running it.
         */
        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        /**
         * Sets how long, in ms, the event animates.
         */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setListener(ExecuteEventListener listener) {
            this.listener = listener;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
