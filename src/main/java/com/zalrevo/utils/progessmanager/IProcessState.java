package com.zalrevo.utils.progessmanager;

/**
 * Callbacks from IProcessManager, made on the caller's thread or the worker thread; onRun gets the
 * number of normal processes still queued.
 */
public interface IProcessState
{

	public void initProcessManager();

	public void onRun(int pendingProcess);

	public void enqueue();

	public void enqueuePriorityProcess();

	public void pause();

	public void finish();
}
