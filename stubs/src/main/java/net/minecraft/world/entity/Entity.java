// Stand-in for Minecraft's Entity, with NeoForge's data attachments; there is no physics, so motion is not kept.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

public abstract class Entity {
	public final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
	public boolean removed;
	private final Level level;
	private final UUID uuid;
	private double x, y, z;

	protected Entity(Level level, UUID uuid) {
		this.level = level;
		this.uuid = uuid;
	}

	@SuppressWarnings("unchecked")
	public <T> T getData(Supplier<AttachmentType<T>> type) {
		return (T) attachments.computeIfAbsent(type.get(), t -> t.defaultValue.get());
	}

	public Level level() {
		return level;
	}

	public HolderLookup.Provider registryAccess() {
		// Returns null; Minecraft gives the level's registry access.
		return null;
	}

	public UUID getUUID() {
		return uuid;
	}

	public boolean isAlive() {
		return !removed;
	}

	public boolean hasPermissions(int level) {
		return false;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYRot() {
		// Both rotations are always 0 here; Minecraft returns the entity's stored angles.
		return 0;
	}

	public float getXRot() {
		return 0;
	}

	public void teleportTo(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setDeltaMovement(Vec3 deltaMovement) {
	}
}
