// Stand-in for YWeatherGetter4a's YahooWeatherInfoListener: receives the weather found.
package zh.wang.android.apis.yweathergetter4a;

public interface YahooWeatherInfoListener {
	void gotWeatherInfo(WeatherInfo weatherInfo);
}
