/*
 * A map overlay item for one place: point, title and subtitle go to OverlayItem and are also kept
 * in public fields beside phone, address and two distances.
 */
package com.galderix.mixologist;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class LocationWrapper extends OverlayItem {

  public GeoPoint geoPoint;
  public String title;
  public String subtitle;
  public String phone;
  public String address;
  public double metersDistance;
  public double milesDistance;
  
  public LocationWrapper(GeoPoint geoPoint, String title, String subtitle, String phone, String address, double metersDistance, double milesDistance){
    super(geoPoint, title, subtitle);
    this.geoPoint = geoPoint;
    this.title = title;
    this.subtitle = subtitle;
    this.phone = phone;
    this.address = address;
    this.metersDistance = metersDistance;
    this.milesDistance = milesDistance;
  }
    
  public LocationWrapper copy() {
    // The copy shares this object's GeoPoint and strings; only the wrapper is new.
    LocationWrapper copy = new LocationWrapper(this.geoPoint, this.title, this.subtitle, this.phone, this.address, this.metersDistance, this.milesDistance);
    return copy;
  }
}
