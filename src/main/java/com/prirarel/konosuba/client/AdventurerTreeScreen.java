/*
 * Client screen that shows the player's adventurer class as a single vertical column of ability
 * slots and lets the player unlock them in order. openCurrent finds the class through currentSet
 * and opens the class picker instead when no class is found. Rendering and click handling each
 * call idsFor with the player's advanced flag and rebuild the same slot geometry, so the two must
 * change together. Clicks only check prerequisites on the client and send unlock, advance or reset
 * packets; nothing is unlocked locally, and each frame reads the state again from the helpers.
 */
package com.prirarel.konosuba.client;

import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.AdventurerHelper;
import com.prirarel.konosuba.classes.ClassXpHelper;
import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Adventurer class tree screen.
 * Displays the ability slots of the current class, base or advanced tree.
 */
public class AdventurerTreeScreen extends Screen {

    /**
     * Lower bounds for the panel size, used by init when the screen is smaller than the panel plus
     * its 30 px margin on each side.
     */
    private static final int PANEL_WIDTH_MIN = 120;
    private static final int PANEL_HEIGHT_MIN = 180;
    private static final int SLOT_SIZE = 28;
    private static final int SLOT_SPACING = 4;
    private static final int ICON_SIZE = 18;
    private static final int LOCK_SIZE = 12;
    private static final ResourceLocation LOCK_ICON = new ResourceLocation("konosuba", "textures/gui/lock.png");
    private static final ResourceLocation ICON_ADVANCED = new ResourceLocation("minecraft", "textures/item/nether_star.png");

    private int panelWidth, panelHeight;
    private int panelX, panelY;
    /**
     * Class whose tree is drawn; NONE is replaced in init by the result of currentSet.
     */
    private PlayerClass setClass;

    public AdventurerTreeScreen(PlayerClass setClass) {
        super(Component.m_237115_("screen.konosuba.adventurer_tree"));
        this.setClass = setClass;
    }

