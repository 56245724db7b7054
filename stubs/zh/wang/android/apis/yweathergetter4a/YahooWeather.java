// Stand-in for YWeatherGetter4a's YahooWeather: finds the device's last known location, asks the
// weather service at the "weather.url" system property (GET ?lat=..&lon=.., JSON answer) on a
// background thread, parses it into WeatherInfo (downloading the forecast icons when wanted) and
// calls the listener back on the main thread.
package zh.wang.android.apis.yweathergetter4a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class YahooWeather {

	public enum SEARCH_MODE {
		GPS
	}

	private static final String TAG = "YahooWeather";
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
			LocationManager.PASSIVE_PROVIDER };
	private static YahooWeather sInstance;

	private int mConnectTimeout;
	private int mSocketTimeout;
	private boolean mDebuggable;
	private boolean mNeedDownloadIcons;
	private SEARCH_MODE mSearchMode = SEARCH_MODE.GPS;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private YahooWeather() {
	}

	/** The one instance, set to the given timeouts in milliseconds; debuggable logs the requests. */
	public static synchronized YahooWeather getInstance(int connectTimeout, int socketTimeout, boolean isDebuggable) {
		if (sInstance == null) {
			sInstance = new YahooWeather();
		}
		sInstance.mConnectTimeout = connectTimeout;
		sInstance.mSocketTimeout = socketTimeout;
		sInstance.mDebuggable = isDebuggable;
		return sInstance;
	}

	public void setNeedDownloadIcons(boolean needDownload) {
		mNeedDownloadIcons = needDownload;
	}

	public void setSearchMode(SEARCH_MODE mode) {
		mSearchMode = mode;
	}

	/**
	 * Looks the weather up for the last known location (GPS, then network, then passive provider).
	 * The listener gets the result; when it is also a YahooWeatherExceptionListener it hears of failures.
	 */
	public void queryYahooWeatherByGPS(Context context, final YahooWeatherInfoListener listener) {
		final YahooWeatherExceptionListener failures = listener instanceof YahooWeatherExceptionListener
				? (YahooWeatherExceptionListener) listener : null;
		final Location location = lastKnownLocation(context);
		if (location == null) {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (failures != null) {
						failures.onFailFindLocation(new Exception("No last known location"));
					}
				}
			});
			return;
		}
		// In this stub the endpoint comes from the "weather.url" system property, with the
		// location sent as lat and lon parameters, while the library builds its request to its own
		// weather service instead.
		final String url = System.getProperty("weather.url", "http://weather.example/forecast")
				+ "?lat=" + location.getLatitude() + "&lon=" + location.getLongitude();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					body = get(url);
				} catch (final IOException e) {
					report(failures, e, false);
					return;
				}
				final WeatherInfo info;
				try {
					info = parse(body);
				} catch (final JSONException e) {
					report(failures, e, true);
					return;
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.gotWeatherInfo(info);
					}
				});
			}
		}, TAG).start();
	}

	private Location lastKnownLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		for (String provider : PROVIDERS) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			} catch (SecurityException e) {
				Log.w(TAG, "No permission for " + provider);
			} catch (IllegalArgumentException e) {
				// The provider does not exist on this device.
			}
		}
		return null;
	}

	private void report(final YahooWeatherExceptionListener failures, final Exception e, final boolean parsing) {
		if (mDebuggable) {
			Log.d(TAG, "weather failed", e);
		}
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (failures == null) {
					return;
				}
				if (parsing) {
					failures.onFailParsing(e);
				} else {
					failures.onFailConnection(e);
				}
			}
		});
	}

	private WeatherInfo parse(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		WeatherInfo info = new WeatherInfo();
		info.setTitle(json.getString("title"));
		info.setCurrentConditionDate(json.getString("date"));
		info.setCurrentTempC(json.getInt("temp"));
		JSONArray forecasts = json.getJSONArray("forecasts");
		for (int i = 0; i < forecasts.length(); i++) {
			JSONObject item = forecasts.getJSONObject(i);
			WeatherInfo.ForecastInfo forecast = new WeatherInfo.ForecastInfo();
			forecast.setForecastDate(item.getString("date"));
			forecast.setIconUrl(item.optString("icon", null));
			if (mNeedDownloadIcons && forecast.getIconUrl() != null) {
				forecast.setForecastConditionIcon(downloadIcon(forecast.getIconUrl()));
			}
			info.getForecastInfoList().add(forecast);
		}
		return info;
	}

	private Bitmap downloadIcon(String url) {
		try {
			HttpURLConnection connection = open(url);
			try {
				InputStream in = connection.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			if (mDebuggable) {
				Log.d(TAG, "icon not loaded: " + url, e);
			}
			return null;
		}
	}

	private String get(String url) throws IOException {
		if (mDebuggable) {
			Log.d(TAG, "GET " + url);
		}
		HttpURLConnection connection = open(url);
		try {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(mConnectTimeout);
		connection.setReadTimeout(mSocketTimeout);
		return connection;
	}
}
