/*
 * Shows a parchment-styled panel with buttons for choosing the mage, priest, thief or warrior set,
 * plus a close button. A choice is refused with a message while a different set is active.
 * Otherwise it is sent to the server as an AdventurerSetPacket and also stored in the client
 * player's persistent data. Then, as openTreeAfterPick says, it either opens AdventurerTreeScreen
 * for that set or closes the screen. The layout fields are set in the setup method and read by the
 * render method, so setup must run first.
 */
package com.prirarel.konosuba.client;

import com.prirarel.konosuba.classes.AdventurerHelper;
import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AdventurerSetScreen extends Screen {

    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    /**
     * When true, a successful pick replaces this screen with the tree for the chosen set; when
     * false, the screen just closes.
     */
    private final boolean openTreeAfterPick;

    public AdventurerSetScreen() {
        this(true);
    }

    /** Opens the set chooser, which then opens the tree. */
    public static void open() {
        Minecraft.m_91087_().m_91152_(new AdventurerSetScreen());
    }

    public AdventurerSetScreen(boolean openTreeAfterPick) {
        super(Component.m_237115_("screen.konosuba.adventurer_set"));
        this.openTreeAfterPick = openTreeAfterPick;
    }

    @Override
    protected void m_7856_() {
        // The panel leaves 40 pixels on each side but is never smaller than 320x280. On a 427-wide
        // screen panelWidth = 347 and panelX = 40; on a screen narrower than 320, panelX becomes
        // negative.
        panelWidth = Math.max(this.f_96543_ - 80, 320);
        panelHeight = Math.max(this.f_96544_ - 80, 280);
        panelX = (this.f_96543_ - panelWidth) / 2;
        panelY = (this.f_96544_ - panelHeight) / 2;

        // Buttons are at most 220 wide and keep at least 60 pixels of panel on each side; at
        // panelWidth 347, btnW is 220 and btnX = panelX + 63.
        int btnW = Math.min(220, panelWidth - 120);
        int btnX = panelX + (panelWidth - btnW) / 2;
        int startY = panelY + 80;
        // The render method repeats this 44-pixel step and the startY of panelY + 80 for its tip
        // lines. Changing them here alone misaligns the tips.
        int step = 44;

        this.m_142416_(new ParchmentButton(btnX, startY, btnW, 26,
                Component.m_237115_("screen.konosuba.class_mage"), b -> choose(PlayerClass.MAGE)));
        this.m_142416_(new ParchmentButton(btnX, startY + step, btnW, 26,
                Component.m_237115_("screen.konosuba.class_priest"), b -> choose(PlayerClass.PRIEST)));
        this.m_142416_(new ParchmentButton(btnX, startY + step * 2, btnW, 26,
                Component.m_237115_("screen.konosuba.class_thief"), b -> choose(PlayerClass.THIEF)));
        this.m_142416_(new ParchmentButton(btnX, startY + step * 3, btnW, 26,
                Component.m_237115_("screen.konosuba.class_warrior"), b -> choose(PlayerClass.WARRIOR)));

        this.m_142416_(new ParchmentButton(panelX + panelWidth - 110, panelY + panelHeight - 36, 90, 24,
                Component.m_237115_("screen.konosuba.close"),
                b -> Minecraft.m_91087_().m_91152_(null)));
    }

    // Confirms the choice; if another set was already chosen, it must be reset first.
    private void choose(PlayerClass pc) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        String current = AdventurerHelper.getActiveSet(mc.f_91074_);
        // Choosing the set that is already active passes this check, so it is sent and stored
        // again.
        if (!current.isEmpty() && !current.equals(pc.getId())) {
            mc.f_91074_.m_5661_(Component.m_237113_(Component.m_237115_("message.konosuba.set_reset_first").getString()), true);
            return;
        }
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.AdventurerSetPacket(pc.getId()));
        // The client copy is written right after sending, so the client sees the new set before
        // any answer comes.
        mc.f_91074_.getPersistentData().m_128359_("KonosubaAdventurerSet", pc.getId());
        // The screen changes before the confirmation message is shown.
        mc.m_91152_(openTreeAfterPick ? new AdventurerTreeScreen(pc) : null);
        mc.f_91074_.m_5661_(Component.m_237113_(Component.m_237110_("message.konosuba.set_chosen", pc.getDisplayName()).getString()), true);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        ParchmentTheme.panel(graphics, panelX, panelY, panelWidth, panelHeight);
        ParchmentTheme.header(graphics, panelX, panelY, panelWidth, 46);
        graphics.m_280137_(this.f_96547_, "§6§l" + Component.m_237115_("gui.konosuba.set_title").getString(),
                this.f_96543_ / 2, panelY + 12, ParchmentTheme.COLOR_TITLE);
        graphics.m_280137_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.set_question").getString(),
                this.f_96543_ / 2, panelY + 30, ParchmentTheme.COLOR_SUBTITLE);

        Minecraft mc = Minecraft.m_91087_();
        // With no player, the current set counts as empty and is shown as not chosen.
        String current = mc.f_91074_ == null ? "" : AdventurerHelper.getActiveSet(mc.f_91074_);
        String display = current.isEmpty() ? Component.m_237115_("gui.konosuba.not_chosen").getString()
                : PlayerClass.fromId(current).getDisplayName();
        graphics.m_280137_(this.f_96547_, "§7" + Component.m_237110_("gui.konosuba.set_current", display).getString(),
                this.f_96543_ / 2, panelY + 60, ParchmentTheme.COLOR_SUBTITLE);

        int tipX = panelX + panelWidth / 2;
        int startY = panelY + 80;
        int dark = 0xFF4A3520;
        // One tip line goes under each of the four buttons, at startY + 28 plus 0, 44, 88 and 132.
        // Since buttons are 26 high, each tip sits 2 pixels below its button.
        graphics.m_280137_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.set_weakened_tip").getString(), tipX, startY + 28, dark);
        graphics.m_280137_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.set_weakened_tip").getString(), tipX, startY + 28 + 44, dark);
        graphics.m_280137_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.set_weakened_tip").getString(), tipX, startY + 28 + 88, dark);
        graphics.m_280137_(this.f_96547_, "§7" + Component.m_237115_("gui.konosuba.set_weakened_tip").getString(), tipX, startY + 28 + 132, dark);
        // The superclass call comes last so the buttons are drawn over the panel and text.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7043_() {
        return true;
    }
}
