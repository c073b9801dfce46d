// Stand-in for Minecraft's server: one overworld, its commands and the packets waiting for its next tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
	public static MinecraftServer current;
	public final Queue<Runnable> inbox = new ArrayDeque<>();
	private final ServerLevel overworld = new ServerLevel(this);
	private final Commands commands = new Commands();

	public MinecraftServer() {
		current = this;
	}

	public ServerLevel overworld() {
		return overworld;
	}

	public Commands getCommands() {
		return commands;
	}
}
