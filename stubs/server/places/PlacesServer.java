/*
 * Replacement for the maps host's places search, which can't be had here. It answers
 * GET <any path>?q=category:<words>&num=N&sll=lat,lon with KML holding the N places of that
 * category nearest to sll, nearest first, read from places.tsv beside it.
 *
 * Start by hand from the project root: java stubs/server/places/PlacesServer.java <port> [data file]
 */
package places;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacesServer {

	public static final String DATA_FILE = "stubs/server/places/places.tsv";

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DATA_FILE);
		System.out.println("Places server on http://127.0.0.1:" + args[0] + "/maps");
	}

	public static HttpServer start(int port, String dataFile) throws IOException {
		final List<String[]> places = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.isEmpty()) {
				places.add(line.split("\t"));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body = kml(places, query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/vnd.google-earth.kml+xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static String kml(List<String[]> places, Map<String, String> params) {
		String category = params.getOrDefault("q", "").replaceFirst("^category:", "");
		int num = Integer.parseInt(params.getOrDefault("num", "10"));
		String[] sll = params.getOrDefault("sll", "0,0").split(",");
		final double lat = Double.parseDouble(sll[0]);
		final double lon = Double.parseDouble(sll[1]);

		List<String[]> found = new ArrayList<String[]>();
		for (String[] place : places) {
			if (place[0].equals(category)) {
				found.add(place);
			}
		}
		found.sort(Comparator.comparingDouble(p -> distance(lat, lon, Double.parseDouble(p[4]), Double.parseDouble(p[5]))));

		StringBuilder kml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		kml.append("<kml xmlns=\"http://earth.google.com/kml/2.0\"><Document>");
		for (String[] p : found.subList(0, Math.min(num, found.size()))) {
			String address = String.join("<br/>", p[2].split("\\|"));
			kml.append("<Placemark><name>").append(escape(p[1])).append("</name>")
				.append("<Snippet>").append(escape(address + "<br/>" + p[3])).append("</Snippet>")
				.append("<address>").append(escape(address)).append("</address>")
				.append("<Point><coordinates>").append(p[5]).append(',').append(p[4]).append(",0</coordinates></Point>")
				.append("</Placemark>");
		}
		return kml.append("</Document></kml>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
			+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
