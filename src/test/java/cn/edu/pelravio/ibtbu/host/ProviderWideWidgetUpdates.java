/*
 * Robolectric shadow of AppWidgetManager that turns an update addressed to a provider into an
 * update of each widget id the shadow holds for that provider.
 */
package cn.edu.pelravio.ibtbu.host;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Host setting: an update for a provider reaches each of its widgets, as the phone's widget service does. */
@Implements(AppWidgetManager.class)
public class ProviderWideWidgetUpdates extends ShadowAppWidgetManager {
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		// Looks up the provider's ids and hands them to the id-array overload, so every widget
		// created for that provider gets the same views.
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
