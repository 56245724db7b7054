// Stand-in for YWeatherGetter4a's YahooWeatherExceptionListener: told why no weather could be found.
package zh.wang.android.apis.yweathergetter4a;

public interface YahooWeatherExceptionListener {
	void onFailConnection(Exception e);

	void onFailParsing(Exception e);

	void onFailFindLocation(Exception e);
}
