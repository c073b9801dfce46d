// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
	/**
	 * This menu has no slots, while Minecraft's is an InventoryMenu holding the player's item
	 * slots.
	 */
	public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(null, 0) {
		@Override
		public boolean stillValid(Player player) {
			return true;
		}

		@Override
		public ItemStack quickMoveStack(Player player, int index) {
			return ItemStack.EMPTY;
		}
	};
	public AbstractContainerMenu containerMenu = inventoryMenu;
	private final Inventory inventory = new Inventory(this);
	private final GameProfile gameProfile;
	private final int permissionLevel;

	protected Player(Level level, GameProfile gameProfile, int permissionLevel) {
		super(level, gameProfile.getId());
		this.gameProfile = gameProfile;
		this.permissionLevel = permissionLevel;
	}

	public GameProfile getGameProfile() {
		return gameProfile;
	}

	public Inventory getInventory() {
		return inventory;
	}

	@Override
	public boolean hasPermissions(int level) {
		return permissionLevel >= level;
	}

	public void closeContainer() {
		containerMenu = inventoryMenu;
	}

	public abstract void displayClientMessage(Component message, boolean actionBar);
}
