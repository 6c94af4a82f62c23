// Stand-in for the map library's view (a renderer that can't be had here): it keeps the centre and
// the street / satellite mode and draws a plain placeholder with the centre's coordinates.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GeoPoint center = new GeoPoint(0, 0);
	private boolean satellite;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		paint.setTextSize(32);
	}

	public void setCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	public GeoPoint getCenter() {
		return center;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return satellite;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Satellite mode only changes the background and text colours here, while the library's
		// map view switches to satellite imagery.
		canvas.drawColor(satellite ? Color.rgb(40, 80, 50) : Color.rgb(236, 230, 210));
		paint.setColor(satellite ? Color.WHITE : Color.DKGRAY);
		canvas.drawText(center.getLatitudeE6() / 1E6 + ", " + center.getLongitudeE6() / 1E6, 20, getHeight() - 20, paint);
	}
}
