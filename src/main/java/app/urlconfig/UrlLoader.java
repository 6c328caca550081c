/*
 * Starts loading address lists; implementations report back asynchronously.
 */
package app.urlconfig;

/**
 * URL列表加载接口
 */
public interface UrlLoader {
    void loadUrls(String pluginName);
}
