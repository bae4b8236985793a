/*
 * Writes to Android's log under the single tag AppLog, filtered by a shared, mutable LEVEL, and
 * drops null or empty messages. The two-argument variants put the caller's tag at the front of the
 * message text rather than using it as the log tag. Debug messages longer than LENGTH go to the
 * more methods, which split them into chunks that each fit in one log entry.
 */
package com.quanotro.autopartscity.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int NOTHING = 6;
    public static final String Tag="AppLog";
    /**
     * A message is logged only when LEVEL is at or below its own level. The default of 1 lets
     * everything through, and NOTHING (6) is above ERROR, so it silences all output.
     */
    public static int LEVEL = 1;

    /**
     * Chunk size, in characters, used to split long debug messages.
     */
    private static int LENGTH = 3500;

    public static void v(String msg) {
        if (LEVEL <= VERBOSE) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.v(Tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LEVEL <= VERBOSE) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.v(Tag, tag + msg);
        }
    }

    public static void d(String msg) {
        if (LEVEL <= DEBUG) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            // Long messages go to more, which logs the chunks through i at info level.
            if (msg.length() > LENGTH) {
                more(msg);
            } else {
                Log.d(Tag, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (LEVEL <= DEBUG) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            // more calls back here with chunks of at most LENGTH characters, so this branch is
            // entered only once per message.
            if (msg.length() > LENGTH) {
                more(tag, msg);
            } else {
                Log.d(Tag, tag + msg);
            }

        }
    }

    public static void i(String msg) {
        if (LEVEL <= INFO) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.i(Tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LEVEL <= INFO) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.i(Tag, tag + msg);
        }
    }

    public static void w(String msg) {
        if (LEVEL <= WARN) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.w(Tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LEVEL <= WARN) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.w(Tag, tag + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LEVEL <= ERROR) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.e(Tag, tag + msg);
        }

    }

    public static void e(String msg) {

        if (LEVEL <= ERROR) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.e(Tag, msg);
        }

    }

    public static void more(String msg) {
        if (LEVEL <= DEBUG) {
            if (msg.length() > LENGTH) {
                // For an 8000-character message the chunks are [0,3500), [3500,7000) and
                // [7000,8000); the last chunk takes the remainder because i + LENGTH would pass
                // the end.
                for (int i = 0; i < msg.length(); i += LENGTH) {
                    if (i + LENGTH < msg.length()) {
                        // Each chunk goes through i with Tag as the text prefix, so it is logged
                        // at info level, not debug.
                        i(Tag, msg.substring(i, LENGTH + i));
                    } else {
                        i(Tag, msg.substring(i, msg.length()));
                    }
                }
            } else {
                i(Tag, msg);
            }
        }
    }


    public static void more(String tag, String msg) {
        if (LEVEL <= DEBUG) {
            if (msg.length() > LENGTH) {
                for (int i = 0; i < msg.length(); i += LENGTH) {
                    if (i + LENGTH < msg.length()) {
                        // Each chunk is logged at debug level through d, keeping the caller's tag
                        // as prefix.
                        d(tag, msg.substring(i, LENGTH + i));
                    } else {
                        d(tag, msg.substring(i, msg.length()));
                    }
                }
            } else {
                d(tag, msg);
            }
        }
    }
}
