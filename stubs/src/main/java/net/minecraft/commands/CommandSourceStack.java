// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
	private final Entity entity;
	private final ServerLevel level;

	public CommandSourceStack(Entity entity, ServerLevel level) {
		this.entity = entity;
		this.level = level;
	}

	public Entity getEntity() {
		return entity;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public MinecraftServer getServer() {
		return level.getServer();
	}

	public Vec3 getPosition() {
		return new Vec3(entity.getX(), entity.getY(), entity.getZ());
	}

	public void sendFailure(Component message) {
		// Only a player source sees the failure; Minecraft also reports it to other sources, such
		// as the server console.
		if (entity instanceof Player player)
			player.displayClientMessage(Component.literal("\u00a7c" + message.getString()), false);
	}
}
