/*
 * Receives a parsed URL and acts on it.
 */
package hc.core.util;

public interface IHCURLAction {
	void doBiz(HCURL url);
}
