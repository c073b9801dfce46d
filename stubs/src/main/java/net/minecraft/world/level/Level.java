// Stand-in for Minecraft's Level; a client's level is made with clientSide true.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.entity.player.Player;

public class Level implements LevelAccessor {
	public final List<Player> players = new ArrayList<>();
	private final boolean clientSide;

	public Level(boolean clientSide) {
		this.clientSide = clientSide;
	}

	@Override
	public boolean isClientSide() {
		return clientSide;
	}

	public HolderLookup.Provider registryAccess() {
		// Returns null; Minecraft returns the level's registries.
		return null;
	}

	@Override
	public List<? extends Player> players() {
		return players;
	}
}
