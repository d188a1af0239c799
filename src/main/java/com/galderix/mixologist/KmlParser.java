/*
 * Downloads a KML feed and turns each Placemark element into a LocationWrapper for the map. parse
 * opens the stream through getInputStream, builds a DOM, and fills a TempLocation from each
 * placemark's direct children before copying it into a wrapper. Failures, from a bad URL to a
 * parse error, surface as RuntimeException.
 */
package com.galderix.mixologist;

import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class KmlParser {
  // names of the XML tags
  static final String PLACEMARK = "Placemark";
  static final String NAME = "name";
  static final String SNIPPET = "Snippet";
  static final String ADDRESS = "address";
  static final String FOLDER = "Folder";
  static final String POINT = "Point";
  static final String KML = "kml";
  static final String KML_NAME_SPACE = "http://earth.google.com/kml/2.0";

  private final URL feedUrl;

  /**
   * A malformed address fails here as a RuntimeException, so parse never works with an invalid
   * URL.
   */
  protected KmlParser(String feedUrl) {
    try {
      this.feedUrl = new URL(feedUrl);
    } catch (MalformedURLException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Protected, so a subclass can override it to supply the stream from elsewhere; parse calls it
   * once per run.
   */
  protected InputStream getInputStream() {
    try {
      return feedUrl.openConnection().getInputStream();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public List<LocationWrapper> parse() {
    final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Don't resolve external entities from the downloaded feed
    try {
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (ParserConfigurationException e) {
      // The parser doesn't support these features; keep its defaults
    }
    final List<LocationWrapper> locations = new ArrayList<LocationWrapper>();
    try {    
      final DocumentBuilder builder = factory.newDocumentBuilder();
      final Document dom;
      // try-with-resources closes the stream once parsing ends, even if parsing throws.
      try (InputStream in = this.getInputStream()) {
        dom = builder.parse(in);
      }
      final Element root = dom.getDocumentElement();
      
      // Matches Placemark elements at any depth, including those nested inside Folder elements;
      // results keep document order.
      final NodeList items = root.getElementsByTagName(KmlParser.PLACEMARK);
      for (int i=0;i<items.getLength();i++){
        final TempLocation tempLocation = new TempLocation();
        final Node item = items.item(i);
        final NodeList properties = item.getChildNodes();
        // Only direct children are examined, matched by name ignoring case; text nodes fall
        // through every branch, and a property that never appears leaves its TempLocation field
        // null.
        for (int j=0;j<properties.getLength();j++){
          final Node property = properties.item(j);
          final String name = property.getNodeName();

          if (name.equalsIgnoreCase(KmlParser.NAME)){
            tempLocation.title = property.getFirstChild().getNodeValue();
          } else if (name.equalsIgnoreCase(KmlParser.SNIPPET)){
            String snippet = property.getFirstChild().getNodeValue();
            // The phone is the last "<br/>"-separated piece: "Bar<br/>555-0100" gives "555-0100",
            // and a snippet without a break is used whole.
            String[] chunks = snippet.split("<br/>");
            tempLocation.phone = chunks[chunks.length-1];
          } else if (name.equalsIgnoreCase(KmlParser.ADDRESS)){
            String address = property.getFirstChild().getNodeValue();
            // "1 Main St<br/>Springfield" becomes subtitle "1 Main St Springfield" and address "1
            // Main St\nSpringfield".
            tempLocation.subtitle = address.replace("<br/>", " ");
            tempLocation.address = address.replace("<br/>", "\n");
          } else if (name.equalsIgnoreCase(KmlParser.POINT)){
            // KML coordinates are "lon,lat[,alt]", while GeoPoint takes (lat, lon) in
            // microdegrees, truncated toward zero. For example, "-122.084,37.422,0" gives
            // (37422000, -122084000). The coordinates element is looked up by name, so whitespace
            // around it in the Point does not matter.
            String[] coordsArray = ((Element) property).getElementsByTagName("coordinates").item(0).getFirstChild().getNodeValue().split(",");
            tempLocation.geoPoint = new GeoPoint((int)(Double.parseDouble(coordsArray[1])*1E6), (int)(Double.parseDouble(coordsArray[0])*1E6));
          }
        }
        // Distances are never set during parsing, so each wrapper starts with 0.0 meters and 0.0
        // miles.
        locations.add(new LocationWrapper(tempLocation.geoPoint, tempLocation.title, tempLocation.subtitle, tempLocation.phone, tempLocation.address, tempLocation.metersDistance, tempLocation.milesDistance));
      }
    } catch (Exception e) {
      // Any exception, such as a missing text child or an unparsable coordinate, is wrapped here,
      // so the caller gets no partial list.
      throw new RuntimeException(e);
    }
    return locations;
  }
  
  /**
   * Internal class used to temporarly store a location from the KML
   */
  public class TempLocation{
    /** The geopoint */
    public GeoPoint geoPoint;
    /** The title (name) */
    public String title;
    /** The snippet (address) */
    public String subtitle;
    /** The phone */
    public String phone;
    /**
     * The address with line breaks, where subtitle holds the same text on one line.
     */
    public String address;
    public double metersDistance;
    public double milesDistance;
    
    /**
     * Get a copy of the object
     * @return the copy
     */
    public TempLocation copy(){
      // Field-by-field copy; the GeoPoint and strings are shared references, not duplicated.
      TempLocation copy = new TempLocation();
      copy.geoPoint = geoPoint;
      copy.title = title;
      copy.subtitle = subtitle;
      copy.phone = phone;
      copy.address = address;
      copy.metersDistance = metersDistance;
      copy.milesDistance = milesDistance;
      return copy;
    }
  }
}
