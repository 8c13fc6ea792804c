/*
 * Shows the details of one player class on a parchment panel and lets the player either commit to
 * it or go back to the class list. m_7856_ sizes and centers the panel from the screen size and
 * adds two buttons along its bottom edge. m_88315_ draws the panel, the class name and a fixed
 * block of translated description, pros and cons lines for that class, then has the superclass
 * draw the buttons. Committing goes through confirmClass, which informs the server via ModNetwork,
 * records the class on the local player and closes the screen. Both the button positions and the
 * drawing read the panel fields that m_7856_ writes.
 */
package com.prirarel.konosuba.client;

import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Holds one PlayerClass for its whole life; a new instance is built each time a class is picked on
 * ClassSelectionScreen.
 */
public class ClassInfoScreen extends Screen {

    /**
     * Lower bounds for the panel; below them the panel no longer shrinks with the window and may
     * extend past the screen edges.
     */
    private static final int PANEL_WIDTH_MIN = 320;
    private static final int PANEL_HEIGHT_MIN = 260;

    /**
     * Decides both which text block m_88315_ draws and which right-hand button m_7856_ adds.
     */
    private final PlayerClass playerClass;
    /**
     * Written in m_7856_ and read by the button positions and by m_88315_, so all layout comes
     * from one computation.
     */
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;

    public ClassInfoScreen(PlayerClass playerClass) {
        super(Component.m_237115_("screen.konosuba.class_info"));
        this.playerClass = playerClass;
    }

    @Override
    protected void m_7856_() {
        // The panel keeps a 40-pixel margin on each side unless that would make it narrower than
        // the minimum: a width of 400 gives 320, and a width of 300 also gives 320 because 220 is
        // below the floor.
        panelWidth = Math.max(this.f_96543_ - 80, PANEL_WIDTH_MIN);
        panelHeight = Math.max(this.f_96544_ - 80, PANEL_HEIGHT_MIN);
        // Centers the panel; when the minimum wins the offset turns negative, e.g. width 300 gives
        // panelX = (300 - 320) / 2 = -10, so it overflows both edges equally.
        panelX = (this.f_96543_ - panelWidth) / 2;
        panelY = (this.f_96544_ - panelHeight) / 2;

        // Adventurer: W.I.P button on the right (in-game message) instead of Continue
        // All classes: Back on the left
        if (playerClass == PlayerClass.ADVENTURER) {
            // Both bottom buttons are 110 wide and sit 10 pixels either side of the panel's
            // center, so the pair spans center-120 to center+120 with a 20-pixel gap. Adventurer
            // gets a button that only shows a message, so confirmClass can never run for that
            // class.
            this.m_142416_(new ParchmentButton(panelX + panelWidth / 2 + 10, panelY + panelHeight - 40, 110, 26, Component.m_237113_("§8§lW.I.P"), (btn) -> {
                // Passing true sends the text to the action bar above the hotbar rather than to
                // chat, and the screen stays open.
                Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237115_("message.konosuba.adventurer_wip_short"), true);
            }));
        } else {
            // For every other class this button is the only path to confirmClass.
            this.m_142416_(new ParchmentButton(panelX + panelWidth / 2 + 10, panelY + panelHeight - 40, 110, 26, Component.m_237115_("screen.konosuba.continue"), (btn) -> confirmClass()));
        }

