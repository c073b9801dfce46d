// Stand-in for NeoForge's DeferredRegister: registering on the mod bus makes every entry.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
	private final List<DeferredHolder<T, ?>> entries = new ArrayList<>();

	public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
		return new DeferredRegister<>();
	}

	/**
	 * The name is ignored, so a duplicate is not refused as NeoForge refuses it.
	 */
	public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
		DeferredHolder<T, I> holder = new DeferredHolder<>(supplier);
		entries.add(holder);
		return holder;
	}

	/**
	 * Makes every entry at once rather than on NeoForge's registry event.
	 */
	public void register(IEventBus bus) {
		entries.forEach(DeferredHolder::get);
	}
}
