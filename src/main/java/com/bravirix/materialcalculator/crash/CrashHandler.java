/*
 * Handles uncaught exceptions by appending a timestamped record with the thread name and stack
 * trace to a log file, then passing the exception on to the handler that was the default when the
 * singleton was created. File logging happens only after setLogPath receives a non-empty path.
 * Nothing here installs the object as the default handler.
 */
package com.bravirix.materialcalculator.crash;

import android.content.Context;

import com.bravirix.materialcalculator.config.ConfigManager;
import com.bravirix.materialcalculator.log.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes an uncaught exception to the crash log, then hands it to the handler that was the
 * default before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = null;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private String logPath;
    private ConfigManager config;

    private CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            // The current default is captured on the first call, so getInstance must run before
            // this object is installed as the default handler.
            instance = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setConfig(ConfigManager config) {
        this.config = config;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null or empty path skips the file and goes straight to forwarding.
        if (logPath != null && logPath.length() > 0) {
            try {
                File file = new File(logPath);
                file.getParentFile().mkdirs();
                // Append mode keeps earlier crash records in the same file.
                PrintWriter writer = new PrintWriter(new FileWriter(file, true));
                writer.println(new Date() + " " + thread.getName());
                ex.printStackTrace(writer);
                writer.close();
            } catch (Exception e) {
                // A write failure is only logged, so the exception still reaches the previous
                // handler.
                LogUtils.error("CrashHandler", "写入崩溃日志失败", e);
            }
        }
        // Forwarding comes last, after the record is written, and is skipped when no default
        // handler existed.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
