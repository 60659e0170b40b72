// Stand-in for DecoView's DecoEvent (com.hookedonplay.decoviewlib, not served): a show or move event with a
// delay, a duration and a listener, built with b_2; names as the callers use them.
package com.hookedonplay.decoviewlib.c;

/**
 * An event a DecoView runs after its delay: show the series, or move one series to a position.
 */
public class a_2 {
    private final c_2 type;
    private final boolean visible;
    private final float endPosition;
    private final int index;
    private final long delay;
    private final long duration;
    private final d_2 listener;

    a_2(b_2 builder) {
        type = builder.type;
        visible = builder.visible;
        endPosition = builder.endPosition;
        index = builder.index;
        delay = builder.delay;
        duration = builder.duration;
        listener = builder.listener;
    }

    public c_2 getType() {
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
            listener.a(this);
        }
    }

    /**
     * Tells the listener, if any, that the event has ended.
     */
    public void notifyEnd() {
        if (listener != null) {
            listener.b(this);
        }
    }

    public enum c_2 {
        EVENT_SHOW,
        EVENT_MOVE
    }

    /**
     * Told when an event starts (a) and ends (b).
     */
    public interface d_2 {
        void a(a_2 event);

        void b(a_2 event);
    }

    /**
     * Builds an event: a show event from a type and visibility, a move event from an end position.
     */
    public static class b_2 {
        private final c_2 type;
        private final boolean visible;
        private final float endPosition;
        private int index = -1;
        private long delay = 0L;
        private long duration = 1000L;
        private d_2 listener;

        public b_2(c_2 type, boolean visible) {
            this.type = type;
            this.visible = visible;
            this.endPosition = 0.0F;
        }

        public b_2(float endPosition) {
            this.type = c_2.EVENT_MOVE;
            this.visible = true;
            this.endPosition = endPosition;
        }

        /**
         * Sets the series the event acts on.
         */
        public b_2 a(int index) {
            this.index = index;
            return this;
        }

        /**
         * Sets the delay, in ms, from adding the event to running it.
         */
        public b_2 a(long delay) {
            this.delay = delay;
            return this;
        }

        /**
         * Sets how long, in ms, the event animates.
         */
        public b_2 b(long duration) {
            this.duration = duration;
            return this;
        }

        public b_2 a(d_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
