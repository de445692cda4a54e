/*
 * Mutable serializable position made of boxed latitude, longitude and accuracy, any of which may
 * be null. Equality and hashing cover all three fields with null-aware comparisons, so two points
 * are equal only when latitude, longitude and accuracy all match, with null matching only null.
 */
package com.talletia.lbs.common.geo;

import java.io.Serializable;

public final class Point
  implements Serializable
{
  private static final long serialVersionUID = -6184254894040934928L;
  private Double latitude;
  private Double longitude;
  private Float accuracy;
  
    public Double getLongitude()
    {
	    return this.longitude;
	}
	
    public void setLongitude(Double longitudeA)
    {
	    this.longitude = longitudeA;
	}
    public Double getLatitude()
    {
	    return this.latitude;
	}
	
    public void setLatitude(Double latitudeA)
    {
	    this.latitude = latitudeA;
	}
	
    public Float getAccuracy()
    {
		return this.accuracy;
	}
	
    public void setAccuracy(Float accuracyA)
    {
		this.accuracy = accuracyA;
	}

    /**
     * Combines longitude, latitude and accuracy in that order with multiplier 31, with null
     * counting as 0, so equal points always get equal hashes.
     */
    public int hashCode()
    {
  	    int result = 1;
  	    result = 31 * result + (this.longitude == null ? 0 : this.longitude.hashCode());
  	    result = 31 * result + (this.latitude == null ? 0 : this.latitude.hashCode());
  	    result = 31 * result + (this.accuracy == null ? 0 : this.accuracy.hashCode());
  	    return result;
	}
	
    /**
     * A null argument gives false without a cast, and an argument that is not a Point fails the
     * cast and also gives false.
     */
    public boolean equals(Object obj)
    {
  	   boolean equal = false;
  	   if (obj != null){
  		  Point other;
		  try{
  		      other = (Point)obj;
  		  }
  		  catch (Exception e){
  			  return equal;
  		  }
  		  equal = (this.latitude == null ? other.latitude == null : this.latitude.equals(other.latitude))
  				  && (this.longitude == null ? other.longitude == null : this.longitude.equals(other.longitude))
  				  && (this.accuracy == null ? other.accuracy == null : this.accuracy.equals(other.accuracy));
        }
  	return equal;
	}

    public Point(){
	}
	
	
    /**
     * Longitude comes first, then latitude; accuracy stays null until it is set.
     */
    public Point(Double longitudeA, Double latitudeA){
  	this.longitude = longitudeA;
  	this.latitude = latitudeA;
    }

    /**
     * Each value is printed with %f, which gives six decimals.
     */
    public String toString(){
  	return String.format("latitude:%f, longtitude:%f, accuracy:%f",
  	                   this.latitude, this.longitude, this.accuracy);
	}
}
