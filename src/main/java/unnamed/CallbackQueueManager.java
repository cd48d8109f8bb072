/*
 * Main-thread queue that holds at most one shown record (current) and one waiting record (next),
 * each wrapping its callback in a weak reference. show() either dismisses the record already held
 * for that callback or makes it next, and promotes it at once when nothing is current; dismiss()
 * clears current and promotes next. Timeouts are delayed messages on a main-looper handler that
 * use the record as both obj and token, so removeCallbacksAndMessages(record) cancels only that
 * record's timeout. Every public method and handleTimeout change state only under lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class CallbackQueueManager {

    private static CallbackQueueManager instance;

    private QueueRecord current;
    private QueueRecord next;

    private final Object lock = new Object();
    /**
     * Message what 0 carries the QueueRecord whose timeout has elapsed; any other what value is
     * left unhandled by returning false.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    handleTimeout((QueueRecord) message.obj);
                    return true;
            }
            return false;
        }
    });


    /**
     * onShown fires when a record becomes current; onDismissed receives either the value passed to
     * show() or 2 for a timeout.
     */
    interface QueueCallback {
        void onShown();

        void onDismissed(int dismissEvent);
    }

    static CallbackQueueManager getInstance() {
        if (instance == null) {
            instance = new CallbackQueueManager();
        }
        return instance;
    }

    private CallbackQueueManager() {
    }

    /**
     * For a matching record the duration argument is passed through as the dismiss event value;
     * otherwise it becomes the duration of a new record.
     */
    public void show(QueueCallback callback, int duration) {
        synchronized (lock) {
            // Dismiss the matching record
            if (isCurrent(callback)) {
                notifyDismissed(current, duration);
            } else if (isNext(callback)) {
                notifyDismissed(next, duration);
            } else {
                // A new record overwrites any waiting record, and the overwritten one receives no
                // callback.
                QueueRecord record = new QueueRecord();
                record.callbackRef = new WeakReference<>(callback);
                record.durationMs = duration;
                next = record;
                if (current == null) {
                    showNext();
                }
            }
        }
    }

    public void dismiss(QueueCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                current = null;
                // Show the next item if needed
                if (next != null) {
                    showNext();
                }
            }
        }
    }

    public void restartTimeout(QueueCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(current);
            }
        }
    }

    public void pause(QueueCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback) && !current.paused) {
                current.paused = true;
                // Removing by the record token cancels only this record's pending timeout; resume
                // later reschedules from the full duration, not from the time that was left.
                handler.removeCallbacksAndMessages(current);
            }
        }
    }

    public void resume(QueueCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback) && current.paused) {
                current.paused = false;
                scheduleTimeout(current);
            }
        }
    }

    public boolean isShowing(QueueCallback callback) {
        synchronized (lock) {
            return isCurrent(callback) || isNext(callback);
        }
    }

    private void showNext() {
        if (next != null) {
            current = next;
            next = null;

            final QueueCallback callback = current.callbackRef.get();
            if (callback != null) {
                callback.onShown();
            } else {
                // Bad callback, so just clear current
                current = null;
            }
        }
    }

    /**
     * If the callback has been collected, nothing is cancelled or sent and false is returned.
     */
    private boolean notifyDismissed(QueueRecord record, int event) {
        final QueueCallback callback = record.callbackRef.get();
        if (callback != null) {
            handler.removeCallbacksAndMessages(record);
            callback.onDismissed(event);
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread from the handler. A record that is no longer current or next is
     * ignored, so a timeout that arrives after a dismiss does nothing. Event 2 marks a timeout.
     */
    void handleTimeout(QueueRecord record) {
        synchronized (lock) {
            if (current == record || next == record) {
                notifyDismissed(record, 2);
            }
        }
    }

    private boolean isCurrent(QueueCallback callback) {
        return current != null && current.matches(callback);
    }

    private boolean isNext(QueueCallback callback) {
        return next != null && next.matches(callback);
    }

    static class QueueRecord {
        WeakReference<QueueCallback> callbackRef;
        int durationMs;
        boolean paused;

        /**
         * Compares by identity with the referent, so a cleared reference or a null argument never
         * matches.
         */
        boolean matches(QueueCallback callback) {
            return callback != null && callbackRef.get() == callback;
        }
    }

    /**
     * A durationMs above 0 is used as milliseconds, -1 maps to 1500 ms, and 0 or any other
     * negative value except -2 falls back to 2750 ms. For example, 4000 schedules at 4000 ms and
     * -5 at 2750 ms.
     */
    private void scheduleTimeout(QueueRecord r) {
        if (r.durationMs == -2) {
            // A duration of -2 schedules no timeout
            return;
        }

        int durationMs = 2750; // default duration
        if (r.durationMs > 0) {
            durationMs = r.durationMs;
        } else if (r.durationMs == -1) {
            durationMs = 1500;
        }

        // Drops any earlier timeout for this record, so restartTimeout never leaves two pending.
        handler.removeCallbacksAndMessages(r);
        handler.sendMessageDelayed(Message.obtain(handler, 0, r), durationMs);
    }
}
