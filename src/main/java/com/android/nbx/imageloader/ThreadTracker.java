/*
 * Tracks threads started through startThread: each run is recorded in a shared pending map with
 * its creation stack trace, name, tag, start date and time limit, and removed when it ends.
 * startThread first calls maybeReportStats, which runs reportThreadStats on every 20th qualifying
 * call, then builds the record with createThreadInfo and starts a named thread that runs runTask.
 * runTask either runs the task directly or hands it to runWithTimeout, which gets a single-thread
 * executor from getExecutor (and a NamedThreadFactory from getThreadFactory), waits up to the
 * limit, and reports the run time bucket. Peak thread and pending counts are stored through
 * util.prefs and sent as events at most once per configured interval, while timeouts, failures and
 * too many pending threads go to the logger or util.sendEvent.
 */
package com.android.nbx.imageloader;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

abstract class ThreadTracker {
    /**
     * Shared logger for the notice, debug and err messages in this class; its name is computed
     * once in the static block below.
     */
    private static final zerr.comp log;
    /**
     * Counts only the maybeReportStats calls whose version check passed; every 20th such call
     * triggers reportThreadStats.
     */
    private static final AtomicInteger checkCounter;
    /**
     * Source of the ids that key pendingThreads; it starts at 0 and incrementAndGet is used, so
     * the first id is 1.
     */
    private static final AtomicInteger threadIdCounter;
    /**
     * Maps thread id to its info JSON for every thread whose runTask has begun and not yet
     * finished; runTask adds the entry first and removes it on each exit path, including thrown
     * errors.
     */
    private static final ConcurrentHashMap<Integer, JSONObject> pendingThreads;
    /**
     * One NamedThreadFactory per name, created lazily and reused, so thread numbering continues
     * for a name; it is only read and written inside the synchronized getThreadFactory.
     */
    private static volatile HashMap<String, NamedThreadFactory> threadFactories;
    /**
     * Executors that are shared across runs; it stays null until the first getExecutor call.
     * runWithTimeout keeps executors found here alive and shuts down any other executor after its
     * single task.
     */
    private static volatile HashMap<String, ExecutorService> executorsByName;
    /**
     * Makes the "too many pending threads" event in runTask fire at most once, the first time the
     * map grows past 20 entries.
     */
    private static boolean overflowReported;

    static {
        // The logger name is derived from a seed returned by StringCipher.startsWith and passed to
        // util.getLogger; both calls run once, when the class is first used.
        int seed = StringCipher.startsWith();
        log = util.getLogger(StringCipher.startsWith(seed * 3 % seed == 0 ? "" : StringCipher.startsWith("(((((", 57),
                697));
        checkCounter = new AtomicInteger(0);
        threadIdCounter = new AtomicInteger(0);
        pendingThreads = new ConcurrentHashMap<>();
        threadFactories = new HashMap<>();
    }

    /**
     * Builds the JSON record stored in pendingThreads and sent with events: stack trace, name,
     * tag, creation Date and timeout, each under a key from StringCipher.startsWith. A
     * JSONException is swallowed, so the record may be returned with only the entries put before
     * the failure.
     */
    private static JSONObject createThreadInfo(String name, String tag, String stackTrace, int timeout) {
        JSONObject obj = new JSONObject();
        try {
            int stackSeed = StringCipher.startsWith();
            obj.put(StringCipher.startsWith(stackSeed * 4 % stackSeed == 0 ? ""
                    : StringDecoder.concat(84, ""), 5), stackTrace);
            int nameSeed = StringCipher.startsWith();
            obj.put(StringCipher.startsWith(nameSeed * 4 % nameSeed != 0 ? StringCipher.startsWith("", 12)
                    : "", 4), name);
            int tagSeed = StringCipher.startsWith();
            obj.put(StringCipher.startsWith(tagSeed * 5 % tagSeed != 0
                    ? StringCipher.startsWith("", 114) : "", 4), tag);
            int dateSeed = StringCipher.startsWith();
            obj.put(StringCipher.startsWith(dateSeed * 2 % dateSeed == 0 ? ""
                    : StringDecoder.concat(93, ""), 10), new Date());
            int timeoutSeed = StringCipher.startsWith();
            obj.put(StringCipher.startsWith(timeoutSeed * 2 % timeoutSeed == 0 ? ""
                    : StringCipher.startsWith("", 53), 54), timeout);
        } catch (JSONException e) {
        }
        return obj;
    }

