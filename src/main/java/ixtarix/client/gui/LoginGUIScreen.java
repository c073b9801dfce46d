/*
 * Login panel with a password field, a show-password checkbox and three buttons, plus a help block
 * on the right when IsServerExternalKeyEnabledProcedure is true for the world. Edits to the field
 * and checkbox are reported through menu.sendMenuStateUpdate with element type 0 or 1 and a name.
 * updateMenuState applies incoming values of the same shape back to those widgets. The
 * menuStateUpdateActive flag is raised while an incoming value is applied, so the widgets' change
 * callbacks do not send it back out. Button clicks send a LoginGUIButtonMessage with the id and
 * menu position to the server and also call handleButtonAction on the client.
 */
package ixtarix.client.gui;

import ixtarix.init.IxtaRixModScreens;
import ixtarix.network.LoginGUIButtonMessage;
import ixtarix.procedures.GetKeyMessageProcedure;
import ixtarix.procedures.IsServerExternalKeyEnabledProcedure;
import ixtarix.world.inventory.LoginGUIMenu;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.PlainTextButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class LoginGUIScreen extends AbstractContainerScreen<LoginGUIMenu> implements IxtaRixModScreens.ScreenAccessor {
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	/**
	 * True only while updateMenuState is applying a value; the field's responder and the checkbox
	 * callback check it so they do not echo that value.
	 */
	private boolean menuStateUpdateActive = false;

	private EditBox password;
	private Checkbox showpass;
	private Button button_empty;
	private Button button_log_in;
	private Button button_ss3forgot_password;

	public LoginGUIScreen(LoginGUIMenu container, Inventory inventory, Component text) {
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
		// Type 0 carries text for the element named "password"; any other name or value type is
		// ignored.
		if (elementType == 0 && elementState instanceof String stringState) {
			if (name.equals("password"))
				password.setValue(stringState);
		}
		// The checkbox state can only change through onPress, so it is toggled only when it
		// differs from the incoming value; onPress fires the value-change callback, and the raised
		// flag keeps that callback from sending.
		if (elementType == 1 && elementState instanceof Boolean logicState) {
			if (name.equals("showpass"))
				if (showpass.selected() != logicState)
					showpass.onPress();
		}
		menuStateUpdateActive = false;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		// The field was added with addWidget, which does not draw it, so it is rendered here
		// explicitly after the rest of the screen.
		this.password.render(guiGraphics, mouseX, mouseY, partialTicks);
		boolean customTooltipShown = false;
		if (IsServerExternalKeyEnabledProcedure.execute(world)) {
			// A 90 by 9 pixel hover area at panel offset (259, 126), where renderLabels draws the
			// hover-for-help label; for example, with leftPos 25, mouseX must lie strictly between
			// 284 and 374.
			if (mouseX > this.leftPos + 259 && mouseX < this.leftPos + 259 + 90 && mouseY > this.topPos + 126 && mouseY < this.topPos + 126 + 9) {
				String hoverText = GetKeyMessageProcedure.execute(world);
				if (hoverText != null)
					guiGraphics.renderComponentTooltip(font, Arrays.stream(hoverText.split("\n")).map(Component::literal).collect(Collectors.toList()), mouseX, mouseY);
				// Set even when the message is null, so hovering this area never falls back to the
				// default slot tooltip.
				customTooltipShown = true;
			}
		}
		if (!customTooltipShown)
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
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		// While the field has focus, every key except Escape goes to it and its result is
		// returned, so those keys never reach the container screen's default handling.
		if (password.isFocused())
			return password.keyPressed(key, b, c);
		return super.keyPressed(key, b, c);
	}

	@Override
	public void resize(Minecraft minecraft, int width, int height) {
		// Resizing runs init again, which replaces the EditBox, so the typed text is saved first
		// and put into the new box; setting it also fires the responder.
		String passwordValue = password.getValue();
		super.resize(minecraft, width, height);
		password.setValue(passwordValue);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.login_gui.label_authenticator"), 7, 9, -41216, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.login_gui.label_you_are_not_authorized"), 169, 36, -16776961, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.login_gui.label_authorization_is_enabled_on_this"), 79, 54, -1, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.login_gui.label_password"), 7, 81, -3355393, false);
		// Each of the four right-hand lines repeats this check, so the whole help block appears or
		// disappears together.
		if (IsServerExternalKeyEnabledProcedure.execute(world))
			guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.login_gui.label_sslor_use_an_external_key"), 259, 81, -3355393, false);
		if (IsServerExternalKeyEnabledProcedure.execute(world))
			guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.login_gui.label_this_server_uses_external_keys"), 259, 99, -1, false);
		if (IsServerExternalKeyEnabledProcedure.execute(world))
			guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.login_gui.label_for_login"), 259, 108, -1, false);
		if (IsServerExternalKeyEnabledProcedure.execute(world))
			guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.login_gui.label_ssnhover_for_help"), 259, 126, -16711783, false);
	}

	@Override
	public void init() {
		super.init();
		password = new EditBox(this.font, this.leftPos + 8, this.topPos + 100, 142, 18, Component.translatable("gui.asteroids_authenticator.login_gui.password"));
		// Raises EditBox's small default length limit so long passwords are not cut off.
		password.setMaxLength(8192);
		password.setResponder(content -> {
			// Skipped while updateMenuState is writing the value, so only the player's own edits
			// are sent as element type 0.
			if (!menuStateUpdateActive)
				menu.sendMenuStateUpdate(entity, 0, "password", content, false);
		});
		this.addWidget(password);
		// Ids 0, 1 and 2 identify the top-right text button, the log-in button and the
		// forgot-password button to the message handler.
		button_empty = new PlainTextButton(this.leftPos + 340, this.topPos + 9, 81, 20, Component.translatable("gui.asteroids_authenticator.login_gui.button_empty"), e -> {
			PacketDistributor.sendToServer(new LoginGUIButtonMessage(0, x, y, z));
			LoginGUIButtonMessage.handleButtonAction(entity, 0, x, y, z);
		}, this.font);
		this.addRenderableWidget(button_empty);
		button_log_in = Button.builder(Component.translatable("gui.asteroids_authenticator.login_gui.button_log_in"), e -> {
			PacketDistributor.sendToServer(new LoginGUIButtonMessage(1, x, y, z));
			LoginGUIButtonMessage.handleButtonAction(entity, 1, x, y, z);
		}).bounds(this.leftPos + 52, this.topPos + 153, 56, 20).build();
		this.addRenderableWidget(button_log_in);
		button_ss3forgot_password = new PlainTextButton(this.leftPos + 7, this.topPos + 189, 99, 20, Component.translatable("gui.asteroids_authenticator.login_gui.button_ss3forgot_password"), e -> {
			PacketDistributor.sendToServer(new LoginGUIButtonMessage(2, x, y, z));
			LoginGUIButtonMessage.handleButtonAction(entity, 2, x, y, z);
		}, this.font);
		this.addRenderableWidget(button_ss3forgot_password);
		// Checkbox changes are reported as element type 1 under the name "showpass", which matches
		// what updateMenuState accepts back.
		showpass = Checkbox.builder(Component.translatable("gui.asteroids_authenticator.login_gui.showpass"), font).pos(this.leftPos + 7, this.topPos + 117).onValueChange((checkbox, value) -> {
			if (!menuStateUpdateActive)
				menu.sendMenuStateUpdate(entity, 1, "showpass", value, false);
		}).build();
		this.addRenderableWidget(showpass);
	}
}
