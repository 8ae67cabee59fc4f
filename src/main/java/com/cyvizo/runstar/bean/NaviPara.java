/*
 * Plain mutable holder for a route's start and end coordinates and their names, with no behavior.
 */
package com.cyvizo.runstar.bean;

import com.baidu.mapapi.model.LatLng;

public class NaviPara {

  public LatLng startPoint;

  public LatLng endPoint;

  public String startName;

  public String endName;
  
}