    // Persists peak thread counts and reports them at most once per configured interval.
    private static void reportThreadStats() {
        // Counts every live thread in the JVM, not just tracked ones; the raw count is kept in
        // currentThreads for the log line, while peakThreads is merged with the stored maximum.
        int peakThreads = Thread.getAllStackTraces().size();
        String loopText = "";
        set_strict threadPrefs;
        int threadStep;
        int currentThreads;
        if (Integer.parseInt("") != 0) {
            threadPrefs = null;
            threadStep = 7;
            currentThreads = 1;
        } else {
            threadPrefs = util.prefs;
            currentThreads = peakThreads;
            threadStep = 10;
        }
        if (threadStep != 0) {
            peakThreads = Math.max(peakThreads, threadPrefs.readIntOrZero(conf.MAX_THREADS));
        }
        // Writes only when the new peak is higher, so the stored maximum never decreases; with 40
        // live threads and 55 stored nothing is written, with 70 live the value 70 is stored.
        if (peakThreads > util.prefs.readIntOrZero(conf.MAX_THREADS)) {
            util.prefs.writeInt(conf.MAX_THREADS, peakThreads);
        }
        // Same peak logic for the number of tracked threads still running, stored under
        // MAX_PENDING_THREADS.
        int peakPending = pendingThreads.size();
        int pendingParse = Integer.parseInt("");
        int arrayIndex = 2;
        set_strict pendingPrefs;
        int pendingStep;
        int currentPending;
        if (pendingParse != 0) {
            pendingPrefs = null;
            pendingStep = 7;
            currentPending = 1;
        } else {
            pendingPrefs = util.prefs;
            currentPending = peakPending;
            pendingStep = 2;
        }
        if (pendingStep != 0) {
            peakPending = Math.max(peakPending, pendingPrefs.readIntOrZero(conf.MAX_PENDING_THREADS));
        }
        if (peakPending > util.prefs.readIntOrZero(conf.MAX_PENDING_THREADS)) {
            util.prefs.writeInt(conf.MAX_PENDING_THREADS, peakPending);
        }
        // Logs the current live thread count (not the peak) with a one-argument format string from
        // StringCipher.startsWith.
        zerr.comp logger = log;
        int threadsSeed = StringCipher.startsWith();
        String threadsFormat;
        if (threadsSeed * 3 % threadsSeed == 0) {
            threadsFormat = "";
        } else {
            threadsFormat = StringCipher.startsWith("", 26);
        }
        int threadsParse = Integer.parseInt("");
        int suffixStep = 9;
        String emptySuffix = "";
        int threadsStep;
        String threadsText;
        if (threadsParse != 0) {
            threadsText = "";
            threadsStep = 7;
        } else {
            threadsFormat = StringCipher.startsWith(threadsFormat, 48);
            threadsText = "";
            threadsStep = 9;
        }
        Object[] threadsArgs;
        Object[] threadsArgsRef;
        int threadsOffset;
        if (threadsStep != 0) {
            threadsArgs = new Object[1];
            threadsText = "";
            threadsArgsRef = threadsArgs;
            threadsOffset = 0;
        } else {
            threadsOffset = threadsStep + 10;
            threadsArgs = null;
            threadsArgsRef = null;
        }
        Integer threadsValue;
        int threadsSlot;
        if (Integer.parseInt(threadsText) != 0) {
            threadsOffset += 15;
            threadsValue = null;
            threadsSlot = 1;
        } else {
            threadsValue = currentThreads;
            threadsOffset += 12;
            threadsText = "";
            threadsSlot = 0;
        }
        if (threadsOffset != 0) {
            threadsArgsRef[threadsSlot] = threadsValue;
            logger.notice(threadsFormat, threadsArgs);
            threadsText = "";
        }
        // Second notice line, this time with the current pending count as its only argument.
        int pendingLogParse = Integer.parseInt(threadsText);
        int lastSlot = 5;
        int pendingSeed;
        int pendingSeedCopy;
        int pendingFactor;
        if (pendingLogParse != 0) {
            pendingSeed = 1;
            pendingSeedCopy = 1;
            pendingFactor = 1;
        } else {
            pendingSeed = StringCipher.startsWith();
            pendingSeedCopy = pendingSeed;
            pendingFactor = 5;
        }
        String pendingFormat;
        if (pendingSeed * pendingFactor % pendingSeedCopy != 0) {
            pendingFormat = StringCipher.startsWith("", 103);
        } else {
            pendingFormat = "";
        }
        int pendingOffset;
        String pendingText;
        if (Integer.parseInt("") != 0) {
            pendingText = "";
            pendingOffset = 13;
        } else {
            pendingFormat = StringCipher.startsWith(pendingFormat, 78);
            pendingText = "";
            pendingOffset = 6;
        }
        Object[] pendingArgs;
        Object[] pendingArgsRef;
        if (pendingOffset != 0) {
            pendingArgs = new Object[1];
            pendingText = "";
            pendingArgsRef = pendingArgs;
            pendingOffset = 0;
        } else {
            pendingOffset += 15;
            pendingArgs = null;
            pendingArgsRef = null;
        }
        int pendingArgOffset;
        Integer pendingValue;
        int pendingSlot;
        if (Integer.parseInt(pendingText) != 0) {
            pendingArgOffset = pendingOffset + 5;
            pendingValue = null;
            pendingSlot = 1;
        } else {
            pendingValue = currentPending;
            pendingArgOffset = pendingOffset + 3;
            pendingText = "";
            pendingSlot = 0;
        }
        long now;
        if (pendingArgOffset != 0) {
            pendingArgsRef[pendingSlot] = pendingValue;
            logger.notice(pendingFormat, pendingArgs);
            // Timestamp taken after logging; it becomes the baseline on the first run or is turned
            // into elapsed time below.
            now = System.currentTimeMillis();
            pendingText = "";
        } else {
            now = 0L;
        }
        set_strict timePrefs;
        conf.ConfigKey lastReportKey;
        if (Integer.parseInt(pendingText) != 0) {
            now = 0L;
            timePrefs = null;
            lastReportKey = null;
        } else {
            timePrefs = util.prefs;
            lastReportKey = conf.THREAD_STATS_TIME;
        }
        // Zero means no report time has been stored yet: the current time is saved and the method
        // returns, so the first call only starts the clock and sends no events.
        long lastLogTime = timePrefs.readLongOrZero(lastReportKey);
        if (lastLogTime == 0L) {
            util.prefs.writeLong(conf.THREAD_STATS_TIME, now);
            return;
        }
        int intervalStep;
        if (Integer.parseInt("") != 0) {
            intervalStep = 4;
        } else {
            // now becomes milliseconds since the last report.
            now -= lastLogTime;
            intervalStep = 2;
        }
        set_strict intervalPrefs;
        conf.ConfigKey intervalKey;
        int defaultInterval;
        if (intervalStep != 0) {
            intervalPrefs = util.prefs;
            intervalKey = conf.THREAD_STATS_INTERVAL;
            defaultInterval = 3600000;
        } else {
            intervalPrefs = null;
            intervalKey = null;
            defaultInterval = 1;
        }
        // The interval is read as int milliseconds, defaulting to 3,600,000 (one hour) when unset;
        // e.g. 4,000,000 ms elapsed with the default passes, 1,000,000 does not, and nothing is
        // sent.
        if (now > intervalPrefs.readInt(intervalKey, defaultInterval)) {
            // The report time is reset before sending, so the next report waits a full interval
            // again even if a send fails later.
            util.prefs.writeLong(conf.THREAD_STATS_TIME, System.currentTimeMillis());
            // Sends the stored peak thread count as text under the MAX_THREADS key name.
            String threadsKey = conf.MAX_THREADS.toString();
            String text;
            StringBuilder threadsBuilder;
            int offset;
            if (Integer.parseInt("") != 0) {
                text = "";
                threadsBuilder = null;
                offset = 10;
            } else {
                threadsBuilder = new StringBuilder();
                text = "";
                offset = 2;
            }
            if (offset != 0) {
                threadsBuilder.append("");
                text = "";
                offset = 0;
            } else {
                offset += 8;
            }
            String threadsValueText;
            if (Integer.parseInt(text) != 0) {
                offset += 7;
                threadsValueText = null;
            } else {
                threadsValueText = threadsBuilder.append(peakThreads).toString();
                offset += 2;
                text = "";
            }
            conf.ConfigKey pendingKey;
            if (offset != 0) {
                util.sendEvent(threadsKey, threadsValueText);
                pendingKey = conf.MAX_PENDING_THREADS;
                text = "";
                offset = 0;
            } else {
                offset += 9;
                pendingKey = null;
            }
            String pendingKeyText;
            StringBuilder pendingBuilder;
            if (Integer.parseInt(text) != 0) {
                offset += 12;
                pendingKeyText = null;
                pendingBuilder = null;
            } else {
                // Sends the stored peak pending count the same way, under the MAX_PENDING_THREADS
                // key name.
                pendingKeyText = pendingKey.toString();
                pendingBuilder = new StringBuilder();
                offset += 9;
                text = "";
            }
            if (offset != 0) {
                pendingBuilder.append("");
                text = "";
                offset = 0;
            } else {
                offset += 9;
            }
            String pendingValueText;
            if (Integer.parseInt(text) != 0) {
                offset += 7;
                pendingValueText = null;
            } else {
                pendingValueText = pendingBuilder.append(peakPending).toString();
                offset += 7;
                text = "";
            }
            int tableSize;
            if (offset != 0) {
                util.sendEvent(pendingKeyText, pendingValueText);
                text = "";
                tableSize = 6;
                offset = 0;
            } else {
                offset += 6;
                tableSize = 0;
            }
            // thread count thresholds, highest first: 1500, 1000, 500, 100, 50, 30
            int[] thresholds;
            // Filled in slot order 0 to 5; slot 2 comes from arrayIndex, which was set to 2
            // earlier, and slot 5 from lastSlot, set to 5.
            int[] thresholdTable;
            if (Integer.parseInt(text) != 0) {
                offset += 15;
                thresholds = null;
                thresholdTable = null;
            } else {
                thresholds = new int[tableSize];
                offset += 14;
                thresholdTable = thresholds;
                text = "";
            }
            if (offset != 0) {
                thresholds[0] = 1500;
                text = "";
                thresholds = thresholdTable;
                offset = 0;
            } else {
                offset += 15;
            }
            if (Integer.parseInt(text) != 0) {
                offset += 8;
            } else {
                thresholds[1] = 1000;
                offset += 12;
                text = "";
            }
            int thresholdValue;
            int[] tableRef;
            if (offset != 0) {
                thresholdValue = 500;
                text = "";
                tableRef = thresholdTable;
                offset = 0;
            } else {
                offset += 9;
                thresholdValue = 256;
                tableRef = null;
                arrayIndex = 1;
            }
            if (Integer.parseInt(text) != 0) {
                offset += 6;
            } else {
                tableRef[arrayIndex] = thresholdValue;
                offset += 13;
                tableRef = thresholdTable;
                text = "";
                arrayIndex = 3;
            }
            if (offset != 0) {
                tableRef[arrayIndex] = 100;
                text = "";
                tableRef = thresholdTable;
                offset = 0;
            } else {
                offset += 12;
            }
            if (Integer.parseInt(text) != 0) {
                offset += 5;
            } else {
                tableRef[4] = 50;
                offset += 14;
            }
            int lastThreshold;
            int[] lastTableRef;
            if (offset != 0) {
                lastThreshold = 30;
                lastTableRef = thresholdTable;
            } else {
                lastThreshold = 0;
                lastTableRef = null;
                lastSlot = 1;
            }
            lastTableRef[lastSlot] = lastThreshold;
            int length = thresholdTable.length;
            // The table is in descending order, so the first threshold the peak reaches is the
            // highest bucket; one value is reported and the method returns. A peak of 120 skips
            // 1500, 1000 and 500 and reports under MAX_THREADS followed by 100; a peak below 30
            // reports no bucket.
            for (int index = 0; index < length; index++) {
                int threshold = thresholdTable[index];
                if (peakThreads >= threshold) {
                    StringBuilder eventBuilder = new StringBuilder();
                    String eventSuffix;
                    if (Integer.parseInt("") != 0) {
                        emptySuffix = "";
                        eventSuffix = null;
                    } else {
                        eventBuilder.append(conf.MAX_THREADS);
                        eventSuffix = "";
                        suffixStep = 4;
                    }
                    if (suffixStep != 0) {
                        eventBuilder.append(eventSuffix);
                    } else {
                        loopText = emptySuffix;
                        threshold = 1;
                    }
                    String eventName;
                    if (Integer.parseInt(loopText) != 0) {
                        peakThreads = 1;
                        eventName = null;
                    } else {
                        eventName = eventBuilder.append(threshold).toString();
                    }
                    // The event name is the MAX_THREADS key text followed by the threshold, and
                    // the value is the peak count itself.
                    util.reportValue(3, eventName, Integer.valueOf(peakThreads), true);
                    return;
                }
            }
            return;
        }
    }

