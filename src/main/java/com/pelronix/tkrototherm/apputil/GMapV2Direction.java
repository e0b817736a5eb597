package com.pelronix.tkrototherm.apputil;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Route between two points from the Directions service, XML output. The service URL is the
 * system property "directions.url" (default Google's directions/xml URL); origin, destination,
 * mode ("driving", "walking") and units=metric are added as query parameters.
 */
public class GMapV2Direction {
	public static final String MODULE = "GMapV2Direction";
	public static String TAG = "";

	public static final String MODE_DRIVING = "driving";
	public static final String MODE_WALKING = "walking";

	public static final String DEFAULT_DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/xml";

	public GMapV2Direction() {

	}

	/**
	 * Fetches and parses the route document, or returns null when the request fails.
	 */
	public Document getDocument(LatLng start, LatLng end, String mode) {
		TAG = "getDocument";
		String url = System.getProperty("directions.url", DEFAULT_DIRECTIONS_URL)
				+ "?origin=" + start.latitude + "," + start.longitude
				+ "&destination=" + end.latitude + "," + end.longitude
				+ "&units=metric&mode=" + mode;
		Log.d(MODULE, TAG + " " + url);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			try {
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				return builder.parse(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The points of the first route in order: for each step its start, the decoded polyline and
	 * its end. Empty when there is no document or no route (status other than OK).
	 */
	public ArrayList<LatLng> getDirection(Document doc) {
		TAG = "getDirection";
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		if (doc == null) {
			return points;
		}
		try {
			NodeList routes = doc.getElementsByTagName("route");
			if (routes.getLength() == 0) {
				Log.e(MODULE, TAG + " No route, status " + getText(doc.getDocumentElement(), "status"));
				return points;
			}
			NodeList steps = ((Element) routes.item(0)).getElementsByTagName("step");
			for (int i = 0; i < steps.getLength(); i++) {
				Element step = (Element) steps.item(i);
				points.add(getLatLng(getChild(step, "start_location")));
				Element polyline = getChild(step, "polyline");
				if (polyline != null) {
					points.addAll(decodePoly(getText(polyline, "points")));
				}
				points.add(getLatLng(getChild(step, "end_location")));
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		return points;
	}

	private static Element getChild(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String getText(Element parent, String name) {
		Element child = getChild(parent, name);
		return child != null ? child.getTextContent().trim() : "";
	}

	private static LatLng getLatLng(Element location) {
		return new LatLng(Double.parseDouble(getText(location, "lat")), Double.parseDouble(getText(location, "lng")));
	}

	/**
	 * Decodes an encoded polyline (Google's polyline algorithm, 1e5 precision).
	 */
	private static ArrayList<LatLng> decodePoly(String encoded) {
		ArrayList<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;
		while (index < len) {
			int b, shift = 0, result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			poly.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return poly;
	}
}
