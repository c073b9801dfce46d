// Stand-in for authlib's GameProfile (Minecraft cannot be had here).
package com.mojang.authlib;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GameProfile {
	private final UUID id;
	private final String name;

	public GameProfile(String name) {
		// Minecraft's GameProfile is given its id; this one derives it from the name.
		this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.name = name;
	}

	public UUID getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