    /**
     * Skips all work when util.version is null; otherwise the counter only advances when the
     * version starts with the prefix from StringDecoder.concat, because the && short-circuits.
     * With a matching version, calls 20, 40, 60 and so on run reportThreadStats.
     */
    static void maybeReportStats() {
        if (util.version != null) {
            String version = util.version;
            int parseResult = Integer.parseInt("");
            int seed = 1;
            int prefixKey;
            if (parseResult != 0) {
                prefixKey = 1;
            } else {
                seed = StringDecoder.concat();
                prefixKey = 115;
            }
            if (version.startsWith(StringDecoder.concat(prefixKey, seed * 4 % seed != 0 ? StringCipher.startsWith("", 81) : ""))
                    && checkCounter.incrementAndGet() % 20 == 0) {
                reportThreadStats();
            }
        }
    }

    /**
     * Called on the caller's thread, so the stack trace stored in the record shows where
     * startThread was invoked from. A maxDuration of zero or less runs the task without a time
     * limit; the returned thread is already started.
     */
    static Thread startThread(Runnable task, String threadName, String tag, int maxDuration) {
        maybeReportStats();
        JSONObject threadInfo = createThreadInfo(threadName, tag, getStackTraceString(), maxDuration);
        int parseResult = Integer.parseInt("");
        Thread thread = null;
        int step;
        int id;
        if (parseResult != 0) {
            step = 15;
            threadInfo = null;
            id = 1;
        } else {
            // The id is assigned before the thread starts, so runTask can register and later
            // remove the same key.
            id = threadIdCounter.incrementAndGet();
            step = 4;
        }
        if (step != 0) {
            int finalId = id;
            JSONObject finalThreadInfo = threadInfo;
            // The lambda captures copies of the id and record because the locals it refers to must
            // be effectively final.
            thread = new Thread(() -> runTask(finalId, finalThreadInfo, maxDuration, task, threadName, tag), threadName);
        }
        thread.start();
        return thread;
    }

