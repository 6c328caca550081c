/*
 * Declares a single no-argument void method, loadLorvaTia.
 */
package lorvatia;

/**
 * 小区信息加载接口
 */
public interface LorvaTiaPresenter {
    void loadLorvaTia();
}
