/*
 * Gzip-compresses and expands byte arrays in memory. It also cuts a body made of several parts
 * back into those parts, using a comma-separated list of their byte lengths.
 */
package cn.com.dallanor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩、解压，以及按lengthn拆分合并请求的返回数据
 */
public class ZipStr {

	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		gzip.close();
		return out.toByteArray();
	}

	public static byte[] uncompress(byte[] data) throws IOException {
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = gzip.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		gzip.close();
		return out.toByteArray();
	}

	/**
	 * 按lengthn（逗号分隔的各段字节长度）拆分数据
	 */
	public static List<byte[]> splitByte(byte[] data, String lengthn) {
		List<byte[]> result = new ArrayList<byte[]>();
		int start = 0;
		for (String length : lengthn.split(",")) {
			// Each length moves the cut on from where the last one ended: "3,5" on 8 bytes gives
			// bytes 0 to 2 and then 3 to 7. A non-numeric length throws NumberFormatException.
			int end = start + Integer.parseInt(length.trim());
			result.add(Arrays.copyOfRange(data, start, end));
			start = end;
		}
		return result;
	}
}
