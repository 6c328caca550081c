/*
 * Callback that reports the position chosen in an address list.
 */
package app.urlconfig;

/**
 * 地址列表选中回调
 */
public interface UrlSelectListener {
    void onUrlSelected(int position);
}
