/*
 * Runs queued units of work one at a time on a single worker thread, shared through one lazily
 * created instance. Units go into a normal list or a priority list; enqueue and
 * enqueuePriorityProcess call resume, which starts the worker only after enableProcessManager has
 * been called with start set to true. The worker clears the priority list before each normal unit
 * and runs normal units oldest first. A unit that throws is tried up to ten times before it is
 * dropped. The worker stops early when paused or when the connection check fails, leaving the
 * queue in place for the next resume. Units saved with addPersistenceObject are put back in the
 * queue by enableProcessManager.
 */
package com.zalrevo.utils.progessmanager;

import android.content.Context;
import android.util.Log;

import com.zalrevo.utils.tools.UtilsNetwork;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class IProcessManager
{

	/**
	 * Optional listener; every callback is guarded by a null check, so leaving it unset is
	 * allowed.
	 */
	private IProcessState					states;

	/**
	 * Set by pause; the worker checks it before each unit and exits without removing that unit. It
	 * stays true after the queue drains, so isActive reports false.
	 */
	private volatile boolean				cancelQueue					= false;
	private volatile boolean				ignoreInternetConnection;
	private volatile boolean				runPriorityProcess;
	/**
	 * Set by resume and cleared by the worker on exit, so resume starts a new thread only when no
	 * worker is marked as running.
	 */
	private volatile boolean				running;
	/**
	 * Gate set only by enableProcessManager: while false, resume starts nothing and any running
	 * worker exits before its next unit.
	 */
	private volatile boolean				startRunning				= false;
	private Thread							t;
	private Lock							lock						= new ReentrantLock(true);

	/**
	 * Copy-on-write lists let other threads enqueue while the worker reads and removes index 0.
	 */
	private CopyOnWriteArrayList<IProcessInterface>	listOfProcess				= new CopyOnWriteArrayList<IProcessInterface>();
	private CopyOnWriteArrayList<IProcessInterface>	priorityProcess				= new CopyOnWriteArrayList<IProcessInterface>();

	private static volatile IProcessManager	instance;
	/**
	 * Used for the connection checks; set by setContext or enableProcessManager.
	 */
	private Context							context;

	private IProcessManager() {
		super();
	}

	/**
	 * Double-checked creation: the volatile read skips the lock once the instance exists.
	 */
	public static IProcessManager getInstance() {

		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	public void registerProcessState(IProcessState state) {
		states = state;
	}

	public void setContext(Context pcontext) {
		context = pcontext;

	}

	/**
	 * When true, units run even if the connection check fails.
	 */
	public void ignoreInternetConnection(boolean p_ignoreInternetConnection) {
		ignoreInternetConnection = p_ignoreInternetConnection;

	}

	/**
	 * Queues the processes saved with addPersistenceObject before enabling; nothing runs unless
	 * start is true.
	 */
	public void enableProcessManager(Context pcontext, boolean start) {
		context = pcontext;
		enqueuePersistenceObject(pcontext);
		startRunning = start;
		// Starts the worker now if start is true, including for the units just recovered.
		resume();
	}

	/**
	 * Synchronized because the getInstance() method may be called simultaneously from different threads.
	 */
	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new IProcessManager();
		}
	}

	public void enqueue(IProcessInterface process) {

		if (states != null) {
			states.enqueue();
		}
		listOfProcess.add(process);
		resume();
	}

	/**
	 * The unit in progress still completes; the worker then exits and the remaining units stay
	 * queued.
	 */
	public void pause() {

		if (states != null) {
			states.pause();
		}
		cancelQueue = true;
	}

	public boolean isActive() {

		if (t != null && t.isAlive() && !cancelQueue) {
			return true;
		}
		return false;
	}

	/**
	 * Synchronized so two concurrent callers cannot both see running as false and start two
	 * workers.
	 */
	public synchronized void resume() {

		if (startRunning == true) {

			if (!running) {
				running = true;
				cancelQueue = false;
				Log.w(this.getClass().getName(), "Queue prepare to start!!");
				t = new Thread(new Task());
				t.start();

			}
			else {
				// A pause() while the worker runs is undone, so it goes on after its process.
				cancelQueue = false;
				Log.w(this.getClass().getName(), "Queue already started!!");
			}
		}
	}

	private class Task implements Runnable
	{

		/**
		 * Default constructor
		 */
		public Task() {

		}

		@Override
		public void run() {

			Log.w(this.getClass().getName(), "queue started");

			if (states != null) {
				states.initProcessManager();
			}

			IProcessInterface process = null;

			executePriorityProcesses();

			int i = -1;

			while (listOfProcess.size() > 0) {

				if (states != null) {
					states.onRun(listOfProcess.size());
				}

				executePriorityProcesses();

				// A successful unit breaks out with i below 10, so i reaches 10 only when all ten
				// attempts threw.
				for (i = 0; i < 10; i++) {
					if (UtilsNetwork.checkInternetConnection(context) || ignoreInternetConnection) {
						try {

							if (cancelQueue == false && startRunning == true) {
								Log.v("Execute", "Execute Process");

								// The head is removed only after process returns, so a throw
								// leaves it at the head for the next attempt.
								process = listOfProcess.get(0);

								process.process();

								listOfProcess.remove(0);
								process.finish();
								Log.v("Execute", "Finish Process");

								break;
							}
							else {
								running = false;
								cancelQueue = false;
								return;
							}
						} catch (Exception e1) {

							e1.printStackTrace();

							continue;
						}
					}
					else {
						// No connection: the worker ends with the queue intact, and a later
						// enqueue or resume starts it again.
						running = false;
						cancelQueue = false;
						return;
					}

				}

				// Drop the process after ten failed attempts
				if (i == 10) {
					listOfProcess.remove(0);
				}
			}

			running = false;
			// Left true so isActive reports false once the queue is empty.
			cancelQueue = true;

			if (states != null) {
				states.finish();
			}
		}
	}

	/**
	 * Runs priority units on the calling thread with the same ten-attempt rule; a caller that
	 * finds it already running returns at once.
	 */
	public void executePriorityProcesses() {

		// Guards against re-entry, since the worker and outside callers can both call this; it
		// runs on the calling thread, and the lock lets only one thread in at a time.
		if (runPriorityProcess == false && lock.tryLock()) {

			runPriorityProcess = true;

			IProcessInterface pp = null;

			while (priorityProcess.size() > 0) {

				int i;

				for (i = 0; i < 10; i++) {
					if (ignoreInternetConnection || UtilsNetwork.checkInternetConnection(context)) {

						try {

							Log.v("Execute", "Execute Priority Process");

							if (cancelQueue == false && startRunning == true) {

								pp = priorityProcess.get(0);

								pp.process();

								priorityProcess.remove(0);

								pp.finish();

								Log.v("Execute", "Finish Priority Process");

								break;
							}
							else {
								running = false;
								cancelQueue = false;
								// The flag and lock are released before each early return so later
								// calls can enter again.
								runPriorityProcess = false;
								lock.unlock();
								return;
							}

						} catch (Exception e1) {
							e1.printStackTrace();

							continue;

						}
					}
					else {
						running = false;
						cancelQueue = false;
						runPriorityProcess = false;
						lock.unlock();
						return;
					}

				}

				// Drop the process after ten failed attempts
				if (i == 10) {
					priorityProcess.remove(0);
				}
			}
			runPriorityProcess = false;
			lock.unlock();
		}
	}

	public void enqueuePriorityProcess(IProcessInterface process) {

		if (states != null) {
			states.enqueuePriorityProcess();
		}
		priorityProcess.add(process);
		resume();
	}

	/**
	 * Takes the saved entry at index 0, queues it, deletes it and recurses until the store is
	 * empty, so recursion depth equals the number of saved entries. Each entry must implement
	 * IProcessInterface or the cast throws ClassCastException.
	 */
	private void enqueuePersistenceObject(Context mcontext) {

		IProcessInterface value = (IProcessInterface) SharedObjectPreferences.getObject("IProcessManager", 0, mcontext);

		if (value != null) {
			Log.v("", "PurchaseInterfaceObserver : RECOVER!!!!");
			enqueue(value);
			SharedObjectPreferences.removeObject("IProcessManager", 0, mcontext);
			enqueuePersistenceObject(mcontext);
		}

	}

	/**
	 * Appends to the list persisted under "IProcessManager"; it is read back on the next
	 * enableProcessManager.
	 */
	public void addPersistenceObject(Context context, Object object) {
		SharedObjectPreferences.addObject(context, "IProcessManager", object);
	}

}
