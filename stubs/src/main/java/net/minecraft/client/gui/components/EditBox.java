// Stand-in for Minecraft's EditBox; setValue calls the responder as typing does.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private String value = "";
	private int maxLength = 32;
	private Consumer<String> responder;
	private Component hint;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public void setMaxLength(int maxLength) {
		// Leaves a longer current value as is; Minecraft's EditBox cuts it to the new length.
		this.maxLength = maxLength;
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	public void setValue(String text) {
		value = text.length() > maxLength ? text.substring(0, maxLength) : text;
		if (responder != null)
			responder.accept(value);
	}

	public String getValue() {
		return value;
	}

	public boolean isFocused() {
		return false;
	}

	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Ignores every key, unlike EditBox, which edits its text on key presses.
		return false;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		if (visible)
			guiGraphics.drawString(null, value.isEmpty() && hint != null ? hint.getString() : value, x, y, -1, false);
	}
}
