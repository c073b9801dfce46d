/*
 * Client screen for a player's account-security menu, made of labels computed from the player and
 * six buttons that each send an action id from 0 to 5 to the server and also run it locally.
 * Disable (0) and enable (1) sit at the same position, and containerTick sets each button's
 * visibility every tick from AuthEnabledProcedure or AuthDisabledProcedure. The conditional
 * buttons re-check the same procedure at click time, so a stale click does nothing. The screen has
 * no synced widgets, so incoming menu state updates are ignored.
 */
package ixtarix.client.gui;

import ixtarix.init.IxtaRixModScreens;
import ixtarix.network.AuthMenuButtonMessage;
import ixtarix.procedures.AuthDisabledProcedure;
import ixtarix.procedures.AuthEnabledProcedure;
import ixtarix.procedures.AuthorizationIsEnabledProcedure;
import ixtarix.procedures.AvaliableBackupCodesProcedure;
import ixtarix.world.inventory.AuthMenuMenu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.PlainTextButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class AuthMenuScreen extends AbstractContainerScreen<AuthMenuMenu> implements IxtaRixModScreens.ScreenAccessor {
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	private boolean menuStateUpdateActive = false;
	private Button button_sscdisable;
	private Button button_ssaenable;
	private Button button_ssgclose_menu;
	private Button button_ssnchange_password;
	private Button button_generate_backup_codes;
	private Button button_set_trapped_pass;

	public AuthMenuScreen(AuthMenuMenu container, Inventory inventory, Component text) {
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
		// The flag is raised and cleared with nothing in between, so any incoming update has no
		// effect on this screen.
		menuStateUpdateActive = false;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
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
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.auth_menu.label_authenticator"), 7, 9, -41216, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.auth_menu.label_sslaccount_menu"), 178, 18, -26368, false);
		// renderLabels runs every frame, so this status text, and the backup-code text below, are
		// recomputed from the player on each frame; the backup-code line is drawn only while
		// AuthEnabledProcedure returns true.
		guiGraphics.drawString(this.font, AuthorizationIsEnabledProcedure.execute(entity), 16, 45, -1, false);
		if (AuthEnabledProcedure.execute(entity))
			guiGraphics.drawString(this.font, AvaliableBackupCodesProcedure.execute(entity), 277, 72, -13369600, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.auth_menu.label_sslsecurity"), 187, 36, -26113, false);
	}

	@Override
	public void init() {
		super.init();
		// Disable and enable share position (16,63) and size 54x20; they are kept apart only
		// through the visibility set in containerTick, and a hidden widget takes no clicks, so
		// only the visible one reacts.
		button_sscdisable = new PlainTextButton(this.leftPos + 16, this.topPos + 63, 54, 20, Component.translatable("gui.asteroids_authenticator.auth_menu.button_sscdisable"), e -> {
			if (AuthEnabledProcedure.execute(entity)) {
				PacketDistributor.sendToServer(new AuthMenuButtonMessage(0, x, y, z));
				AuthMenuButtonMessage.handleButtonAction(entity, 0, x, y, z);
			}
		}, this.font);
		this.addRenderableWidget(button_sscdisable);
		button_ssaenable = new PlainTextButton(this.leftPos + 16, this.topPos + 63, 54, 20, Component.translatable("gui.asteroids_authenticator.auth_menu.button_ssaenable"), e -> {
			if (AuthDisabledProcedure.execute(entity)) {
				PacketDistributor.sendToServer(new AuthMenuButtonMessage(1, x, y, z));
				AuthMenuButtonMessage.handleButtonAction(entity, 1, x, y, z);
			}
		}, this.font);
		this.addRenderableWidget(button_ssaenable);
		// Close (id 2) is the only button with no guard; it is always shown and always sends its
		// action.
		button_ssgclose_menu = new PlainTextButton(this.leftPos + 358, this.topPos + 9, 63, 20, Component.translatable("gui.asteroids_authenticator.auth_menu.button_ssgclose_menu"), e -> {
			PacketDistributor.sendToServer(new AuthMenuButtonMessage(2, x, y, z));
			AuthMenuButtonMessage.handleButtonAction(entity, 2, x, y, z);
		}, this.font);
		this.addRenderableWidget(button_ssgclose_menu);
		button_ssnchange_password = Button.builder(Component.translatable("gui.asteroids_authenticator.auth_menu.button_ssnchange_password"), e -> {
			// Ids 3, 4 and 5 (change password, generate backup codes, set trapped password) are
			// sent only while AuthEnabledProcedure returns true, the same condition that shows
			// them.
			if (AuthEnabledProcedure.execute(entity)) {
				PacketDistributor.sendToServer(new AuthMenuButtonMessage(3, x, y, z));
				AuthMenuButtonMessage.handleButtonAction(entity, 3, x, y, z);
			}
		}).bounds(this.leftPos + 16, this.topPos + 90, 108, 20).build();
		this.addRenderableWidget(button_ssnchange_password);
		button_generate_backup_codes = Button.builder(Component.translatable("gui.asteroids_authenticator.auth_menu.button_generate_backup_codes"), e -> {
			if (AuthEnabledProcedure.execute(entity)) {
				PacketDistributor.sendToServer(new AuthMenuButtonMessage(4, x, y, z));
				AuthMenuButtonMessage.handleButtonAction(entity, 4, x, y, z);
			}
		}).bounds(this.leftPos + 286, this.topPos + 90, 134, 20).build();
		this.addRenderableWidget(button_generate_backup_codes);
		button_set_trapped_pass = Button.builder(Component.translatable("gui.asteroids_authenticator.auth_menu.button_set_trapped_pass"), e -> {
			if (AuthEnabledProcedure.execute(entity)) {
				PacketDistributor.sendToServer(new AuthMenuButtonMessage(5, x, y, z));
				AuthMenuButtonMessage.handleButtonAction(entity, 5, x, y, z);
			}
		}).bounds(this.leftPos + 142, this.topPos + 90, 126, 20).build();
		this.addRenderableWidget(button_set_trapped_pass);
	}

	@Override
	protected void containerTick() {
		super.containerTick();
		// Widgets start visible, so until the first tick both overlapping buttons and all the
		// enabled-only buttons may be drawn; from then on every tick overwrites each button's
		// visibility with the current procedure result.
		button_sscdisable.visible = AuthEnabledProcedure.execute(entity);
		button_ssaenable.visible = AuthDisabledProcedure.execute(entity);
		button_ssnchange_password.visible = AuthEnabledProcedure.execute(entity);
		button_generate_backup_codes.visible = AuthEnabledProcedure.execute(entity);
		button_set_trapped_pass.visible = AuthEnabledProcedure.execute(entity);
	}
}
