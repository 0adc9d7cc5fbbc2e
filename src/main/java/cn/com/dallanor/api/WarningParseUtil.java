/*
 * Looks up one warning signal in a bundled XML asset by its id attribute and returns its
 * introduction and defense guide joined by a pipe.
 */
package cn.com.dallanor.api;

import android.content.Context;
import android.util.Xml;

import cn.com.dallanor.constants.Exceptions;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class WarningParseUtil {
	private static final String FILENAME = "warningsingal.xml";
	private static final String TAGNAME = "signal";
	private static final String ID = "id";
	private static final String INTRODUCTION = "introduction";
	private static final String DEFENSEGUIDE = "defenseGuide";

	public static String getWarningInfo(Context context, String id) {
        String result = "";
		boolean findIt = false;
		InputStream inputStream = null;
		// 创建一个解析xml的对象
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			inputStream = context.getResources().getAssets()
					.open(FILENAME);
			xmlParser.setInput(inputStream, "utf-8");
			int evtType = xmlParser.getEventType();
			// 一直循环，直到文档结束或取到防御指南
			while (evtType != XmlPullParser.END_DOCUMENT) {
				if (evtType == XmlPullParser.START_TAG) {
					String tag = xmlParser.getName();
					// A signal whose id matches turns findIt on, and nothing turns it off again,
					// so the introduction and guide tags that follow are the ones taken.
					if (tag.equalsIgnoreCase(TAGNAME)) {
						String signalId = xmlParser.getAttributeValue(null,
								ID);
						if (signalId.equals(id))
							findIt = true;
					} else if (findIt && tag.equalsIgnoreCase(INTRODUCTION)) {
						result = xmlParser.nextText();
					} else if (findIt && tag.equalsIgnoreCase(DEFENSEGUIDE)) {
						// Example: introduction A and guide B give A|B. The break stops at the
						// first guide found, and an id with no match returns an empty string.
						result += "|" + xmlParser.nextText();
						break;
					}
				}
				evtType = xmlParser.next();
			}
			inputStream.close();
			return result;
		} catch (Exception e) {
			// Any failure, such as a missing asset or a signal tag without an id attribute, yields
			// the ERROR string.
			return Exceptions.ERROR;
		}
	}
}
