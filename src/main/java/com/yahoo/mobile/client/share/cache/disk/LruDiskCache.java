/*
 * The cache tracks each key's total file size in an access-ordered map with a running sum, and
 * after each commit it evicts least recently used entries until the sum fits maxSize. Readers call
 * get and receive a DiskSnapshot of open streams. Writers call edit, write through the DiskEditor,
 * and commit, which calls complete. Only one editor per key can be open at a time. The constructor
 * rebuilds the map from the directory, and wipes it first when the stored version differs.
 */
package com.yahoo.mobile.client.share.cache.disk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A size-bounded disk cache. Entry key has valueCount files "key.0".."key.N" in the directory;
 * an edit writes ".tmp" files that commit renames into place. Keys must be file-name safe.
 */
public class LruDiskCache {
    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * The third argument, true, selects access order: get and put move a key to the tail, so
     * iteration starts at the least recently used entry.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<String, Long>(16, 0.75f, true);
    /**
     * Keys with an open editor; a key is removed from this set only in complete.
     */
    private final Set<String> editing = new HashSet<String>();
    /**
     * Sum in bytes of the values in entries, kept in step by remove and complete.
     */
    private long size;

    LruDiskCache(File directory, int version, int valueCount, long maxSize) throws IOException {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create cache directory " + directory);
        }
        File versionFile = new File(directory, "version");
        // read consumes the version file as UTF-8 text and closes the stream.
        String stored = versionFile.exists() ? DiskSnapshot.read(new FileInputStream(versionFile)) : null;
        // A missing or different version deletes every file in the directory, the old version file
        // included, and writes the new one. For example, stored "1" with version 2 gives false for
        // "2".equals("1"), so the cache starts empty.
        if (!String.valueOf(version).equals(stored)) {
            for (File file : directory.listFiles()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(versionFile);
            try {
                out.write(String.valueOf(version).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
        // A .tmp file is an edit that was never committed. An entry is found by its .0 file, so
        // "abc.0" yields key "abc", whose size sums all its value files.
        for (File file : directory.listFiles()) {
            String name = file.getName();
            if (name.endsWith(".tmp")) {
                file.delete();
            } else if (name.endsWith(".0")) {
                String key = name.substring(0, name.length() - 2);
                entries.put(key, entrySize(key));
            }
        }
        for (Long entrySize : entries.values()) {
            size += entrySize;
        }
    }

    File file(String key, int index, boolean temporary) {
        return new File(directory, key + "." + index + (temporary ? ".tmp" : ""));
    }

    private long entrySize(String key) {
        long total = 0;
        for (int i = 0; i < valueCount; i++) {
            // length() is 0 for a missing file, so an absent value adds nothing.
            total += file(key, i, false).length();
        }
        return total;
    }

    /** The entry's values, or null when there is none. */
    public synchronized DiskSnapshot get(String key) throws IOException {
        // This uses get rather than containsKey, so the lookup also marks the key as most recently
        // used.
        if (entries.get(key) == null) {
            return null;
        }
        InputStream[] streams = new InputStream[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File file = file(key, i, false);
            // A value missing on disk gives a null stream, which DiskSnapshot.getString returns as
            // null.
            streams[i] = file.exists() ? new FileInputStream(file) : null;
        }
        return new DiskSnapshot(streams);
    }

    /** An editor for the entry, or null while another edit of it is open. */
    public synchronized DiskEditor edit(String key) throws IOException {
        // Set.add returns false when the key already has an open editor.
        if (!editing.add(key)) {
            return null;
        }
        return new DiskEditor(this, key, valueCount);
    }

    public synchronized boolean remove(String key) throws IOException {
        // Removing a key does not touch its editing mark, so a later commit of an open edit puts
        // the entry back.
        Long entrySize = entries.remove(key);
        if (entrySize == null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            file(key, i, false).delete();
        }
        size -= entrySize;
        return true;
    }

    /** Called by DiskEditor: moves the written values into place and trims the cache. */
    synchronized void complete(String key, boolean[] written) throws IOException {
        // The old entry and its size leave the map before the renames, so if a rename throws, the
        // key is unlocked and no longer counted.
        editing.remove(key);
        Long old = entries.remove(key);
        if (old != null) {
            size -= old;
        }
        // A written value's .tmp file replaces the committed file, and an unwritten value keeps
        // its old file. A value that is still missing is created empty, so each committed entry
        // has valueCount files, including the .0 file that the constructor looks for.
        for (int i = 0; i < valueCount; i++) {
            File temporary = file(key, i, true);
            if (written[i] && !temporary.renameTo(file(key, i, false))) {
                throw new IOException("Cannot commit " + temporary);
            }
            File value = file(key, i, false);
            if (!value.exists()) {
                new FileOutputStream(value).close();
            }
        }
        // The size is measured from disk after the renames, and putting the key again makes it the
        // most recently used.
        long entrySize = entrySize(key);
        entries.put(key, entrySize);
        size += entrySize;
        // Eviction walks from the least recently used entry and skips the key just committed,
        // which survives even if it alone exceeds maxSize. For example, with maxSize 100, a=60 and
        // then b=50 gives size 110, so a is evicted and size becomes 50.
        Iterator<Map.Entry<String, Long>> eldest = entries.entrySet().iterator();
        while (size > maxSize && eldest.hasNext()) {
            Map.Entry<String, Long> entry = eldest.next();
            if (entry.getKey().equals(key)) {
                continue;
            }
            // Removing through the iterator keeps the iteration over the map valid.
            eldest.remove();
            for (int i = 0; i < valueCount; i++) {
                file(entry.getKey(), i, false).delete();
            }
            size -= entry.getValue();
        }
    }
}
