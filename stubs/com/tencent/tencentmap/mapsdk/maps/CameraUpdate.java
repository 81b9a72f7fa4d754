// Stand-in for the map SDK's CameraUpdate: the camera position that it moves to.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class CameraUpdate {

    final CameraPosition position;
}
