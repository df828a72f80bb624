/*
 * Holds TimeStamp, a mutable pair of a time value and a count, with plain getters and setters.
 * Nothing is validated or synchronized, so callers that share an instance across threads must
 * coordinate access themselves.
 */
package app.push.core;

public class MessageDispatcher {

    public static class TimeStamp {
        private long time;
        private int count;

        public TimeStamp(long time, int count) {
            this.time = time;
            this.count = count;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
