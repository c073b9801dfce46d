/*
 * Client screen that reveals ten backup codes, each read from the player by its own GetBKP
 * procedure and drawn in a five-by-two grid among fixed warning labels. A single button sends
 * action 0 to the server and also runs the same action locally. Incoming menu state updates are
 * ignored, since no widget here holds synced state.
 */
package ixtarix.client.gui;

import ixtarix.init.IxtaRixModScreens;
import ixtarix.network.BackupCodesRevealButtonMessage;
import ixtarix.procedures.GetBKP10Procedure;
import ixtarix.procedures.GetBKP1Procedure;
import ixtarix.procedures.GetBKP2Procedure;
import ixtarix.procedures.GetBKP3Procedure;
import ixtarix.procedures.GetBKP4Procedure;
import ixtarix.procedures.GetBKP5Procedure;
import ixtarix.procedures.GetBKP6Procedure;
import ixtarix.procedures.GetBKP7Procedure;
import ixtarix.procedures.GetBKP8Procedure;
import ixtarix.procedures.GetBKP9Procedure;
import ixtarix.world.inventory.BackupCodesRevealMenu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class BackupCodesRevealScreen extends AbstractContainerScreen<BackupCodesRevealMenu> implements IxtaRixModScreens.ScreenAccessor {
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	private boolean menuStateUpdateActive = false;
	private Button button_ss8close_and_cancel;

	public BackupCodesRevealScreen(BackupCodesRevealMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		this.imageWidth = 429;
		this.imageHeight = 242;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
		menuStateUpdateActive = true;
		// There is nothing to sync, so the flag is set and cleared around an empty body.
		menuStateUpdateActive = false;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// With no background texture and only one renderable widget, this draws the labels, the
		// button and any tooltip.
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		// Escape closes the menu
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, b, c);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.backup_codes_reveal.label_authenticator"), 7, 9, -41216, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.backup_codes_reveal.label_sslgenerated_backup_codes"), 151, 36, -1, false);
		// The grid columns sit 54 pixels apart at x 88, 142, 196, 250 and 304, with codes 1 to 5
		// on row y=63 and codes 6 to 10 on row y=81; each procedure is called again on every
		// frame, so the text tracks the player's current data.
		guiGraphics.drawString(this.font, GetBKP1Procedure.execute(entity), 88, 63, -16737946, false);
		guiGraphics.drawString(this.font, GetBKP2Procedure.execute(entity), 142, 63, -16737946, false);
		guiGraphics.drawString(this.font, GetBKP3Procedure.execute(entity), 196, 63, -16737946, false);
		guiGraphics.drawString(this.font, GetBKP4Procedure.execute(entity), 250, 63, -16737946, false);
		guiGraphics.drawString(this.font, GetBKP5Procedure.execute(entity), 304, 63, -16737946, false);
		guiGraphics.drawString(this.font, GetBKP6Procedure.execute(entity), 88, 81, -16737946, false);
		guiGraphics.drawString(this.font, GetBKP7Procedure.execute(entity), 142, 81, -16737946, false);
		guiGraphics.drawString(this.font, GetBKP8Procedure.execute(entity), 196, 81, -16737946, false);
		guiGraphics.drawString(this.font, GetBKP9Procedure.execute(entity), 250, 81, -16737946, false);
		guiGraphics.drawString(this.font, GetBKP10Procedure.execute(entity), 304, 81, -16737946, false);
		// These three warning lines are drawn out of screen order: the one at y=126 comes last in
		// code but appears above the lines at y=144 and y=162.
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.backup_codes_reveal.label_do_not_share_any_of_them_with_an"), 121, 144, -1, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.backup_codes_reveal.label_server_admins_will_ss4sslneverssr_a"), 115, 162, -1, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.backup_codes_reveal.label_they_will_only_be_showed_once"), 142, 126, -1, false);
	}

	@Override
	public void init() {
		super.init();
		// The only button, 72x20 at (178,189), sends action id 0 with the block position to the
		// server and then calls handleButtonAction with the same arguments on the client.
		button_ss8close_and_cancel = Button.builder(Component.translatable("gui.asteroids_authenticator.backup_codes_reveal.button_ss8close_and_cancel"), e -> {
			PacketDistributor.sendToServer(new BackupCodesRevealButtonMessage(0, x, y, z));
			BackupCodesRevealButtonMessage.handleButtonAction(entity, 0, x, y, z);
		}).bounds(this.leftPos + 178, this.topPos + 189, 72, 20).build();
		this.addRenderableWidget(button_ss8close_and_cancel);
	}
}