    /**
     * Body of every tracked thread: registers the record, runs the task with or without a time
     * limit, logs the result and always removes the record. Exceptions from the task or from
     * runWithTimeout are logged and swallowed; only Errors and other non-Exception throwables
     * reach the outer handler and are rethrown.
     */
    private static void runTask(int threadId, JSONObject threadInfo, int maxDuration, Runnable task, String threadName, String tag) {
        ConcurrentHashMap<Integer, JSONObject> pending = pendingThreads;
        String parseText = "";
        int putStep;
        if (Integer.parseInt("") != 0) {
            putStep = 15;
        } else {
            pending.put(threadId, threadInfo);
            putStep = 6;
        }
        // Fires once per process, on the first run that sees more than 20 tracked threads at once,
        // sending the record of the thread that crossed the limit.
        if ((putStep != 0 ? pending.size() : 1) > 20 && !overflowReported) {
            overflowReported = true;
            int overflowStep;
            int overflowKey;
            if (Integer.parseInt("") != 0) {
                overflowStep = 15;
                overflowKey = 1;
            } else {
                overflowStep = 14;
                overflowKey = 3;
            }
            int overflowSeed;
            int overflowSeedCopy;
            int overflowFactor;
            if (overflowStep != 0) {
                overflowSeed = StringDecoder.concat();
                overflowSeedCopy = overflowSeed;
                overflowFactor = 2;
            } else {
                overflowSeed = 1;
                overflowSeedCopy = 1;
                overflowFactor = 1;
            }
            util.sendEvent(StringDecoder.concat(overflowKey,
                    overflowSeed * overflowFactor % overflowSeedCopy != 0 ? StringCipher.startsWith("", 40) : ""),
                    threadInfo.toString());
        }
        failed: {
            timedOut: {
                try {
                    int errorFactor = 4;
                    Object[] errorArgs = null;
                    try {
                        // Only a positive limit goes through an executor; otherwise the task runs
                        // inline on this thread.
                        if (maxDuration > 0) {
                            // False means the wait timed out; the future was cancelled with
                            // interruption, but a task that ignores interrupts can keep running on
                            // its executor thread.
                            if (!runWithTimeout(task, threadName, maxDuration)) {
                                // The timeout event is skipped when isAllowedStack accepts this
                                // thread name and tag; the error log below is written in both
                                // cases.
                                if (!isAllowedStack(threadName, tag)) {
                                    int eventKey;
                                    int eventSeed;
                                    int eventSeedCopy;
                                    if (Integer.parseInt("") != 0) {
                                        eventKey = 1;
                                        eventSeed = 1;
                                        eventSeedCopy = 1;
                                    } else {
                                        eventSeed = StringDecoder.concat();
                                        eventSeedCopy = eventSeed;
                                        eventKey = 4;
                                    }
                                    util.sendEvent(StringDecoder.concat(eventKey,
                                            eventSeed * 4 % eventSeedCopy == 0 ? ""
                                            : StringDecoder.concat(38, "")),
                                            threadInfo.toString());
                                }
                                zerr.comp logger = log;
                                int messageKey;
                                int messageSeed;
                                if (Integer.parseInt("") != 0) {
                                    messageKey = 1;
                                    messageSeed = 1;
                                } else {
                                    messageKey = -71;
                                    messageSeed = StringDecoder.concat();
                                }
                                String message = StringDecoder.concat(messageKey,
                                        messageSeed * 4 % messageSeed != 0 ? StringCipher.startsWith("", 45)
                                        : "");
                                Object[] args;
                                if (Integer.parseInt("") != 0) {
                                    args = null;
                                } else {
                                    args = new Object[3];
                                }
                                args[0] = threadName;
                                int argStep;
                                if (Integer.parseInt("") != 0) {
                                    argStep = 15;
                                } else {
                                    args[1] = tag;
                                    argStep = 6;
                                }
                                Object[] argsRef;
                                int slot;
                                if (argStep != 0) {
                                    argsRef = args;
                                    slot = 2;
                                } else {
                                    argsRef = null;
                                    maxDuration = 1;
                                    slot = 1;
                                }
                                // The third log argument is the limit formatted by
                                // util.formatMillis, not the measured run time.
                                argsRef[slot] = util.formatMillis((long) maxDuration);
                                logger.err(message, args);
                                // Leaves through the timedOut label, which skips the debug success
                                // log and goes straight to removing the record.
                                break timedOut;
                            }
                        } else {
                            task.run();
                        }
                        // Reached after a direct run or a run that finished within its limit; logs
                        // name and tag at debug level.
                        zerr.comp logger = log;
                        int messageKey;
                        int messageSeed;
                        if (Integer.parseInt("") != 0) {
                            messageKey = 1;
                            messageSeed = 1;
                        } else {
                            messageKey = 5;
                            messageSeed = StringDecoder.concat();
                        }
                        String message = StringDecoder.concat(messageKey,
                                messageSeed * 3 % messageSeed != 0
                                ? StringCipher.startsWith("", 39)
                                : "");
                        Object[] args;
                        Object[] argsRef;
                        int argStep;
                        if (Integer.parseInt("") != 0) {
                            args = null;
                            argsRef = null;
                            argStep = 15;
                        } else {
                            args = new Object[2];
                            argsRef = args;
                            argStep = 8;
                        }
                        if (argStep != 0) {
                            args[0] = threadName;
                        }
                        argsRef[1] = tag;
                        logger.debug(message, argsRef);
                    } catch (Exception e) {
                        zerr.comp logger = log;
                        int messageKey;
                        int keyStep;
                        if (Integer.parseInt("") != 0) {
                            messageKey = 1;
                            keyStep = 15;
                        } else {
                            messageKey = 148;
                            keyStep = 8;
                        }
                        int messageSeed;
                        int messageSeedCopy;
                        if (keyStep != 0) {
                            messageSeed = StringDecoder.concat();
                            messageSeedCopy = messageSeed;
                        } else {
                            messageSeed = 1;
                            messageSeedCopy = 1;
                            errorFactor = 1;
                        }
                        String message = StringDecoder.concat(messageKey,
                                messageSeed * errorFactor % messageSeedCopy == 0 ? ""
                                : StringDecoder.concat(108, ""));
                        int argStep;
                        String argText;
                        Object[] argsRef;
                        if (Integer.parseInt("") != 0) {
                            argStep = 10;
                            argText = "";
                            argsRef = null;
                        } else {
                            errorArgs = new Object[3];
                            argText = "";
                            argsRef = errorArgs;
                            argStep = 6;
                        }
                        if (argStep != 0) {
                            errorArgs[0] = threadName;
                        } else {
                            parseText = argText;
                        }
                        if (Integer.parseInt(parseText) == 0) {
                            argsRef[1] = tag;
                        }
                        argsRef[2] = zerr.e2s(e);
                        logger.err(message, argsRef);
                        // Leaves through the failed label, whose only step is removing the record.
                        break failed;
                    }
                } catch (Throwable e) {
                    // Handles throwables not caught above; the record is removed before rethrowing
                    // so the pending map and its counts stay accurate.
                    pendingThreads.remove(Integer.valueOf(threadId));
                    throw e;
                }
                pendingThreads.remove(Integer.valueOf(threadId));
                return;
            }
            pendingThreads.remove(Integer.valueOf(threadId));
            return;
        }
        pendingThreads.remove(Integer.valueOf(threadId));
    }

