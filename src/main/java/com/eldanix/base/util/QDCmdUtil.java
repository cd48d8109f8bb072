/*
 * Feeds a command response body to a JSON or XML content handler, inflating it first when the
 * response property 'datazip' equals 1. The JSON path hands the handler a UTF-8 string; the XML
 * path hands it a byte stream plus the charset named by the 'fileenc' property. Decompression
 * reads the whole stream into memory through InflaterInputStream, which expects zlib-wrapped
 * deflate data.
 */
package com.eldanix.base.util;

import com.eldanix.base.command.response.QDResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.InflaterInputStream;

import org.xmlpull.v1.XmlPullParserException;

public class QDCmdUtil {

	public static final String TAG = "QDCmdUtil";
	private static final String datazip = "datazip";
	private static final String fileenc = "fileenc";
	public static final String SSIDS = "ssids";

	public static void parseCmdContent(QDResponse response, JsonContent json) {
		boolean zip = response.getPropToInt(datazip) == 1;
		if (zip) {
			String jsonStr = decompressToStr(response.getContentStream());
			json.parseJson(jsonStr);
		} else {
			json.parseJson(response.getContent());
		}
	}

	public static void parseCmdContent(QDResponse response, XmlContent xml) {
		String fileenc = response.getProp(QDCmdUtil.fileenc);
		boolean zip = response.getPropToInt(datazip) == 1;
		if (zip) {
			try {
				// Parser and decompression errors on this path are logged and dropped, so the
				// handler may be left with nothing or with partial data and the caller is not
				// told.
				xml.parseXml(new ByteArrayInputStream(decompress(response.getContentStream())),
						fileenc);
			} catch (Exception e) {
				QDLog.e(TAG, "", e);
			}
		} else {
			InputStream in = response.getContentStream();
			try {
				xml.parseXml(in, fileenc);
			} catch (XmlPullParserException e) {
				QDLog.e(TAG, "", e);
			} catch (IOException e) {
				QDLog.e(TAG, "", e);
			} finally {
				// The plain stream is closed here; on the zipped path decompress closes it through
				// the InflaterInputStream wrapping it.
				try {
					in.close();
				} catch (IOException e) {
					QDLog.e(TAG, "", e);
				}
			}

		}
	}

	private static byte[] decompress(InputStream is) {

		InflaterInputStream in = new InflaterInputStream(is);
		ByteArrayOutputStream out = new ByteArrayOutputStream(1024);

		try {
			byte[] buf = new byte[1024];
			int length;
			// read returns -1 at end of data; an IOException midway ends the loop, and the bytes
			// inflated so far are still returned.
			while ((length = in.read(buf)) > 0) {
				out.write(buf, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String outStr = null;
		byte[] data = out.toByteArray();
		try {
			QDLog.e("decompress zip","byte length" + data.length);
			// The UTF-8 string is built only for the log lines; the raw bytes are returned, so the
			// XML parser applies the charset it is given.
			outStr = new String(data, "utf8");
			QDLog.e("decompress zip",""+outStr);
			QDLog.e("decompress zip","str length "+outStr.length());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	public static String decompressToStr(InputStream is) {

		InflaterInputStream in = new InflaterInputStream(is);
		ByteArrayOutputStream out = new ByteArrayOutputStream(1024);

		try {
			byte[] buf = new byte[1024];
			int length;
			while ((length = in.read(buf)) > 0) {
				out.write(buf, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String outStr = "";
		byte[] data = out.toByteArray();
		try {
			QDLog.e("decompress zip","byte length" + data.length);
			outStr = new String(data, "utf8");
			QDLog.e("decompress zip",""+outStr);
			QDLog.e("decompress zip","str length "+outStr.length());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return outStr;
	}

	public interface JsonContent {
		public void parseJson(String json);
	}

	public interface XmlContent {
		public void parseXml(InputStream in, String charSet) throws XmlPullParserException,
				IOException;
	}

}
