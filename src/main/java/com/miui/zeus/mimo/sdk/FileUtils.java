package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import mimo_1011.xor.XorCipher;

public class FileUtils {

	/** Returns all files in the given directory sorted by modification time, oldest first. */
	public static List<File> listFilesByTime(File dir) {
		// When listFiles returns null (not a directory or an I/O error), the empty list is
		// returned. Otherwise the result is the fixed-size list view of the array, sorted in
		// place.
		List<File> result = new LinkedList<>();
		File[] files = dir.listFiles();

		if (files != null) {
			result = Arrays.asList(files);
			Collections.sort(result, new LastModifiedComparator());
		}

		return result;
	}

	public static final class LastModifiedComparator implements Comparator<File> {

		private LastModifiedComparator() {
		}

		@Override
		public int compare(File lhs, File rhs) {
			return compareLong(lhs.lastModified(), rhs.lastModified());
		}

		private int compareLong(long first, long second) {
			// Returns -1, 0 or 1 rather than a difference, so large time gaps can't overflow an
			// int result.
			return (first < second) ? -1 : ((first == second) ? 0 : 1);
		}
	}

	/**
	 * An existing path that is not a directory is an error; a missing one is created along with
	 * its parents.
	 */
	public static void ensureDirectory(File directory) throws IOException {
		if (directory.exists()) {
			if (!directory.isDirectory()) {
				throw new IOException(XorCipher.decrypt(new byte[]{}, "") + directory + XorCipher.decrypt(new byte[]{}, ""));
			}
		} else {
			if (!directory.mkdirs()) {
				throw new IOException(
						String.format(XorCipher.decrypt(new byte[]{}, ""), directory.getAbsolutePath()));
			}
		}
	}

	/**
	 * Used by touch when setting the modification time directly fails. A non-empty file has its
	 * last byte rewritten in place, and an empty one is deleted and recreated.
	 */
	public static void touchLastByte(File file) throws IOException {
		long length = file.length();
		if (length == 0) {
			recreateEmptyFile(file);
		} else {
			// rewrite the last byte in place to bump the modification time
			RandomAccessFile randomAccessFile = new RandomAccessFile(file, XorCipher.decrypt(new byte[]{}, ""));
			// Example: for a 100-byte file, the byte at index 99 is read and written back at 99,
			// so the content is unchanged.
			randomAccessFile.seek(length - 1);
			byte lastByte = randomAccessFile.readByte();
			randomAccessFile.seek(length - 1);
			randomAccessFile.write(lastByte);
			randomAccessFile.close();
		}
	}

	private static void recreateEmptyFile(File file) throws IOException {
		// Either step failing throws; if delete succeeds but createNewFile fails, the file is left
		// missing.
		if (!file.delete() || !file.createNewFile()) {
			throw new IOException(XorCipher.decrypt(new byte[]{}, "") + file);
		}
	}

	public static void touch(File file) throws IOException {
		// A missing file is left alone rather than created.
		if (!file.exists()) {
			return;
		}

		if (!file.setLastModified(System.currentTimeMillis())) {
			touchLastByte(file);
		}

	}

}
