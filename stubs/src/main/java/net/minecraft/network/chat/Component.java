// Stand-in for Minecraft's Component: a literal text or a key resolved through the loaded lang file.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public class Component {
	public static final Map<String, String> LANGUAGE = new HashMap<>();
	public final String key;
	private final String text;

	private Component(String key, String text) {
		this.key = key;
		this.text = text;
	}

	public static Component literal(String text) {
		return new Component(null, text);
	}

	public static Component translatable(String key) {
		return new Component(key, null);
	}

	public String getString() {
		return key == null ? text : LANGUAGE.getOrDefault(key, key);
	}
}
