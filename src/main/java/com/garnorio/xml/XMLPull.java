/*
 * Walks the parser's events once: each group start tag creates a bean, and each item start tag
 * adds its typeId and name attributes to the most recent bean. An error ends the walk early and
 * the list built so far is returned; the parser is closed in every case.
 */
package com.garnorio.xml;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.garnorio.a1b15c9.activity.BaseFunBean;
import com.garnorio.a1b15c9.activity.BaseFunItem;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads config.xml: each group tag gives a BaseFunBean, each item tag in it a BaseFunItem.
 */
public class XMLPull {

	public static ArrayList<BaseFunBean> pullXMLResolve(Context context,
			XmlResourceParser parser) {
		ArrayList<BaseFunBean> list = new ArrayList<BaseFunBean>();
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
					.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				// An item that comes before any group makes list.get(-1) throw; the exception is
				// caught below and the parse stops with an empty list.
				if ("group".equals(parser.getName()))
					list.add(new BaseFunBean());
				else if ("item".equals(parser.getName()))
					list.get(list.size() - 1).getBaseFunItem().add(
							new BaseFunItem(parser.getAttributeValue(null, "typeId"),
									parser.getAttributeValue(null, "name")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
		return list;
	}
}
