// Stand-in for Minecraft's Slot: the mod's menus have none.
package net.minecraft.world.inventory;

public class Slot {
}
