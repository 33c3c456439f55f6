// Stand-in for the Bukkit API's PluginManager: an event reaches each @EventHandler method that takes its type.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class)) handlers.put(m, listener);
		}
	}

	/**
	 * There is no priority or ignoreCancelled handling, so handlers run in registration order.
	 */
	public void callEvent(Event event) {
		handlers.forEach((m, listener) -> {
			try {
				if (m.getParameterTypes()[0].isInstance(event)) m.invoke(listener, event);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		});
	}
}
