// Stand-in for the map SDK's TencentMap: shows the markers, their info window and my location side by side on
// its MapView (no tiles), and runs the location source while my location is on.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

public class TencentMap {

    private final MapView mView;
    private LocationSource mLocationSource;
    private Location mMyLocation;
    private TextView mMyLocationView;
    private View mInfoWindow;
    private OnCameraChangeListener mOnCameraChangeListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    TencentMap(MapView view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return new UiSettings();
    }

    public void setLocationSource(LocationSource locationSource) {
        mLocationSource = locationSource;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (!enabled && mMyLocationView != null) {
            mLocationSource.deactivate();
            mMyLocationView = null;
        } else if (enabled && mMyLocationView == null) {
            mMyLocationView = new TextView(mView.getContext());
            mView.addView(mMyLocationView);
            mLocationSource.activate(location -> {
                mMyLocation = location;
                mMyLocationView.setText("● " + location.getLatitude() + "," + location.getLongitude());
            });
        }
    }

    public Location getMyLocation() {
        return mMyLocation;
    }

    /**
     * Ignores the style in this stub, unlike the real map, which uses it to draw the my-location
     * marker.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * Only calls the camera listener, first onCameraChange and then onCameraChangeFinished, with
     * the new position; unlike the real map, this stub keeps no camera and moves no view.
     */
    public void moveCamera(CameraUpdate update) {
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(update.position);
            mOnCameraChangeListener.onCameraChangeFinished(update.position);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView view = new ImageView(mView.getContext());
        view.setImageBitmap(options.icon());
        Marker marker = new Marker(this, options.title(), view);
        view.setOnClickListener(v -> {
            mView.removeView(mInfoWindow);
            mInfoWindow = mInfoWindowAdapter.getInfoWindow(marker);
            mView.addView(mInfoWindow);
        });
        mView.addView(view);
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void removeMarker(Marker marker) {
        mView.removeView(marker.view);
        mView.removeView(mInfoWindow);
    }

    void destroy() {
        setMyLocationEnabled(false);
        mView.removeAllViews();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }
}
