// Stand-in for the location SDK's TencentLocationRequest.
package com.tencent.map.geolocation;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
@Setter
@Accessors(chain = true)
public class TencentLocationRequest {

    public static final int COORDINATE_TYPE_GCJ02 = 1;
    private long interval;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
