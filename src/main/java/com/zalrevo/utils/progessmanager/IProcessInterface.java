/*
 * Queued work unit: the manager runs process, then finish on success.
 */
package com.zalrevo.utils.progessmanager;

public interface IProcessInterface
{

	public void init();

	public void process();

	public void finish();
}