        // Goes back by building a fresh ClassSelectionScreen, so nothing from this screen carries
        // over.
        this.m_142416_(new ParchmentButton(panelX + panelWidth / 2 - 120, panelY + panelHeight - 40, 110, 26, Component.m_237115_("screen.konosuba.back"), (btn) -> {
            Minecraft.m_91087_().m_91152_(new ClassSelectionScreen());
        }));
    }

    /**
     * Returns without sending anything and leaves the screen open when there is no local player.
     */
    private void confirmClass() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null)
            return;

        // The server is told by the class id string, the same id written locally just below.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.SelectClassPacket(playerClass.getId()));
        // Stores the id under the key KonosubaClass in the client-side player's persistent data,
        // so client code can see the choice without waiting for the server.
        mc.f_91074_.getPersistentData().m_128359_("KonosubaClass", playerClass.getId());
        // Asks the server for mana data after the class has been sent, as the class changes the
        // mana figures shown in the pros and cons.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.RequestManaSyncPacket());
        // Setting the screen to null closes the GUI and returns to the game.
        mc.m_91152_(null);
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
        // The background is drawn first so the panel and text draw over it.
        this.m_280273_(graphics);

        ParchmentTheme.panel(graphics, panelX, panelY, panelWidth, panelHeight);
        // The 46-pixel header holds the title drawn at panelY + 12.
        ParchmentTheme.header(graphics, panelX, panelY, panelWidth, 46);

        // Centered on half the screen width, which matches the panel center because the panel is
        // centered. §6§l makes the name gold and bold, overriding the passed color.
        graphics.m_280137_(this.f_96547_, "§6§l" + playerClass.getDisplayName(), this.f_96543_ / 2, panelY + 12, ParchmentTheme.COLOR_TITLE);

        // Text layout starts 60 pixels down the panel, clear of the 46-pixel header.
        int startY = panelY + 60;
        int leftX = panelX + 20;
        int lineHeight = 12;
        // Opaque ARGB brown used for lines without their own color code; a § color prefix in a
        // string overrides it.
        int textColor = 0xFF2B1A0A;

        // Each branch steps startY by 14 after a section label, 12 between lines and 20 between
        // sections. For Mage the lines land at +60, 74, 86, 98, 118, 132, 144, 156, 176, 190 and
        // 202 below panelY. A class that matches no branch gets only the panel and title.
        if (playerClass == PlayerClass.MAGE) {
            graphics.m_280488_(this.f_96547_, "§l" + Component.m_237115_("gui.konosuba.description_label").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, Component.m_237115_("gui.konosuba.mage_desc_1").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, Component.m_237115_("gui.konosuba.mage_desc_2").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, Component.m_237115_("gui.konosuba.mage_desc_3").getString(), leftX, startY, textColor);
            startY += 20;
            graphics.m_280488_(this.f_96547_, "§a§l" + Component.m_237115_("gui.konosuba.pros").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, "§2+ §7" + Component.m_237115_("gui.konosuba.pro_mana_200").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§2+ §7" + Component.m_237115_("gui.konosuba.pro_megumin_staff").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§2+ §7" + Component.m_237115_("gui.konosuba.pro_shifth_regen").getString(), leftX, startY, textColor);
            startY += 20;
            graphics.m_280488_(this.f_96547_, "§c§l" + Component.m_237115_("gui.konosuba.cons").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, "§4- §7" + Component.m_237115_("gui.konosuba.con_8_hearts").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§4- §7" + Component.m_237115_("gui.konosuba.con_plus_25_damage").getString(), leftX, startY, textColor);
        } else if (playerClass == PlayerClass.PRIEST) {
            graphics.m_280488_(this.f_96547_, "§l" + Component.m_237115_("gui.konosuba.description_label").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, Component.m_237115_("gui.konosuba.priest_desc_1").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, Component.m_237115_("gui.konosuba.priest_desc_2").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, Component.m_237115_("gui.konosuba.priest_desc_3").getString(), leftX, startY, textColor);
            startY += 20;
            graphics.m_280488_(this.f_96547_, "§a§l" + Component.m_237115_("gui.konosuba.pros").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, "§2+ §7" + Component.m_237115_("gui.konosuba.pro_aqua_staff").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§2+ §7" + Component.m_237115_("gui.konosuba.pro_undead_50").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§2+ §7" + Component.m_237115_("gui.konosuba.pro_banish").getString(), leftX, startY, textColor);
            startY += 20;
            graphics.m_280488_(this.f_96547_, "§c§l" + Component.m_237115_("gui.konosuba.cons").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, "§4- §7" + Component.m_237115_("gui.konosuba.con_undead_50").getString(), leftX, startY, textColor);
        } else if (playerClass == PlayerClass.THIEF) {
            graphics.m_280488_(this.f_96547_, "§l" + Component.m_237115_("gui.konosuba.description_label").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, Component.m_237115_("gui.konosuba.thief_desc_1").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, Component.m_237115_("gui.konosuba.thief_desc_2").getString(), leftX, startY, textColor);
            startY += 20;
            graphics.m_280488_(this.f_96547_, "§a§l" + Component.m_237115_("gui.konosuba.pros").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, "§2+ §7" + Component.m_237115_("gui.konosuba.pro_speed_10").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§2+ §7" + Component.m_237115_("gui.konosuba.pro_steal_dash").getString(), leftX, startY, textColor);
            startY += 20;
            graphics.m_280488_(this.f_96547_, "§c§l" + Component.m_237115_("gui.konosuba.cons").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, "§4- §7" + Component.m_237115_("gui.konosuba.con_9_hearts").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§4- §7" + Component.m_237115_("gui.konosuba.con_70_mana").getString(), leftX, startY, textColor);
        } else if (playerClass == PlayerClass.WARRIOR) {
            graphics.m_280488_(this.f_96547_, "§l" + Component.m_237115_("gui.konosuba.description_label").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, Component.m_237115_("gui.konosuba.warrior_desc_1").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, Component.m_237115_("gui.konosuba.warrior_desc_2").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, Component.m_237115_("gui.konosuba.warrior_desc_3").getString(), leftX, startY, textColor);
            startY += 20;
            graphics.m_280488_(this.f_96547_, "§a§l" + Component.m_237115_("gui.konosuba.pros").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, "§2+ §7" + Component.m_237115_("gui.konosuba.pro_12_hearts").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§2+ §7" + Component.m_237115_("gui.konosuba.pro_melee_20").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§2+ §7" + Component.m_237115_("gui.konosuba.pro_resist_25").getString(), leftX, startY, textColor);
            startY += 20;
            graphics.m_280488_(this.f_96547_, "§c§l" + Component.m_237115_("gui.konosuba.cons").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, "§4- §7" + Component.m_237115_("gui.konosuba.con_40_mana").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§4- §7" + Component.m_237115_("gui.konosuba.con_weak_ranged").getString(), leftX, startY, textColor);
        } else if (playerClass == PlayerClass.ADVENTURER) {
            graphics.m_280488_(this.f_96547_, "§l" + Component.m_237115_("gui.konosuba.description_label").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, Component.m_237115_("gui.konosuba.adv_desc_1").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, Component.m_237115_("gui.konosuba.adv_desc_2").getString(), leftX, startY, textColor);
            startY += 20;
            graphics.m_280488_(this.f_96547_, "§a§l" + Component.m_237115_("gui.konosuba.pros").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, "§2+ §7" + Component.m_237115_("gui.konosuba.pro_speed_5").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§2+ §7" + Component.m_237115_("gui.konosuba.pro_melee_10").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§2+ §7" + Component.m_237115_("gui.konosuba.pro_xp_20").getString(), leftX, startY, textColor);
            startY += 20;
            graphics.m_280488_(this.f_96547_, "§e§l" + Component.m_237115_("gui.konosuba.special").getString(), leftX, startY, textColor);
            startY += 14;
            graphics.m_280488_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.adv_special_1").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.adv_special_2").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.adv_special_3").getString(), leftX, startY, textColor);
            startY += lineHeight;
            graphics.m_280488_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.adv_special_4").getString(), leftX, startY, textColor);
        }

        // The superclass draws the added buttons, and calling it last puts them on top of the
        // panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
