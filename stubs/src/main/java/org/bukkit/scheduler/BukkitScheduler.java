// Stand-in for the Bukkit 1.7 API, which no registry serves: only what the plug-ins call.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/**
 * Counts ticks; time passes only when the stand-in server's wait line runs it. An async task runs
 * on a thread of its own, and the tick it is due in waits for it to end.
 */
public class BukkitScheduler {
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
	private final Map<Integer, Long> due = new HashMap<>();
	private long tick;
	private int nextId = 1;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.put(nextId, task);
		due.put(nextId, tick + delay);
		return nextId++;
	}

	public int scheduleAsyncDelayedTask(Plugin plugin, final Runnable task, long delay) {
		return scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				Thread thread = new Thread(task);
				thread.start();
				try {
					thread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}, delay);
	}

	public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task) {
		return scheduleAsyncDelayedTask(plugin, task, 0);
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
		return scheduleSyncDelayedTask(plugin, task, 0);
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	/**
	 * Runs that many ticks; each task runs in the tick it is due, in the order they were scheduled,
	 * and so does a task that one of them schedules for that tick.
	 */
	public void run(long ticks) {
		for (long end = tick + ticks; tick < end;) {
			tick++;
			for (boolean ran = true; ran;) {
				ran = false;
				for (int id : new ArrayList<>(tasks.keySet())) {
					Runnable task = due.get(id) <= tick ? tasks.remove(id) : null;
					if (task != null) {
						task.run();
						ran = true;
					}
				}
			}
		}
	}
}
