/*
 * Disk cache that keeps one file per key under root, named from hashes of the two halves of the
 * key. Each file holds the key, ETag, three timestamps, the headers and the body, written and read
 * in the same fixed order. totalSize is a running byte count. initialize() rebuilds it from the
 * directory, and put() and remove() keep it current. Before each write, the oldest files by
 * modification time are deleted until the cache is back under 90% of maxSize. Every public method
 * is synchronized, so the cache thread and the network threads share the count.
 */
package com.ixraro.mgp.sdk.volley.cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 磁盘缓存：每个条目一个文件，总大小超过上限时删除最旧的文件
 */
public class DiskBasedCache implements Cache {
	private static final int DEFAULT_MAX_SIZE = 5 * 1024 * 1024;

	private final File root;
	private final int maxSize;
	/**
	 * Bytes currently on disk as far as this object knows; it starts at 0, so it is only accurate
	 * after initialize() has scanned root.
	 */
	private long totalSize = 0;

	public DiskBasedCache(File root) {
		this.root = root;
		this.maxSize = DEFAULT_MAX_SIZE;
	}

	@Override
	public synchronized void initialize() {
		// If the directory is missing and cannot be created, totalSize stays at its previous value
		// and later reads simply miss.
		if (!root.exists() && !root.mkdirs()) {
			return;
		}
		totalSize = 0;
		File[] files = root.listFiles();
		if (files != null) {
			for (File file : files) {
				totalSize += file.length();
			}
		}
	}

	@Override
	public synchronized Entry get(String key) {
		File file = getFile(key);
		if (!file.exists()) {
			return null;
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			// Two different keys can map to the same file name, so the stored key is compared to
			// reject another key's entry.
			if (!key.equals(in.readUTF())) {
				return null;
			}
			Entry entry = new Entry();
			entry.etag = in.readUTF();
			// put() writes "" for a null ETag, so an empty string read back means "no ETag".
			if (entry.etag.length() == 0) {
				entry.etag = null;
			}
			entry.serverDate = in.readLong();
			entry.ttl = in.readLong();
			entry.softTtl = in.readLong();
			// Headers come back in a case-insensitive map, so lookups such as "Date" or "date"
			// both work on a cached entry.
			Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (int i = in.readInt(); i > 0; i--) {
				headers.put(in.readUTF(), in.readUTF());
			}
			entry.responseHeaders = headers;
			entry.data = new byte[in.readInt()];
			in.readFully(entry.data);
			return entry;
		} catch (IOException e) {
			// Any read failure, including a truncated or corrupt file, deletes the file so the
			// next lookup is a plain miss and not a repeated failure.
			remove(file);
			return null;
		} finally {
			close(in);
		}
	}

	@Override
	public synchronized void put(String key, Entry entry) {
		// Space is made before writing, using only the body length, so the real file can be
		// slightly larger than the space freed.
		pruneIfNeeded(entry.data.length);
		File file = getFile(key);
		// Deleting the old file first takes its length out of totalSize before the new file's
		// length is added, so replacing a key is not counted twice.
		remove(file);
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			out.writeUTF(key);
			out.writeUTF(entry.etag == null ? "" : entry.etag);
			out.writeLong(entry.serverDate);
			out.writeLong(entry.ttl);
			out.writeLong(entry.softTtl);
			out.writeInt(entry.responseHeaders.size());
			for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
				out.writeUTF(header.getKey());
				out.writeUTF(header.getValue());
			}
			out.writeInt(entry.data.length);
			out.write(entry.data);
			// Closing here flushes the buffered stream, so file.length() on the next lines sees
			// the whole entry.
			out.close();
			out = null;
			totalSize += file.length();
		} catch (IOException e) {
			close(out);
			// A failed write removes the partial file; totalSize was not increased, so it stays
			// consistent.
			file.delete();
		}
	}

	@Override
	public synchronized void clear() {
		File[] files = root.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		totalSize = 0;
	}

	private void pruneIfNeeded(int neededSpace) {
		// Example: with maxSize 5,242,880, totalSize 5,000,000 and a 300,000-byte body, 5,300,000
		// is not below the limit, so pruning runs.
		if (totalSize + neededSpace < maxSize) {
			return;
		}
		File[] files = root.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (File file : files) {
			// Pruning stops at 90% of maxSize (4,718,592 bytes for the default) and not at the
			// limit itself, so the next few writes do not each trigger a full directory sort.
			if (totalSize + neededSpace < maxSize * 0.9f) {
				break;
			}
			remove(file);
		}
	}

	private void remove(File file) {
		long length = file.length();
		// The count drops only when the delete succeeds, so a file that could not be removed is
		// still counted.
		if (file.delete()) {
			totalSize -= length;
		}
	}

	private File getFile(String key) {
		// Example: key "abcd" is split into "ab" and "cd", and the file name is the two hashCode
		// values written one after the other; an odd-length key gives the extra character to the
		// second half.
		int half = key.length() / 2;
		return new File(root, String.valueOf(key.substring(0, half).hashCode())
				+ String.valueOf(key.substring(half).hashCode()));
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
