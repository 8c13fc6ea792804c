/*
 * Lists the five player classes as a column of parchment buttons, each opening a ClassInfoScreen
 * for that class, with a short tip drawn under each button. m_7856_ computes a centered panel and
 * the button column from the screen size. m_88315_ draws the panel, title, subtitle and the tips
 * at fixed offsets that must match the button spacing.
 */
package com.prirarel.konosuba.client;

import com.prirarel.konosuba.classes.PlayerClass;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClassSelectionScreen extends Screen {

    /**
     * The minimum height of 340 leaves room for all five button rows plus tips, the last tip
     * sitting at panelY + 290.
     */
    private static final int PANEL_WIDTH_MIN = 300;
    private static final int PANEL_HEIGHT_MIN = 340;

    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;

    public ClassSelectionScreen() {
        super(Component.m_237115_("screen.konosuba.class_selection"));
    }

    @Override
    protected void m_7856_() {
        panelWidth = Math.max(this.f_96543_ - 80, PANEL_WIDTH_MIN);
        panelHeight = Math.max(this.f_96544_ - 80, PANEL_HEIGHT_MIN);
        panelX = (this.f_96543_ - panelWidth) / 2;
        panelY = (this.f_96544_ - panelHeight) / 2;

        // Buttons are at most 220 wide and keep 60 pixels of panel on each side: at the 300
        // minimum width they are 180, and any panel of 340 or more gets the full 220.
        int btnWidth = Math.min(220, panelWidth - 120);
        int btnX = panelX + (panelWidth - btnWidth) / 2;
        int startY = panelY + 70;
        int spacing = 48;

        // Mage
        this.m_142416_(new ParchmentButton(btnX, startY, btnWidth, 26, Component.m_237115_("screen.konosuba.class_mage"), (btn) -> {
            Minecraft.m_91087_().m_91152_(new ClassInfoScreen(PlayerClass.MAGE));
        }));

        // Priest
        this.m_142416_(new ParchmentButton(btnX, startY + spacing, btnWidth, 26, Component.m_237115_("screen.konosuba.class_priest"), (btn) -> {
            Minecraft.m_91087_().m_91152_(new ClassInfoScreen(PlayerClass.PRIEST));
        }));

        // Thief
        this.m_142416_(new ParchmentButton(btnX, startY + spacing * 2, btnWidth, 26, Component.m_237115_("screen.konosuba.class_thief"), (btn) -> {
            Minecraft.m_91087_().m_91152_(new ClassInfoScreen(PlayerClass.THIEF));
        }));

        // Warrior
        this.m_142416_(new ParchmentButton(btnX, startY + spacing * 3, btnWidth, 26, Component.m_237115_("screen.konosuba.class_warrior"), (btn) -> {
            Minecraft.m_91087_().m_91152_(new ClassInfoScreen(PlayerClass.WARRIOR));
        }));

        // Adventurer still opens its info screen even though that screen offers no way to confirm
        // it.
        this.m_142416_(new ParchmentButton(btnX, startY + spacing * 4, btnWidth, 26, Component.m_237115_("screen.konosuba.class_adventurer"), (btn) -> {
            Minecraft.m_91087_().m_91152_(new ClassInfoScreen(PlayerClass.ADVENTURER));
        }));
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        ParchmentTheme.panel(graphics, panelX, panelY, panelWidth, panelHeight);
        ParchmentTheme.header(graphics, panelX, panelY, panelWidth, 46);

        graphics.m_280137_(this.f_96547_, Component.m_237115_("screen.konosuba.class_selection").getString(), this.f_96543_ / 2, panelY + 12, ParchmentTheme.COLOR_TITLE);
        graphics.m_280137_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.class_selection_subtitle").getString(), this.f_96543_ / 2, panelY + 28, ParchmentTheme.COLOR_SUBTITLE);

        // Must equal the startY used for the buttons in m_7856_.
        int startY = panelY + 70;

        int centerX = panelX + panelWidth / 2;

        // Each tip sits at startY + 28 + 48 × row, 2 pixels below its 26-tall button, giving
        // offsets 28, 76, 124, 172 and 220 for rows 0 to 4.
        graphics.m_280137_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.tip_mage").getString(), centerX, startY + 28, 0xFF4A3520);
        graphics.m_280137_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.tip_priest").getString(), centerX, startY + 76, 0xFF4A3520);
        graphics.m_280137_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.tip_thief").getString(), centerX, startY + 124, 0xFF4A3520);
        graphics.m_280137_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.tip_warrior").getString(), centerX, startY + 172, 0xFF4A3520);
        graphics.m_280137_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.tip_adventurer").getString(), centerX, startY + 220, 0xFF4A3520);

        // Runs last so the buttons draw over the panel and tips.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
