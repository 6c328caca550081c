/*
 * Callback with one method, run when a warning dialog is confirmed.
 */
package setting.plugin;

public interface Task {

	public abstract void excute();

}