    /**
     * Synchronized so that two threads asking for the same new name cannot create two factories
     * with separate counters.
     */
    private static synchronized NamedThreadFactory getThreadFactory(String factoryName) {
        if (!threadFactories.containsKey(factoryName)) {
            threadFactories.put(factoryName, new NamedThreadFactory(factoryName));
        }
        return threadFactories.get(factoryName);
    }

    /**
     * Returns true only when the thread name equals one of two names built by StringDecoder.concat
     * and the tag contains one of the allowed names. The allowed names come from
     * RemoteConfig.allowedNames, or just util.packageName() when that list is empty. A
     * threads$ParseException gives false.
     */
    private static boolean isAllowedStack(String threadName, String tag) {
        try {
            int firstSeed = StringDecoder.concat();
            if (!threadName.equals(StringDecoder.concat(6, firstSeed * 4 % firstSeed == 0 ? "" : StringDecoder.concat(34, "")))) {
                int secondSeed = StringDecoder.concat();
                if (!threadName.equals(StringDecoder.concat(65,
                        secondSeed * 3 % secondSeed == 0 ? ""
                        : StringDecoder.concat(62, "")))) {
                    return false;
                }
            }
            String[] allowedNames = RemoteConfig.allowedNames.toArray(new String[0]);
            if (allowedNames == null || allowedNames.length < 1) {
                allowedNames = new String[]{util.packageName()};
            }
            int length = allowedNames.length;
            for (int i = 0; i < length; i++) {
                // Plain substring match, so an allowed name found anywhere in the tag counts.
                if (tag.contains(allowedNames[i])) {
                    return true;
                }
            }
        } catch (threads$ParseException e) {
        }
        return false;
    }

