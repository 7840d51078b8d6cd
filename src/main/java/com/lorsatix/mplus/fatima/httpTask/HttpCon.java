/*
 * Runs one SOAP call off the main thread. doInBackground builds the envelope from action and
 * params, POSTs it with fixed-length streaming, reads the whole reply and converts it with
 * xmlToJson. Any non-200 status or exception yields "". xmlToJson walks parser events with three
 * stacks that are pushed and popped together, and add merges repeated sibling names into arrays.
 */
package com.lorsatix.mplus.fatima.httpTask;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.lorsatix.mplus.fatima.BuildConfig;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * SOAP 1.1 웹서비스 호출. action 메소드에 params 를 하나씩 자식 요소로 담아 url 로 POST 하고,
 * 응답 XML 을 JSON 문자열로 바꿔 돌려준다. 실패하면 "".
 *
 * JSON 변환: 요소 이름(접두어 포함)과 속성 이름(xmlns 포함)이 키, 텍스트만 있는 요소는 문자열,
 * 빈 요소는 "", 같은 이름의 형제 요소가 여럿이면 JSONArray, 자식과 속성이 함께 있으면 한 객체에
 * 모두 담는다. 속성과 텍스트가 함께 있으면 텍스트는 "content" 키.
 */
public class HttpCon extends AsyncTask<Void, Void, String> {

	private static final String TAG = "HttpCon";

	private final String url;
	private final HashMap<String, String> params;
	private final String action;

	public HttpCon(String url, HashMap<String, String> params, String action) {
		this.url = url;
		this.params = params;
		this.action = action;
	}

	@Override
	protected String doInBackground(Void... voids) {
		HttpURLConnection conn = null;
		try {
			// The body is encoded before connecting so its byte length is known for
			// setFixedLengthStreamingMode; Korean text differs from its char count, since "가" is 3
			// bytes in UTF-8.
			byte[] body = envelope().getBytes(StandardCharsets.UTF_8);

			conn = (HttpURLConnection) new URL(url).openConnection();
			// One constant is used for both the connect timeout and the read timeout.
			conn.setConnectTimeout(ConsentConfig.CONNECT_TIMEOUT);
			conn.setReadTimeout(ConsentConfig.CONNECT_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The header is the quoted namespace followed by the action, the same namespace
			// envelope puts on the action element.
			conn.setRequestProperty("SOAPAction", "\"" + BuildConfig.NAME_SPACE + action + "\"");
			conn.setFixedLengthStreamingMode(body.length);

			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();

			// Any other status, including a SOAP fault sent with 500, ends as "".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, action + " http " + conn.getResponseCode());
				return "";
			}

			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			is.close();

			// The reply is decoded as UTF-8 whatever charset the response headers name.
			return xmlToJson(new String(bos.toByteArray(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			Log.e(TAG, action + " : " + e);
			return "";
		} finally {
			// Runs on every path, including the early returns and the catch.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String envelope() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
		sb.append("<soap:Body>");
		// The default namespace on the action element is inherited by every parameter element
		// inside it.
		sb.append('<').append(action).append(" xmlns=\"").append(BuildConfig.NAME_SPACE).append("\">");
		// Null params give an empty action element. Children follow HashMap iteration order, not
		// insertion order.
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Only values are escaped; keys are written verbatim as element names.
				sb.append('<').append(e.getKey()).append('>')
						.append(escape(e.getValue()))
						.append("</").append(e.getKey()).append('>');
			}
		}
		sb.append("</").append(action).append('>');
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	private static String escape(String s) {
		// A null value becomes an empty element, e.g. <id></id>.
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// For example "a<b & c" becomes "a&lt;b &amp; c".
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** 응답 XML 을 {"루트요소": ...} 형태의 JSON 문자열로 바꾼다. */
	static String xmlToJson(String xml) throws XmlPullParserException, IOException, JSONException {
		XmlPullParser parser = Xml.newPullParser();
		// With namespaces off, getName returns prefixed names such as "soap:Envelope", and xmlns
		// declarations come back as ordinary attributes.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(new StringReader(xml));

		JSONObject root = new JSONObject();
		Deque<JSONObject> objects = new ArrayDeque<>();   // 열린 요소: 속성과 자식
		Deque<StringBuilder> texts = new ArrayDeque<>();  // 열린 요소: 텍스트
		Deque<String> names = new ArrayDeque<>();
		// root stays at the bottom of objects, so the outermost element is added to it when it
		// closes.
		objects.push(root);

		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				JSONObject element = new JSONObject();
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					element.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				objects.push(element);
				texts.push(new StringBuilder());
				names.push(parser.getName());
			} else if (event == XmlPullParser.TEXT) {
				// Text that arrives while no element is open is dropped.
				if (!texts.isEmpty()) {
					// Several text events for one element are concatenated, including whitespace
					// between its child elements.
					texts.peek().append(parser.getText());
				}
			} else if (event == XmlPullParser.END_TAG) {
				JSONObject element = objects.pop();
				String text = texts.pop().toString();
				Object value;
				// No attributes and no children: the element becomes its raw, untrimmed text, and
				// an empty element becomes "".
				if (element.length() == 0) {
					value = text;
				} else {
					// Whitespace-only text is dropped when the element has children or attributes;
					// otherwise it is kept untrimmed as "content".
					if (text.trim().length() > 0) {
						element.put("content", text);
					}
					value = element;
				}
				// names is popped with objects and texts because all three were pushed together at
				// START_TAG.
				add(objects.peek(), names.pop(), value);
			}
		}
		// For example, a reply becomes {"soap:Envelope":{"xmlns:soap":"…","soap:Body":{…}}}.
		return root.toString();
	}

	private static void add(JSONObject parent, String name, Object value) throws JSONException {
		// For siblings <a>1</a><a>2</a><a>3</a>: the first stores "1", the second turns it into
		// ["1","2"], and the third appends to give ["1","2","3"]. A lone <a> stays a plain value,
		// so callers can get either a value or an array.
		Object old = parent.opt(name);
		if (old == null) {
			parent.put(name, value);
		} else if (old instanceof JSONArray) {
			((JSONArray) old).put(value);
		} else {
			JSONArray array = new JSONArray();
			array.put(old);
			array.put(value);
			parent.put(name, array);
		}
	}
}
