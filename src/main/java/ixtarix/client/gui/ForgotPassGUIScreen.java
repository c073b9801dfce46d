/*
 * Shows a panel explaining how a player without access can get back in, with a text button and a
 * button for using a one-time code. Besides its fixed labels, renderLabels adds lines whose
 * presence depends on GVBackupCodesDisabledProcedure and GVHasBackupCodesProcedure for the player,
 * checked again on every frame. On each container tick the one-time-code button is shown or hidden
 * from GVHasBackupCodesProcedure, and its click handler checks the same condition again before
 * acting. Each click sends a ForgotPassGUIButtonMessage with the button id and menu position to
 * the server and also runs handleButtonAction on the client.
 */
package ixtarix.client.gui;

import ixtarix.init.IxtaRixModScreens;
import ixtarix.network.ForgotPassGUIButtonMessage;
import ixtarix.procedures.GVBackupCodesDisabledProcedure;
import ixtarix.procedures.GVHasBackupCodesProcedure;
import ixtarix.world.inventory.ForgotPassGUIMenu;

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

public class ForgotPassGUIScreen extends AbstractContainerScreen<ForgotPassGUIMenu> implements IxtaRixModScreens.ScreenAccessor {
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	private boolean menuStateUpdateActive = false;

	private Button button_empty;
	private Button button_use_onetime_code;

	public ForgotPassGUIScreen(ForgotPassGUIMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// Panel size that the base class uses to centre the panel and so to compute leftPos and
		// topPos for the widgets below.
		this.imageWidth = 429;
		this.imageHeight = 242;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
		menuStateUpdateActive = true;
		menuStateUpdateActive = false;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		// 256 is GLFW's Escape key; it closes the menu through the player and stops further
		// handling.
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, b, c);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		// Coordinates are relative to the panel origin, and colours are packed ARGB integers.
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.forgot_pass_gui.label_authenticator"), 7, 9, -41216, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.forgot_pass_gui.label_you_are_not_authorized"), 156, 27, -13057, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.forgot_pass_gui.label_to_reset_your_password_ask_one"), 88, 54, -1, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.forgot_pass_gui.label_operator_to_manually_log_you_in"), 122, 63, -1, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.forgot_pass_gui.label_auth_key_and_then_trigger_the"), 97, 72, -1, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.forgot_pass_gui.label_procedure_using_auth_passreset"), 133, 81, -1, false);
		// The two conditional lines are checked separately, so neither, one or both may appear, at
		// rows 153 and 144.
		if (GVBackupCodesDisabledProcedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.forgot_pass_gui.label_your_account_doesnt_have_backup"), 88, 153, -26215, false);
		if (GVHasBackupCodesProcedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.forgot_pass_gui.label_sslor_use_one_of_your_backup_code"), 124, 144, -3368449, false);
	}

	@Override
	public void init() {
		super.init();
		// Id 0; the message goes to the server and the same action also runs immediately on the
		// client.
		button_empty = new PlainTextButton(this.leftPos + 340, this.topPos + 9, 81, 20, Component.translatable("gui.asteroids_authenticator.forgot_pass_gui.button_empty"), e -> {
			PacketDistributor.sendToServer(new ForgotPassGUIButtonMessage(0, x, y, z));
			ForgotPassGUIButtonMessage.handleButtonAction(entity, 0, x, y, z);
		}, this.font);
		this.addRenderableWidget(button_empty);
		button_use_onetime_code = Button.builder(Component.translatable("gui.asteroids_authenticator.forgot_pass_gui.button_use_onetime_code"), e -> {
			// Checked again at click time, so a click that comes before the next tick has hidden
			// the button does nothing while the condition is false.
			if (GVHasBackupCodesProcedure.execute(entity)) {
				PacketDistributor.sendToServer(new ForgotPassGUIButtonMessage(1, x, y, z));
				ForgotPassGUIButtonMessage.handleButtonAction(entity, 1, x, y, z);
			}
		}).bounds(this.leftPos + 160, this.topPos + 171, 108, 20).build();
		this.addRenderableWidget(button_use_onetime_code);
	}

	@Override
	protected void containerTick() {
		super.containerTick();
		// Runs every container tick, so visibility follows the procedure's result within one tick;
		// it relies on init having created the button first.
		button_use_onetime_code.visible = GVHasBackupCodesProcedure.execute(entity);
	}
}
