// Stand-in for Minecraft's ItemStack: there are no items here.
package net.minecraft.world.item;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack();
}
