// Stand-in for YWeatherGetter4a's WeatherInfo: the place, current condition and forecast days
// parsed from the weather service's answer.
package zh.wang.android.apis.yweathergetter4a;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub keeps only the title, current condition date, Celsius temperature and forecast days,
 * while the library's WeatherInfo carries many more weather fields.
 */
public class WeatherInfo {

	private String mTitle;
	private String mCurrentConditionDate;
	private int mCurrentTempC;
	private final List<ForecastInfo> mForecastInfoList = new ArrayList<ForecastInfo>();

	public String getTitle() {
		return mTitle;
	}

	void setTitle(String title) {
		mTitle = title;
	}

	public String getCurrentConditionDate() {
		return mCurrentConditionDate;
	}

	void setCurrentConditionDate(String date) {
		mCurrentConditionDate = date;
	}

	public int getCurrentTempC() {
		return mCurrentTempC;
	}

	void setCurrentTempC(int tempC) {
		mCurrentTempC = tempC;
	}

	public List<ForecastInfo> getForecastInfoList() {
		return mForecastInfoList;
	}

	public static class ForecastInfo {

		private String mForecastDate;
		private String mIconUrl;
		private Bitmap mForecastConditionIcon;

		public String getForecastDate() {
			return mForecastDate;
		}

		void setForecastDate(String date) {
			mForecastDate = date;
		}

		String getIconUrl() {
			return mIconUrl;
		}

		void setIconUrl(String url) {
			mIconUrl = url;
		}

		/** The condition icon, or null when icons were not wanted or could not be downloaded. */
		public Bitmap getForecastConditionIcon() {
			return mForecastConditionIcon;
		}

		void setForecastConditionIcon(Bitmap icon) {
			mForecastConditionIcon = icon;
		}
	}
}
