/*
 * A client-side container screen where the player types a backup code and submits it. Each user
 * edit is pushed to the menu through sendMenuStateUpdate under the name "backupcode".
 * updateMenuState writes values coming the other way into the box, and menuStateUpdateActive stops
 * that write from being sent back out. The use-code button sends a BackupCodeGUIButtonMessage with
 * id 0 and the menu's x, y, z to the server, then runs the same handler on the client. init must
 * have run before render, keyPressed or resize, since all three use the box it creates.
 */
package ixtarix.client.gui;

import ixtarix.init.IxtaRixModScreens;
import ixtarix.network.BackupCodeGUIButtonMessage;
import ixtarix.world.inventory.BackupCodeGUIMenu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class BackupCodeGUIScreen extends AbstractContainerScreen<BackupCodeGUIMenu> implements IxtaRixModScreens.ScreenAccessor {
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	/**
	 * True only while updateMenuState is applying an incoming value. The responder checks it so
	 * that setValue, which fires the responder, does not send the value straight back.
	 */
	private boolean menuStateUpdateActive = false;

	private EditBox backupcode;
	private Button button_use_code;

	public BackupCodeGUIScreen(BackupCodeGUIMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// Fixed 429 by 242 panel that super.init centres. On a 480-wide window leftPos is (480 -
		// 429) / 2 = 25, and every widget offset below is added to that.
		this.imageWidth = 429;
		this.imageHeight = 242;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
		menuStateUpdateActive = true;
		// Only element type 0 with a String payload is applied; any other type, payload or name is
		// ignored.
		if (elementType == 0 && elementState instanceof String stringState) {
			if (name.equals("backupcode"))
				backupcode.setValue(stringState);
		}
		menuStateUpdateActive = false;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		// The box was registered with addWidget, not addRenderableWidget, so super.render does not
		// draw it and it is drawn here. The tooltip is drawn last so it sits on top.
		this.backupcode.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		// Resets the shader colour to opaque white so later drawing is not tinted; no background
		// texture is drawn.
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		// 256 is the GLFW escape key code, and this check comes before the focus check, so escape
		// closes the container even while typing.
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		// While the box has focus its own result is returned, even false, so keys such as the
		// inventory key never reach the container screen's handling.
		if (backupcode.isFocused())
			return backupcode.keyPressed(key, b, c);
		return super.keyPressed(key, b, c);
	}

	@Override
	public void resize(Minecraft minecraft, int width, int height) {
		// super.resize re-runs init and builds a new box, so the text is saved first and put back
		// afterwards. The restore runs with the flag false, so the value is sent to the menu
		// again.
		String backupcodeValue = backupcode.getValue();
		super.resize(minecraft, width, height);
		backupcode.setValue(backupcodeValue);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		// Label positions are relative to the panel's top-left corner, and false turns off the
		// text shadow. Colours are packed ARGB ints, negative because the alpha byte is set.
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.backup_code_gui.label_authenticator"), 7, 9, -41216, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.backup_code_gui.label_enter_one_of_your_backup_codes"), 133, 45, -1, false);
	}

	@Override
	public void init() {
		super.init();
		backupcode = new EditBox(this.font, this.leftPos + 143, this.topPos + 72, 142, 18, Component.translatable("gui.asteroids_authenticator.backup_code_gui.backupcode"));
		// Every change to the text, including setValue calls, reaches this responder. Only changes
		// made outside updateMenuState are forwarded, as element type 0 named "backupcode".
		backupcode.setResponder(content -> {
			if (!menuStateUpdateActive)
				menu.sendMenuStateUpdate(entity, 0, "backupcode", content, false);
		});
		backupcode.setHint(Component.translatable("gui.asteroids_authenticator.backup_code_gui.backupcode"));
		this.addWidget(backupcode);
		button_use_code = Button.builder(Component.translatable("gui.asteroids_authenticator.backup_code_gui.button_use_code"), e -> {
			// The packet carries button id 0 and the menu position, and the same handler then also
			// runs on the client with identical arguments.
			PacketDistributor.sendToServer(new BackupCodeGUIButtonMessage(0, x, y, z));
			BackupCodeGUIButtonMessage.handleButtonAction(entity, 0, x, y, z);
		}).bounds(this.leftPos + 178, this.topPos + 153, 72, 20).build();
		this.addRenderableWidget(button_use_code);
	}
}