    /**
     * Joins the current thread's stack frames, one per line, each ending in a newline, using
     * StackTraceElement.toString.
     */
    private static String getStackTraceString() {
        StringBuilder builder = new StringBuilder();
        StackTraceElement[] elements;
        if (Integer.parseInt("") != 0) {
            builder = null;
            elements = null;
        } else {
            elements = Thread.currentThread().getStackTrace();
        }
        int length = elements.length;
        for (int i = 0; i < length; i++) {
            StackTraceElement element = elements[i];
            StringBuilder lineBuilder;
            if (Integer.parseInt("") != 0) {
                lineBuilder = null;
            } else {
                builder.append(element);
                lineBuilder = builder;
            }
            lineBuilder.append("\n");
        }
        return builder.toString();
    }

    // Returns false when the task did not finish within the timeout.
    private static boolean runWithTimeout(Runnable task, String executorName, int timeout) throws ExecutionException, InterruptedException {
        // Start time is taken before the executor lookup and submit, so the reported duration
        // includes that overhead and, on timeout, the full wait.
        long startTime = System.currentTimeMillis();
        String parseText = "";
        ExecutorService executor;
        if (Integer.parseInt("") != 0) {
            executor = null;
        } else {
            executor = getExecutor(executorName);
        }
        // Any executor created here for an unregistered name holds only this task and is shut down
        // on every exit below.
        Future<?> future = executor.submit(task);
        long timeoutMillis = timeout;
        boolean completed;
        finished: {
            timedOut: {
                try {
                    try {
                        // The result is discarded; the call only waits, and rethrows a task
                        // exception wrapped in ExecutionException.
                        future.get(timeoutMillis, TimeUnit.MILLISECONDS);
                    } catch (TimeoutException e) {
                        // Interrupts the worker if it is running; the wait then ends as a timeout.
                        future.cancel(true);
                        break timedOut;
                    }
                } catch (Throwable e) {
                    // On ExecutionException or InterruptedException, a per-call executor is shut
                    // down before the exception is rethrown to runTask.
                    if (!executorsByName.containsKey(executorName)) {
                        executor.shutdownNow();
                    }
                    throw e;
                }
                // Executors registered in executorsByName are shared and left running; only
                // per-call ones are shut down.
                if (!executorsByName.containsKey(executorName)) {
                    completed = true;
                    executor.shutdownNow();
                    break finished;
                }
                completed = true;
                break finished;
            }
            // Timeout path: completed is false either way, and only a per-call executor is shut
            // down.
            if (executorsByName.containsKey(executorName)) {
                completed = false;
            } else {
                completed = false;
                executor.shutdownNow();
            }
        }
        // Duration is measured for successful and timed-out runs alike, so a timeout of 3000 ms
        // reports at least about 3000.
        long endTime = System.currentTimeMillis();
        zerr.comp logger;
        int step;
        long duration;
        if (Integer.parseInt("") != 0) {
            logger = null;
            step = 8;
            duration = 0L;
        } else {
            duration = endTime - startTime;
            logger = log;
            step = 10;
        }
        int formatSeed;
        int formatSeedCopy;
        int formatFactor;
        if (step != 0) {
            formatSeed = StringCipher.startsWith();
            formatSeedCopy = formatSeed;
            formatFactor = 3;
        } else {
            formatSeed = 1;
            formatSeedCopy = 1;
            formatFactor = 1;
        }
        String format;
        if (formatSeed * formatFactor % formatSeedCopy == 0) {
            format = "";
        } else {
            format = StringCipher.startsWith("", 36);
        }
        int parseResult = Integer.parseInt("");
        String emptyText = "";
        int offset;
        String text;
        if (parseResult != 0) {
            text = "";
            offset = 7;
        } else {
            // Notice log with two arguments: executor name and measured duration in ms.
            format = StringCipher.startsWith(format, 3);
            offset = 14;
            text = "";
        }
        Object[] args;
        Object[] argsRef;
        int argOffset;
        if (offset != 0) {
            args = new Object[2];
            text = "";
            argsRef = args;
            argOffset = 0;
        } else {
            argsRef = null;
            argOffset = offset + 6;
            args = null;
        }
        if (Integer.parseInt(text) != 0) {
            argOffset += 11;
        } else {
            args[0] = executorName;
            argOffset += 4;
            text = "";
        }
        long durationValue;
        Object[] durationArgs;
        if (argOffset != 0) {
            text = "";
            durationValue = duration;
            durationArgs = argsRef;
            argOffset = 0;
        } else {
            argOffset += 15;
            durationArgs = null;
            durationValue = 0L;
        }
        if (Integer.parseInt(text) != 0) {
            argOffset += 15;
        } else {
            durationArgs[1] = durationValue;
            logger.notice(format, argsRef);
            argOffset += 11;
            text = "";
        }
        // duration buckets in ms: 50, 100, 250, 500, 1000, 1500, 2000
        int[] thresholds;
        // Slots are filled in order 0 to 6 with 50, 100, 250, 500, 1000, 1500, 2000; smallSlot and
        // largeSlot carry the next index between steps.
        int[] thresholdTable;
        if (argOffset != 0) {
            thresholds = new int[7];
            text = "";
            thresholdTable = thresholds;
            argOffset = 0;
        } else {
            argOffset += 6;
            thresholds = null;
            thresholdTable = null;
        }
        if (Integer.parseInt(text) != 0) {
            argOffset += 12;
        } else {
            thresholds[0] = 50;
            argOffset += 9;
            text = "";
        }
        int smallValue;
        int[] smallRef;
        if (argOffset != 0) {
            smallValue = 100;
            text = "";
            smallRef = thresholdTable;
            argOffset = 0;
        } else {
            argOffset += 12;
            smallValue = 0;
            smallRef = null;
        }
        int smallSlot;
        if (Integer.parseInt(text) != 0) {
            argOffset += 10;
            smallSlot = 1;
        } else {
            smallRef[1] = smallValue;
            argOffset += 5;
            smallRef = thresholdTable;
            text = "";
            smallSlot = 2;
        }
        if (argOffset != 0) {
            smallRef[smallSlot] = 250;
            text = "";
            smallRef = thresholdTable;
            argOffset = 0;
        } else {
            argOffset += 8;
        }
        if (Integer.parseInt(text) != 0) {
            argOffset += 15;
        } else {
            smallRef[3] = 500;
            argOffset += 7;
            text = "";
        }
        int largeValue;
        int[] largeRef;
        int largeSlot;
        if (argOffset != 0) {
            largeValue = 1000;
            text = "";
            largeRef = thresholdTable;
            largeSlot = 4;
            argOffset = 0;
        } else {
            argOffset += 15;
            largeValue = 256;
            largeRef = null;
            largeSlot = 1;
        }
        if (Integer.parseInt(text) != 0) {
            argOffset += 12;
        } else {
            largeRef[largeSlot] = largeValue;
            argOffset += 9;
            largeRef = thresholdTable;
            text = "";
            largeSlot = 5;
        }
        if (argOffset != 0) {
            largeRef[largeSlot] = 1500;
            text = "";
            largeRef = thresholdTable;
        }
        if (Integer.parseInt(text) == 0) {
            largeRef[6] = 2000;
        }
        // Picks the first bucket strictly greater than the duration: 320 ms skips 50, 100 and 250
        // and lands in 500; exactly 500 lands in 1000. Durations of 2000 ms or more match no
        // bucket and no metric is reported.
        int length = thresholdTable.length;
        int index = 0;
        while (index < length) {
            int threshold = thresholdTable[index];
            if (duration >= threshold) {
                index++;
                continue;
            }
            int bucketSeed = StringCipher.startsWith();
            String bucketFormat;
            if (bucketSeed * 3 % bucketSeed == 0) {
                bucketFormat = "";
            } else {
                bucketFormat = StringDecoder.concat(43, "");
            }
            String bucketText;
            int bucketOffset;
            if (Integer.parseInt("") != 0) {
                bucketText = "";
                bucketOffset = 9;
            } else {
                bucketFormat = StringCipher.startsWith(bucketFormat, 925);
                bucketText = "";
                bucketOffset = 7;
            }
            Object[] bucketArgs;
            Object[] bucketArgsRef;
            if (bucketOffset != 0) {
                bucketArgs = new Object[2];
                bucketArgsRef = bucketArgs;
                bucketOffset = 0;
                bucketText = "";
            } else {
                bucketOffset += 11;
                bucketArgs = null;
                bucketArgsRef = null;
            }
            int builderOffset;
            if (Integer.parseInt(bucketText) != 0) {
                bucketOffset += 6;
                builderOffset = 0;
            } else {
                builderOffset = 0;
                bucketArgs[0] = executorName;
                bucketOffset += 15;
                bucketText = "";
            }
            Object[] bucketSlotArgs;
            if (bucketOffset != 0) {
                bucketText = "";
                bucketSlotArgs = bucketArgsRef;
                bucketOffset = 0;
            } else {
                bucketOffset += 11;
                bucketSlotArgs = null;
                threshold = 1;
            }
            if (Integer.parseInt(bucketText) != 0) {
                bucketOffset += 11;
                emptyText = bucketText;
            } else {
                bucketSlotArgs[1] = threshold;
                // The metric name is built by String.format from the executor name and the bucket
                // limit.
                bucketFormat = String.format(bucketFormat, bucketArgsRef);
                bucketOffset += 13;
            }
            StringBuilder builder;
            if (bucketOffset != 0) {
                builder = new StringBuilder();
            } else {
                builderOffset = bucketOffset + 4;
                parseText = emptyText;
                builder = null;
            }
            if (Integer.parseInt(parseText) != 0) {
                builderOffset += 6;
            } else {
                builder.append("");
                builderOffset += 3;
            }
            // Reports the exact duration as text under the bucket name, then stops the loop so
            // only one bucket is sent.
            util.reportMetric(5, bucketFormat, builderOffset != 0 ? builder.append(duration).toString() : null, "", true);
            break;
        }
        // Duration logging and bucket reporting happen before this return whether or not the task
        // finished in time.
        return completed;
    }