    /**
     * Does nothing without a local player; a player with no class gets the set-picking screen
     * instead of an empty tree.
     */
    public static void openCurrent() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        PlayerClass pc = currentSet();
        if (pc == PlayerClass.NONE) {
            mc.m_91152_(new AdventurerSetScreen(true));
            return;
        }
        mc.m_91152_(new AdventurerTreeScreen(pc));
    }

    /**
     * Uses the set reported by AdventurerHelper first and reads the KonosubaAdventurerSet
     * persistent-data string only when that gives NONE; returns NONE without a player.
     */
    public static PlayerClass currentSet() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return PlayerClass.NONE;
        PlayerClass pc = PlayerClass.fromId(AdventurerHelper.getActiveSet(mc.f_91074_));
        if (pc != PlayerClass.NONE) return pc;
        return PlayerClass.fromId(mc.f_91074_.getPersistentData().m_128461_("KonosubaAdventurerSet"));
    }

    @Override
    protected void m_7856_() {
        // The panel keeps a 30 px margin on each side but never shrinks below the minimums: a 400
        // px wide screen gives panelWidth 340 and panelX 30, while a 150 px one gives 120 and
        // panelX 15.
        this.panelWidth = Math.max(this.f_96543_ - 60, PANEL_WIDTH_MIN);
        this.panelHeight = Math.max(this.f_96544_ - 60, PANEL_HEIGHT_MIN);
        this.panelX = (this.f_96543_ - this.panelWidth) / 2;
        this.panelY = (this.f_96544_ - this.panelHeight) / 2;
        // Resolving the class again here lets a screen built with NONE still show a tree once a
        // set exists.
        if (setClass == PlayerClass.NONE) {
            setClass = currentSet();
        }
        // Must run after the panel bounds are set, because the button positions are derived from
        // them.
        addButtons();
    }

    private static final String GUI_TEXTURES = "textures/gui/";

    /**
     * Builds a path under textures/gui/; for example, mage/fireball becomes
     * textures/gui/mage/fireball.png.
     */
    private static String icon(String path) { return GUI_TEXTURES + path + ".png"; }

    /**
     * Slot order is the unlock order. Each base tree ends with the ADVANCE marker, and each
     * advanced tree ends with the class item, which isPreviousUnlocked treats specially. Any other
     * class, including NONE, gets an empty list, so no slots are drawn or clickable.
     */
    private String[] idsFor(boolean advanced) {
        if (setClass == PlayerClass.MAGE) return advanced
            ? new String[]{"mage_meteor", "mage_wave", "mage_class_item"}
            : new String[]{"mage_fireball", "mage_shield", "mage_freeze", "ADVANCE"};
        if (setClass == PlayerClass.PRIEST) return advanced
            ? new String[]{"priest_mass_heal", "priest_barrier", "priest_class_item"}
            : new String[]{"priest_self_bless", "priest_bless", "priest_super_punch", "ADVANCE"};
        if (setClass == PlayerClass.THIEF) return advanced
            ? new String[]{"thief_invisibility", "thief_smoke", "thief_class_item"}
            : new String[]{"thief_steal", "thief_dash", "ADVANCE"};
        if (setClass == PlayerClass.WARRIOR) return advanced
            ? new String[]{"warrior_whirlwind", "warrior_class_item"}
            : new String[]{"warrior_cleave", "warrior_shield_bash", "warrior_charge", "ADVANCE"};
        return new String[0];
    }

    /**
     * Unknown ids fall back to nether_star; class items reuse icons from their staff or sword
     * folders.
     */
    private String iconPath(String abilityId) {
        if (abilityId.equals("ADVANCE")) return "nether_star";
        return switch (abilityId) {
            case "mage_fireball" -> "mage/fireball";
            case "mage_shield" -> "mage/shield";
            case "mage_freeze" -> "mage/freeze";
            case "mage_meteor" -> "mage/meteor";
            case "mage_wave" -> "mage/wave";
            case "mage_class_item" -> "megumin_staff/explosion";
            case "priest_self_bless" -> "priest/self_bless";
            case "priest_bless" -> "priest/bless";
            case "priest_super_punch" -> "priest/super_punch";
            case "priest_mass_heal" -> "priest/mass_heal";
            case "priest_barrier" -> "priest/barrier";
            case "priest_class_item" -> "aqua_staff/heal";
            case "thief_steal" -> "thief/steal";
            case "thief_dash" -> "thief/dash";
            case "thief_invisibility" -> "thief/invisibility";
            case "thief_smoke" -> "thief/smoke";
            case "warrior_cleave" -> "warrior/cleave";
            case "warrior_shield_bash" -> "warrior/shield_bash";
            case "warrior_charge" -> "warrior/charge";
            case "warrior_whirlwind" -> "warrior/whirlwind";
            case "warrior_class_item" -> "darkness_sword/sacrifice";
            default -> "nether_star";
        };
    }

    /**
     * ADVANCE and thief_class_item use vanilla item textures; every other id goes through iconPath
     * into the konosuba namespace.
     */
    private ResourceLocation iconOf(String abilityId) {
        if (abilityId.equals("ADVANCE")) return ICON_ADVANCED;
        if (abilityId.equals("thief_class_item")) return new ResourceLocation("minecraft", "textures/item/iron_sword.png");
        return new ResourceLocation("konosuba", icon(iconPath(abilityId)));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);

        // Styled panel
        ParchmentTheme.panel(g, panelX, panelY, panelWidth, panelHeight);
        ParchmentTheme.header(g, panelX, panelY, panelWidth, 40);
        int dark = 0xFF2B1A0A;

        Minecraft mc = Minecraft.m_91087_();
        // Without a player the panel is still drawn, but the text, slots and widgets are not.
        if (mc.f_91074_ == null) return;

        // Title
        g.m_280137_(this.f_96547_, "§l" + Component.m_237115_("gui.konosuba.tree_title").getString(),
            this.f_96543_ / 2, panelY + 8, ParchmentTheme.COLOR_TITLE);
        // Subtitle
        g.m_280137_(this.f_96547_, "§7§o" + setClass.getDisplayName(), this.f_96543_ / 2, panelY + 20, ParchmentTheme.COLOR_SUBTITLE);
        // Levels
        g.m_280137_(this.f_96547_,
            Component.m_237110_("gui.konosuba.levels_short_cost",
                ClassXpHelper.getLevels(mc.f_91074_), AbilityHelper.abilityCost(mc.f_91074_)).getString(),
            this.f_96543_ / 2, panelY + 30, dark);

        // The advanced list has no ADVANCE slot, so once advanced the column shows only advanced
        // abilities.
        boolean advanced = AbilityHelper.isAdvanced(mc.f_91074_);
        String[] ids = idsFor(advanced);

        // Slots start below the 40 px header and repeat every SLOT_SIZE + SLOT_SPACING = 32 px, so
        // slot 2 is drawn at startY + 64; the click handler repeats this geometry.
        int startY = panelY + 48;
        int columnX = panelX + panelWidth / 2 - SLOT_SIZE / 2;

        for (int i = 0; i < ids.length; i++) {
            int sx = columnX;
            int sy = startY + i * (SLOT_SIZE + SLOT_SPACING);
            boolean isAdvance = ids[i].equals("ADVANCE");
            // The ADVANCE slot counts as unlocked once the player is advanced; every other slot
            // asks AbilityHelper by id.
            boolean unlocked = isAdvance ? advanced : AbilityHelper.isUnlocked(mc.f_91074_, ids[i]);

            int bg = unlocked ? 0xFF2A3A2A : 0xFF5C4020;
            int border = unlocked ? 0xFF00FF00 : ParchmentTheme.COLOR_GOLD;
            g.m_280509_(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE, bg);
            // Four 1 px strips frame the filled background: green when unlocked, gold when locked.
            g.m_280509_(sx, sy, sx + SLOT_SIZE, sy + 1, border);
            g.m_280509_(sx, sy + SLOT_SIZE - 1, sx + SLOT_SIZE, sy + SLOT_SIZE, border);
            g.m_280509_(sx, sy, sx + 1, sy + SLOT_SIZE, border);
            g.m_280509_(sx + SLOT_SIZE - 1, sy, sx + SLOT_SIZE, sy + SLOT_SIZE, border);
            // The inset (28 - 18) / 2 = 5 px centres the icon in the slot.
            int ix = sx + (SLOT_SIZE - ICON_SIZE) / 2;
            int iy = sy + (SLOT_SIZE - ICON_SIZE) / 2;
            g.m_280163_(iconOf(ids[i]), ix, iy, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);

            // Draw lock overlay for locked slots
            if (!unlocked) {
                // The lock sits in the icon's bottom-right corner, offset by 18 - 12 = 6 px.
                int lx = ix + ICON_SIZE - LOCK_SIZE;
                int ly = iy + ICON_SIZE - LOCK_SIZE;
                g.m_280163_(LOCK_ICON, lx, ly, 0.0F, 0.0F, LOCK_SIZE, LOCK_SIZE, 16, 16);
            }
        }

        // Called last so the buttons added in addButtons draw over the panel and slots.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * Both buttons sit 36 px above the panel bottom, one 20 px in from each side. They send the
     * same AdventurerResetPacket and differ only in their label and the overlay message.
     */
    private void addButtons() {
        // Styled parchment reset button
        this.m_142416_(new ParchmentButton(panelX + panelWidth - 130, panelY + panelHeight - 36, 110, 24,
            Component.m_237115_("screen.konosuba.reset"),
            b -> {
                Minecraft.m_91087_().m_91152_(null);
                ModNetwork.CHANNEL.sendToServer(new ModNetwork.AdventurerResetPacket());
                Minecraft.m_91087_().f_91074_.m_5661_(
                    Component.m_237115_("message.konosuba.abilities_reset_refund"), true);
            }));

        this.m_142416_(new ParchmentButton(panelX + 20, panelY + panelHeight - 36, 150, 24,
            Component.m_237115_("screen.konosuba.change_class"),
            b -> {
                Minecraft.m_91087_().m_91152_(null);
                ModNetwork.CHANNEL.sendToServer(new ModNetwork.AdventurerResetPacket());
                Minecraft.m_91087_().f_91074_.m_5661_(
                    Component.m_237115_("message.konosuba.abilities_reset_repick"), true);
            }));
    }

    /**
     * Hit-tests the same column that rendering draws, with inclusive bounds, so each slot accepts
     * a 29 px span. A click on any slot is consumed with true even when it is refused; only clicks
     * outside all slots reach the superclass, for example the buttons.
     */
    @Override
    public boolean m_6375_(double mx, double my, int button) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return false;

        boolean advanced = AbilityHelper.isAdvanced(mc.f_91074_);
        String[] ids = idsFor(advanced);

        int startY = panelY + 48;
        int columnX = panelX + panelWidth / 2 - SLOT_SIZE / 2;

        for (int i = 0; i < ids.length; i++) {
            int sx = columnX;
            int sy = startY + i * (SLOT_SIZE + SLOT_SPACING);
            if (mx < sx || mx > sx + SLOT_SIZE || my < sy || my > sy + SLOT_SIZE) continue;

            String id = ids[i];
            // Cost depends on the player, not on the slot id, so every unlock needs the same level
            // count at a given moment.
            int cost = AbilityHelper.abilityCost(mc.f_91074_);

            if (id.equals("ADVANCE")) {
                // An already advanced player's click is swallowed with nothing sent. Otherwise
                // every base ability must be owned first; ids is the base list here because
                // advanced is false.
                if (!advanced) {
                    if (!baseTreeComplete(ids)) {
                        mc.f_91074_.m_5661_(
                            Component.m_237115_("message.konosuba.unlock_base_first"), true);
                        return true;
                    }
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.AdvanceClassPacket());
                }
                return true;
            }

            // Normal ability
            if (AbilityHelper.isUnlocked(mc.f_91074_, id)) return true;
            // The checks run in order: already owned, previous slot, then level count. Each
            // refusal shows an overlay message and stops.
            if (!isPreviousUnlocked(ids, i)) {
                mc.f_91074_.m_5661_(
                    Component.m_237115_("message.konosuba.unlock_previous_first"), true);
                return true;
            }
            if (ClassXpHelper.getLevels(mc.f_91074_) < cost) {
                mc.f_91074_.m_5661_(
                    Component.m_237110_("message.konosuba.need_levels", cost), true);
                return true;
            }
            // The packet carries only the id; the prerequisite and level checks above run on the
            // client.
            ModNetwork.CHANNEL.sendToServer(new ModNetwork.UnlockAbilityPacket(id));
            return true;
        }
        return super.m_6375_(mx, my, button);
    }

    /**
     * Ignores the ADVANCE marker; an empty list counts as complete.
     */
    private boolean baseTreeComplete(String[] ids) {
        Minecraft mc = Minecraft.m_91087_();
        for (String id : ids) {
            if (id.equals("ADVANCE")) continue; // skip the advance slot
            if (!AbilityHelper.isUnlocked(mc.f_91074_, id)) return false;
        }
        return true;
    }

    /**
     * Index 0 has no prerequisite. A class item, last in its advanced list, needs the whole base
     * tree rather than the advanced ability before it. For example, mage_class_item qualifies once
     * fireball, shield and freeze are owned, even if meteor and wave are not.
     */
    private boolean isPreviousUnlocked(String[] ids, int index) {
        Minecraft mc = Minecraft.m_91087_();
        String previous = index > 0 ? ids[index - 1] : null;
        if (previous == null) return true;
        // A slot after the ADVANCE marker needs the player to be advanced.
        if (previous.equals("ADVANCE")) return AbilityHelper.isAdvanced(mc.f_91074_);
        // The class item needs the base tree, not the advanced one that holds the item itself
        if (ids[index].endsWith("_class_item")) return baseTreeComplete(idsFor(false));
        return AbilityHelper.isUnlocked(mc.f_91074_, previous);
    }

    @Override
    public boolean m_7043_() {
        return true;
    }
}
