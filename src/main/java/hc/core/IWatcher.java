package hc.core;

public interface IWatcher {
	/**
	 * Returns true when its work is done; ConditionWatcher then drops it.
	 */
	boolean watch();

	void setPara(Object p);
}
