/*
 * Stand-in for RxEasyHttp's cache converter (the project names it httpcache.CacheConverter):
 * only what SettingApplication calls. The project runs with CacheMode.NO_CACHE, so it holds nothing.
 */
package httpcache;

public class CacheConverter {
}