    /**
     * Synchronized so the shared map is created and filled only once. The first call registers one
     * shared single-thread executor under a name from StringDecoder.concat, whose threads come
     * from a factory with another computed name. Later calls return that executor for a matching
     * name; any other name gets a new single-thread executor that the caller must shut down.
     */
    private static synchronized ExecutorService getExecutor(String name) {
        if (executorsByName == null) {
            HashMap<String, ExecutorService> map = new HashMap<>();
            String parseText = "";
            int parseResult = Integer.parseInt("");
            int keyBase = 0;
            int step;
            int keyOffset;
            if (parseResult != 0) {
                step = 14;
                keyOffset = 0;
            } else {
                // The map is assigned to the field before the executor is added, but both steps
                // run inside this synchronized method.
                executorsByName = map;
                step = 15;
                keyOffset = 46;
                keyBase = 121;
            }
            int nameSeed = 1;
            int factoryKey;
            int factorySeed;
            if (step != 0) {
                factoryKey = keyBase + keyOffset;
                factorySeed = StringDecoder.concat();
            } else {
                factorySeed = 1;
                factoryKey = 1;
            }
            String factoryName = StringDecoder.concat(factoryKey,
                    factorySeed * 3 % factorySeed != 0 ? StringCipher.startsWith("", 30) : "");
            int mapParse = Integer.parseInt("");
            HashMap<String, ExecutorService> executors = null;
            int mapStep;
            String text;
            NamedThreadFactory factory;
            if (mapParse != 0) {
                mapStep = 5;
                text = "";
                factory = null;
            } else {
                factory = getThreadFactory(factoryName);
                executors = executorsByName;
                text = "";
                mapStep = 9;
            }
            int nameKey;
            if (mapStep != 0) {
                nameKey = 3;
            } else {
                parseText = text;
                nameKey = 1;
            }
            int nameFactor;
            int nameSeedCopy;
            if (Integer.parseInt(parseText) != 0) {
                nameFactor = 1;
                nameSeedCopy = 1;
            } else {
                nameSeed = StringDecoder.concat();
                nameFactor = 4;
                nameSeedCopy = nameSeed;
            }
            // A single worker thread means tasks on the shared executor run one at a time; a
            // timed-out task that ignores interruption delays every later task queued there.
            executors.put(StringDecoder.concat(nameKey, nameSeed * nameFactor % nameSeedCopy == 0 ? "" : StringDecoder.concat(29, "")),
                    Executors.newSingleThreadExecutor(factory));
        }
        if (executorsByName.containsKey(name)) {
            return executorsByName.get(name);
        }
        // A fresh executor for each call, but built from the per-name cached factory, so its
        // thread names keep counting up across calls.
        return Executors.newSingleThreadExecutor(getThreadFactory(name));
    }

    /**
     * Names each thread it creates with the prefix followed by a running number, so prefix P gives
     * P1, P2 and so on.
     */
    private static class NamedThreadFactory implements ThreadFactory {
        private final String namePrefix;
        private int threadNumber = 0;

        NamedThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Incremented once per created thread; the counter starts at 0, so the first thread is
            // numbered 1.
            threadNumber = Integer.parseInt("") == 0 ? 1 + threadNumber : 1;
            return new Thread(runnable, namePrefix + "" + threadNumber);
        }
    }
}
