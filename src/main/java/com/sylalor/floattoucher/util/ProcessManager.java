/*
 * Lists the package names of app processes by scanning /proc, sorted by whether the kernel's
 * oom_score_adj places each one among cached processes. getRunningProcesses and getCachedProcesses
 * both go through getProcesses. For every numeric directory it reads status for the real uid,
 * cmdline for the name and oom_score_adj for the score. Each match is wrapped in a Process, which
 * can be written to and read from a Parcel.
 */
package com.sylalor.floattoucher.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.ProcessCreator;

/**
 * Reads the app processes from /proc: those of an app uid, named by their package in cmdline.
 */
public final class ProcessManager {

    /** The lowest oom_score_adj of a cached app process. */
    private static final int CACHED_APP_MIN_ADJ = 900;
    /**
     * Uids from 10000 up belong to apps; processes with lower uids are system ones and are
     * skipped.
     */
    private static final int FIRST_APPLICATION_UID = 10000;

    public static List getRunningProcesses() {
        return getProcesses(false);
    }

    public static List getCachedProcesses() {
        return getProcesses(true);
    }

    private static List getProcesses(boolean cached) {
        List processes = new ArrayList();
        // listFiles gives null when /proc cannot be listed, which yields an empty list rather than
        // an exception.
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) {
            return processes;
        }
        for (File dir : dirs) {
            // Only numeric entries are process ids; entries such as self or sys are skipped.
            if (!dir.getName().matches("\\d+")) {
                continue;
            }
            // A process that ends meanwhile, or whose files can't be read, is left out.
            try {
                if (uid(dir) < FIRST_APPLICATION_UID) {
                    continue;
                }
                // cmdline holds NUL-separated arguments, and the first one is the process name.
                // The part after ":" is cut off, so "pkg.app:remote" counts as "pkg.app". Two
                // processes of one package therefore give two entries with the same name.
                String name = read(dir, "cmdline").split("\0")[0].split(":")[0].trim();
                int adj = Integer.parseInt(read(dir, "oom_score_adj").trim());
                // For example, adj 905 lands only in the cached list and adj 0 only in the running
                // list.
                if (!name.isEmpty() && (adj >= CACHED_APP_MIN_ADJ) == cached) {
                    processes.add(new Process(name));
                }
            } catch (Exception e) {
            }
        }
        return processes;
    }

    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** The real uid from the process's status file. */
    private static int uid(File dir) throws Exception {
        for (String line : read(dir, "status").split("\n")) {
            if (line.startsWith("Uid:")) {
                // For example, "Uid:\t10123\t10123\t10123\t10123" gives 10123, the first of the
                // listed uids.
                return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
            }
        }
        // -1 is below the app range, so a process without a Uid line is skipped.
        return -1;
    }

    public static final class Process implements Parcelable {

        public static final Parcelable.Creator CREATOR = new ProcessCreator();

        public String packageName;

        Process(String packageName) {
            this.packageName = packageName;
        }

        public Process(Parcel parcel) {
            this.packageName = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only packageName is written, and Process(Parcel) reads it back in the same order.
            dest.writeString(packageName);
        }
    }
}
