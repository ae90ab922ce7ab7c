/*
 * Binds the inflated fragment_weather layout, whose top view is a SwipeRefreshLayout exposed
 * twice: as root and as swipeRefreshLayoutWeather. bind makes fifteen id lookups in a fixed order,
 * and wraps the view with id empty in an EmptyViewBinding. It returns a binding with every field
 * set. The first lookup that finds nothing ends the walk, and the exception names that id.
 */
package pl.mkonferencja.optometria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.mkonferencja.optometria.R;

/** View binding for layout fragment_weather: its root and the views the code uses, looked up by id. */
public final class FragmentWeatherBinding {
	/** Root layout */
	public final SwipeRefreshLayout root;

	public final EmptyViewBinding empty;

	public final ImageView imageViewIcon;

	public final RecyclerView listViewWeather;

	/**
	 * Holds the root itself rather than a child found by id, so it is the same object as root and
	 * can never cause a missing-view error.
	 */
	public final SwipeRefreshLayout swipeRefreshLayoutWeather;

	public final TextView textViewCloudy;

	public final TextView textViewHumidity;

	public final TextView textViewLastSync;

	public final TextView textViewPressure;

	public final TextView textViewRainfall;

	public final TextView textViewSunrise;

	public final TextView textViewSunset;

	public final TextView textViewTemperature;

	public final TextView textViewWindDirection;

	public final TextView textViewWindSpeed;

	public final LinearLayout weatherHeader;

	public final LinearLayout weatherHeader2;

	/**
	 * Takes seventeen arguments. root and swipeRefreshLayoutWeather arrive as separate parameters,
	 * but bind passes the same object for both.
	 */
	public FragmentWeatherBinding(SwipeRefreshLayout root, EmptyViewBinding empty, ImageView imageViewIcon, RecyclerView listViewWeather, SwipeRefreshLayout swipeRefreshLayoutWeather, TextView textViewCloudy, TextView textViewHumidity, TextView textViewLastSync, TextView textViewPressure, TextView textViewRainfall, TextView textViewSunrise, TextView textViewSunset, TextView textViewTemperature, TextView textViewWindDirection, TextView textViewWindSpeed, LinearLayout weatherHeader, LinearLayout weatherHeader2) {
		this.root = root;
		this.empty = empty;
		this.imageViewIcon = imageViewIcon;
		this.listViewWeather = listViewWeather;
		this.swipeRefreshLayoutWeather = swipeRefreshLayoutWeather;
		this.textViewCloudy = textViewCloudy;
		this.textViewHumidity = textViewHumidity;
		this.textViewLastSync = textViewLastSync;
		this.textViewPressure = textViewPressure;
		this.textViewRainfall = textViewRainfall;
		this.textViewSunrise = textViewSunrise;
		this.textViewSunset = textViewSunset;
		this.textViewTemperature = textViewTemperature;
		this.textViewWindDirection = textViewWindDirection;
		this.textViewWindSpeed = textViewWindSpeed;
		this.weatherHeader = weatherHeader;
		this.weatherHeader2 = weatherHeader2;
	}

	public SwipeRefreshLayout getRoot() {
		return root;
	}

	public static FragmentWeatherBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Attaching is left to addView so that bind receives the inflated SwipeRefreshLayout itself.
	 * If the inflater did the attaching, it would return the parent, and the root casts would
	 * target that instead.
	 */
	public static FragmentWeatherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_weather, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * If a tree lacks only textViewSunset, the nine lookups before it pass, from empty through
	 * textViewSunrise. id is left at R.id.textViewSunset, and the message ends with a resource
	 * name ending in id/textViewSunset.
	 */
	public static FragmentWeatherBinding bind(View rootView) {
		// id holds the view looked up last, so a failed lookup names that view.
		int id;
		lookup: {
			id = R.id.empty;
			View emptyView = rootView.findViewById(id);
			if (emptyView == null) {
				break lookup;
			}
			// Wrapping happens right after the null check and before imageViewIcon is looked up,
			// so EmptyViewBinding.bind receives a view that exists.
			EmptyViewBinding empty = EmptyViewBinding.bind(emptyView);
			id = R.id.imageViewIcon;
			ImageView imageViewIcon = (ImageView) rootView.findViewById(id);
			if (imageViewIcon == null) {
				break lookup;
			}
			id = R.id.listViewWeather;
			RecyclerView listViewWeather = (RecyclerView) rootView.findViewById(id);
			if (listViewWeather == null) {
				break lookup;
			}
			// There is no lookup and no change to id here: rootView is cast directly. If it is not
			// a SwipeRefreshLayout, this throws ClassCastException before the remaining text views
			// are checked.
			SwipeRefreshLayout swipeRefreshLayoutWeather = (SwipeRefreshLayout) rootView;
			id = R.id.textViewCloudy;
			TextView textViewCloudy = (TextView) rootView.findViewById(id);
			if (textViewCloudy == null) {
				break lookup;
			}
			id = R.id.textViewHumidity;
			TextView textViewHumidity = (TextView) rootView.findViewById(id);
			if (textViewHumidity == null) {
				break lookup;
			}
			id = R.id.textViewLastSync;
			TextView textViewLastSync = (TextView) rootView.findViewById(id);
			if (textViewLastSync == null) {
				break lookup;
			}
			id = R.id.textViewPressure;
			TextView textViewPressure = (TextView) rootView.findViewById(id);
			if (textViewPressure == null) {
				break lookup;
			}
			id = R.id.textViewRainfall;
			TextView textViewRainfall = (TextView) rootView.findViewById(id);
			if (textViewRainfall == null) {
				break lookup;
			}
			id = R.id.textViewSunrise;
			TextView textViewSunrise = (TextView) rootView.findViewById(id);
			if (textViewSunrise == null) {
				break lookup;
			}
			id = R.id.textViewSunset;
			TextView textViewSunset = (TextView) rootView.findViewById(id);
			if (textViewSunset == null) {
				break lookup;
			}
			id = R.id.textViewTemperature;
			TextView textViewTemperature = (TextView) rootView.findViewById(id);
			if (textViewTemperature == null) {
				break lookup;
			}
			id = R.id.textViewWindDirection;
			TextView textViewWindDirection = (TextView) rootView.findViewById(id);
			if (textViewWindDirection == null) {
				break lookup;
			}
			id = R.id.textViewWindSpeed;
			TextView textViewWindSpeed = (TextView) rootView.findViewById(id);
			if (textViewWindSpeed == null) {
				break lookup;
			}
			id = R.id.weatherHeader;
			LinearLayout weatherHeader = (LinearLayout) rootView.findViewById(id);
			if (weatherHeader == null) {
				break lookup;
			}
			id = R.id.weatherHeader2;
			LinearLayout weatherHeader2 = (LinearLayout) rootView.findViewById(id);
			if (weatherHeader2 == null) {
				break lookup;
			}
			// The first and fifth arguments are both the cast rootView, which keeps root and
			// swipeRefreshLayoutWeather identical.
			return new FragmentWeatherBinding((SwipeRefreshLayout) rootView, empty, imageViewIcon, listViewWeather, swipeRefreshLayoutWeather, textViewCloudy, textViewHumidity, textViewLastSync, textViewPressure, textViewRainfall, textViewSunrise, textViewSunset, textViewTemperature, textViewWindDirection, textViewWindSpeed, weatherHeader, weatherHeader2);
		}
		// Reached only through a break, so id holds the R.id constant of the lookup that returned
		// null.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
