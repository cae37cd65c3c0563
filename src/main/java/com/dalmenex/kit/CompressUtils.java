package com.dalmenex.kit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

import okhttp3.internal.Util;

/**
 * zlib (Deflater/Inflater) and gzip helpers. Failures are logged, and null is returned instead of
 * throwing.
 */
public class CompressUtils {

	public static String inflateToString(byte[] data) {
		String res = null;
		// Null is returned here when data is not valid zlib input.
		byte[] p = inflate(data);
		if (p == null) {
			return null;
		}
		try {
			res = new String(p, 0, p.length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Inflates in chunks the size of the input until the stream ends or the Inflater needs more
	 * input or a dictionary. Returns null if the data is not valid zlib.
	 */
	public static byte[] inflate(byte[] data) {
		Inflater inflater = new Inflater();
		inflater.setInput(data, 0, data.length);

		List<Byte> list = new ArrayList<Byte>();
		byte[] buffer = new byte[data.length];
		byte[] res = null;
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				for (int i = 0; i < n; i++) {
					list.add(buffer[i]);
				}
			}
			// Unboxes the collected List<Byte> into a plain array.
			res = new byte[list.size()];
			for (int i = 0; i < res.length; i++) {
				res[i] = list.get(i);
			}
		} catch (DataFormatException e) {
			e.printStackTrace();
		}

		// Releases the Inflater's native memory. This runs on the error path too.
		inflater.end();

		return res;
	}

	public static byte[] deflate(byte[] content) {
		Deflater deflater = new Deflater();
		deflater.setInput(content);
		// finish() tells the Deflater this is all the input, so deflating runs until the
		// complete stream is emitted.
		deflater.finish();
		// A single call fills at most 32767 (Short.MAX_VALUE) bytes. Calls repeat until the
		// Deflater is finished, collecting the n bytes actually written each time.
		byte[] buffer = new byte[Short.MAX_VALUE];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (!deflater.finished()) {
			int n = deflater.deflate(buffer);
			out.write(buffer, 0, n);
		}
		deflater.end();
		return out.toByteArray();
	}

	public static byte[] deflateString(String content) {
		byte[] res = null;
		try {
			res = deflate(content.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Gzip a string.
	 *
	 * @param input The string to gzip.
	 * @return The gzipped bytes.
	 */
	public static byte[] gzipString(String input) {
		ByteArrayOutputStream out = null;
		GZIPOutputStream gzip = null;
		try {
			// The input length is only an initial capacity hint for the buffer.
			out = new ByteArrayOutputStream(input.length());
			gzip = new GZIPOutputStream(out);
			gzip.write(input.getBytes("UTF-8"));
			// finish() writes the gzip trailer. It must run before toByteArray, or the bytes are
			// incomplete.
			gzip.finish();
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Util.closeQuietly(gzip);
			Util.closeQuietly(out);
		}
		return null;
	}

	/**
	 * Gunzip a byte array.
	 *
	 * @param input The input to gunzip.
	 * @return The gunzipped string, decoded as UTF-8.
	 */
	public static String gunzipString(byte[] input) {
		ByteArrayInputStream in = null;
		GZIPInputStream gzip = null;
		try {
			in = new ByteArrayInputStream(input);
			gzip = new GZIPInputStream(in, input.length);
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			// Read buffer sized to the compressed input. Output is accumulated and decoded as
			// UTF-8 once at the end, so multibyte characters are never split.
			byte[] buffer = new byte[input.length];
			int n;
			while ((n = gzip.read(buffer)) != -1) {
				sb.write(buffer, 0, n);
			}
			return sb.toString("UTF-8");
		} catch (IOException e) {
			// Non-gzip or truncated input ends up here, and null is returned.
			e.printStackTrace();
		} finally {
			Util.closeQuietly(gzip);
			Util.closeQuietly(in);
		}
		return null;
	}
}
