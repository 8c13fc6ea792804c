/*
 * Draws a parchment panel with the player's class ability tree as one column of slots, and turns
 * clicks on those slots into unlock or advancement packets sent to the server. m_7856_ computes
 * the panel rectangle, and both m_88315_ and m_6375_ place the slots from it, so drawn slots and
 * clickable slots line up. Which id list is used depends on the class from ClassHelper and the
 * advancement flag from AbilityHelper. An Adventurer gets the tree of AdventurerHelper.visibleSet
 * instead. The id lists are written once in the draw methods and again in m_6375_, and both copies
 * must keep the same order for a click to hit the slot drawn there.
 */
package com.prirarel.konosuba.client;

import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.AdventurerHelper;
import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.ClassXpHelper;
import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class AbilityTreeScreen extends Screen {
    /**
     * Lower bounds for the panel size, so a small window still gets at least a 120 by 180 panel;
     * panelX or panelY then become negative and the panel reaches past the edge.
     */
    private static final int PANEL_WIDTH_MIN = 120;
    private static final int PANEL_HEIGHT_MIN = 180;

    /**
     * Overlaid in the bottom-right corner of every slot that is still locked.
     */
    private static final ResourceLocation LOCK_ICON = new ResourceLocation("konosuba", "textures/gui/lock.png");

    // Skill icons
    private static final ResourceLocation MAGE_FIREBALL = new ResourceLocation("konosuba", "textures/gui/mage/fireball.png");
    private static final ResourceLocation MAGE_SHIELD = new ResourceLocation("konosuba", "textures/gui/mage/shield.png");
    private static final ResourceLocation MAGE_FREEZE = new ResourceLocation("konosuba", "textures/gui/mage/freeze.png");
    private static final ResourceLocation MAGE_METEOR = new ResourceLocation("konosuba", "textures/gui/mage/meteor.png");
    private static final ResourceLocation MAGE_WAVE = new ResourceLocation("konosuba", "textures/gui/mage/wave.png");

    private static final ResourceLocation PRIEST_SELF_BLESS = new ResourceLocation("konosuba", "textures/gui/priest/self_bless.png");
    private static final ResourceLocation PRIEST_BLESS = new ResourceLocation("konosuba", "textures/gui/priest/bless.png");
    private static final ResourceLocation PRIEST_SUPER_PUNCH = new ResourceLocation("konosuba", "textures/gui/priest/super_punch.png");
    private static final ResourceLocation PRIEST_MASS_HEAL = new ResourceLocation("konosuba", "textures/gui/priest/mass_heal.png");
    private static final ResourceLocation PRIEST_BARRIER = new ResourceLocation("konosuba", "textures/gui/priest/barrier.png");

    private static final ResourceLocation THIEF_STEAL = new ResourceLocation("konosuba", "textures/gui/thief/steal.png");
    private static final ResourceLocation THIEF_DASH = new ResourceLocation("konosuba", "textures/gui/thief/dash.png");
    private static final ResourceLocation THIEF_INVIS = new ResourceLocation("konosuba", "textures/gui/thief/invisibility.png");
    private static final ResourceLocation THIEF_SMOKE = new ResourceLocation("konosuba", "textures/gui/thief/smoke.png");

    private static final ResourceLocation WARRIOR_CLEAVE = new ResourceLocation("konosuba", "textures/gui/warrior/cleave.png");
    private static final ResourceLocation WARRIOR_SHIELD_BASH = new ResourceLocation("konosuba", "textures/gui/warrior/shield_bash.png");
    private static final ResourceLocation WARRIOR_CHARGE = new ResourceLocation("konosuba", "textures/gui/warrior/charge.png");
    private static final ResourceLocation WARRIOR_WHIRLWIND = new ResourceLocation("konosuba", "textures/gui/warrior/whirlwind.png");

    // Final items
    private static final ResourceLocation ITEM_MEGUMIN = new ResourceLocation("konosuba", "textures/gui/megumin_staff/explosion.png");
    private static final ResourceLocation ITEM_AQUA = new ResourceLocation("konosuba", "textures/gui/aqua_staff/heal.png");
    private static final ResourceLocation ITEM_THIEF = new ResourceLocation("minecraft", "textures/item/iron_sword.png");
    private static final ResourceLocation ITEM_WARRIOR = new ResourceLocation("konosuba", "textures/gui/darkness_sword/sacrifice.png");

    // Class advancement icon
    private static final ResourceLocation ICON_ADVANCED = new ResourceLocation("minecraft", "textures/item/nether_star.png");

    /**
     * Each slot is 28 pixels square, and slots stack 4 pixels apart, so a row advances 32 pixels.
     * The 18-pixel icon is centred with (28 - 18) / 2 = 5 pixels of margin, and the 12-pixel lock
     * sits inside the icon's bottom-right corner.
     */
    private static final int SLOT_SIZE = 28;
    private static final int SLOT_SPACING = 4;
    private static final int ICON_SIZE = 18;
    private static final int LOCK_SIZE = 12;

    /**
     * Panel rectangle, set in m_7856_ and read both for drawing and for hit-testing in m_6375_.
     */
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    /**
     * Created lazily in drawAdventurerInfo. Null means it has not yet been added to the current
     * widget list.
     */
    private ParchmentButton chooseSetButton;

    public AbilityTreeScreen() {
        super(Component.m_237115_("screen.konosuba.ability_tree"));
    }

    @Override
    protected void m_7856_() {
        // Example: with f_96543_ = 400 and f_96544_ = 300, the panel is 340 by 240 at (30, 30).
        // With f_96543_ = 150, the width 90 is raised to 120 and panelX = (150 - 120) / 2 = 15.
        panelWidth = Math.max(this.f_96543_ - 60, PANEL_WIDTH_MIN);
        panelHeight = Math.max(this.f_96544_ - 60, PANEL_HEIGHT_MIN);
        panelX = (this.f_96543_ - panelWidth) / 2;
        panelY = (this.f_96544_ - panelHeight) / 2;
        // Widgets are cleared on (re)init, so the button has to be added again
        chooseSetButton = null;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Layers are drawn back to front: m_280273_, then the panel, then a 40-pixel header band
        // that the title and level line sit on.
        this.m_280273_(graphics);
        ParchmentTheme.panel(graphics, panelX, panelY, panelWidth, panelHeight);
        ParchmentTheme.header(graphics, panelX, panelY, panelWidth, 40);

        // Dark brown used for body text; drawAdventurerInfo repeats the same value.
        int dark = 0xFF2B1A0A;
        graphics.m_280137_(this.f_96547_,
                "§l" + Component.m_237115_("gui.konosuba.tree_title").getString(),
                this.f_96543_ / 2, panelY + 8, ParchmentTheme.COLOR_TITLE);

        // With no player, the method returns before super.m_88315_, so no widgets are drawn
        // either.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // The level count shown under the title is the same value m_6375_ compares against the
        // ability cost.
        int levels = ClassXpHelper.getLevels(mc.f_91074_);
        graphics.m_280137_(this.f_96547_,
                Component.m_237110_("gui.konosuba.levels_short", levels).getString(),
                this.f_96543_ / 2, panelY + 22, dark);

        PlayerClass pc = ClassHelper.getPlayerClass(mc.f_91074_);
        boolean advanced = AbilityHelper.isAdvanced(mc.f_91074_);

        // A class matching none of these branches, such as NONE, gets only the title and level
        // line.
        if (pc == PlayerClass.MAGE) {
            drawMageTree(graphics, advanced);
        } else if (pc == PlayerClass.PRIEST) {
            drawPriestTree(graphics, advanced);
        } else if (pc == PlayerClass.THIEF) {
            drawThiefTree(graphics, advanced);
        } else if (pc == PlayerClass.WARRIOR) {
            drawWarriorTree(graphics, advanced);
        } else if (pc == PlayerClass.ADVENTURER) {
            // Tree of the ability set chosen by the Adventurer
            PlayerClass set = AdventurerHelper.visibleSet(mc.f_91074_);
            if (set != PlayerClass.NONE) {
                pc = set;
                if (pc == PlayerClass.MAGE) {
                    drawMageTree(graphics, advanced);
                } else if (pc == PlayerClass.PRIEST) {
                    drawPriestTree(graphics, advanced);
                } else if (pc == PlayerClass.THIEF) {
                    drawThiefTree(graphics, advanced);
                } else if (pc == PlayerClass.WARRIOR) {
                    drawWarriorTree(graphics, advanced);
                } else {
                    drawAdventurerInfo(graphics);
                }
            } else {
                drawAdventurerInfo(graphics);
            }
        }
        // The widgets, such as the choose-set button, are drawn last, on top of the panel
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Shows the Adventurer's active set, a grey note, and a button that opens AdventurerSetScreen.
     * This runs every frame, so the button is created once and reused until m_7856_ clears the
     * field.
     */
    private void drawAdventurerInfo(GuiGraphics graphics) {
        Player pl = Minecraft.m_91087_().f_91074_;
        if (pl == null) return;
        String set = AdventurerHelper.getActiveSet(pl);
        int dark = 0xFF2B1A0A;
        // An empty set id shows the not-chosen text. Any other id goes through PlayerClass.fromId
        // to get a display name.
        String display = set.isEmpty() ? Component.m_237115_("gui.konosuba.not_chosen").getString()
                : PlayerClass.fromId(set).getDisplayName();
        graphics.m_280488_(this.f_96547_,
                "§l" + Component.m_237110_("gui.konosuba.active_set", display).getString(),
                panelX + 20, panelY + 46, dark);
        graphics.m_280488_(this.f_96547_,
                "§7" + Component.m_237115_("gui.konosuba.abilities_weakened").getString(),
                panelX + 20, panelY + 58, dark);
        // m_142416_ adds the widget and returns it. The null check keeps a new button from being
        // added on each frame.
        if (chooseSetButton == null) {
            chooseSetButton = this.m_142416_(new ParchmentButton(panelX + 20, panelY + 74, 150, 24,
                    Component.m_237115_("screen.konosuba.choose_set"),
                    b -> Minecraft.m_91087_().m_91152_(new AdventurerSetScreen(true))));
        }
    }

    /**
     * The base tier lists three skills plus the ADVANCE marker. The advanced tier replaces them
     * with two skills and the class item. Index i of ids pairs with index i of icons, so the two
     * arrays must keep the same length and order.
     */
    private void drawMageTree(GuiGraphics graphics, boolean advanced) {
        String[] ids;
        ResourceLocation[] icons;

        if (!advanced) {
            ids = new String[]{"mage_fireball", "mage_shield", "mage_freeze", "ADVANCE"};
            icons = new ResourceLocation[]{MAGE_FIREBALL, MAGE_SHIELD, MAGE_FREEZE, ICON_ADVANCED};
        } else {
            ids = new String[]{"mage_meteor", "mage_wave", "mage_class_item"};
            icons = new ResourceLocation[]{MAGE_METEOR, MAGE_WAVE, ITEM_MEGUMIN};
        }

        drawVerticalTree(graphics, ids, icons);
    }

    private void drawPriestTree(GuiGraphics graphics, boolean advanced) {
        String[] ids;
        ResourceLocation[] icons;

        if (!advanced) {
            ids = new String[]{"priest_self_bless", "priest_bless", "priest_super_punch", "ADVANCE"};
            icons = new ResourceLocation[]{PRIEST_SELF_BLESS, PRIEST_BLESS, PRIEST_SUPER_PUNCH, ICON_ADVANCED};
        } else {
            ids = new String[]{"priest_mass_heal", "priest_barrier", "priest_class_item"};
            icons = new ResourceLocation[]{PRIEST_MASS_HEAL, PRIEST_BARRIER, ITEM_AQUA};
        }

        drawVerticalTree(graphics, ids, icons);
    }

    private void drawThiefTree(GuiGraphics graphics, boolean advanced) {
        String[] ids;
        ResourceLocation[] icons;

        if (!advanced) {
            // The Thief base tree has only two skills before ADVANCE, so it is three slots tall.
            // canAdvanceClass checks the same two.
            ids = new String[]{"thief_steal", "thief_dash", "ADVANCE"};
            icons = new ResourceLocation[]{THIEF_STEAL, THIEF_DASH, ICON_ADVANCED};
        } else {
            ids = new String[]{"thief_invisibility", "thief_smoke", "thief_class_item"};
            icons = new ResourceLocation[]{THIEF_INVIS, THIEF_SMOKE, ITEM_THIEF};
        }

        drawVerticalTree(graphics, ids, icons);
    }

    private void drawWarriorTree(GuiGraphics graphics, boolean advanced) {
        String[] ids;
        ResourceLocation[] icons;

        if (!advanced) {
            ids = new String[]{"warrior_cleave", "warrior_shield_bash", "warrior_charge", "ADVANCE"};
            icons = new ResourceLocation[]{WARRIOR_CLEAVE, WARRIOR_SHIELD_BASH, WARRIOR_CHARGE, ICON_ADVANCED};
        } else {
            // The Warrior's advanced tier has a single skill plus the class item, so it is two
            // slots tall.
            ids = new String[]{"warrior_whirlwind", "warrior_class_item"};
            icons = new ResourceLocation[]{WARRIOR_WHIRLWIND, ITEM_WARRIOR};
        }

        drawVerticalTree(graphics, ids, icons);
    }

    /**
     * Lays out one centred column starting 48 pixels below the panel top. Example: panelX = 30 and
     * panelWidth = 340 give columnX = 30 + 170 - 14 = 186. Slot i sits at startY + 32 * i, so the
     * fourth slot is 96 pixels below the first.
     */
    private void drawVerticalTree(GuiGraphics graphics, String[] ids, ResourceLocation[] icons) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        int startY = panelY + 48;
        int columnX = panelX + panelWidth / 2 - SLOT_SIZE / 2;

        // This is the player's own class, not the visible set. For an Adventurer, canAdvanceClass
        // therefore returns false, and a locked ADVANCE slot keeps the dull brown frame.
        PlayerClass pc = ClassHelper.getPlayerClass(mc.f_91074_);

        for (int i = 0; i < ids.length; i++) {
            int slotY = startY + i * (SLOT_SIZE + SLOT_SPACING);
            int slotX = columnX;

            // "ADVANCE" is a marker, not an ability id. Its unlocked state is the advancement flag
            // rather than an ability lookup.
            boolean isAdvance = ids[i].equals("ADVANCE");
            boolean unlocked = isAdvance ? AbilityHelper.isAdvanced(mc.f_91074_) : AbilityHelper.isUnlocked(mc.f_91074_, ids[i]);

            int bgColor = unlocked ? 0xFF2A3A2A : 0xFF5C4020;
            int frameColor;
            // The ADVANCE frame is green once advanced, bright gold when every base skill is
            // unlocked, and dull brown otherwise. Other slots are green when unlocked and theme
            // gold when locked.
            if (isAdvance) {
                if (unlocked)
                    frameColor = 0xFF00FF00;
                else if (canAdvanceClass(mc.f_91074_, pc))
                    frameColor = 0xFFFFD700;
                else
                    frameColor = 0xFF7A5A30;
            } else {
                frameColor = unlocked ? 0xFF00FF00 : ParchmentTheme.COLOR_GOLD;
            }

            // The frame is four 1-pixel strips drawn over the filled background: top, bottom,
            // left, then right.
            graphics.m_280509_(slotX, slotY, slotX + SLOT_SIZE, slotY + SLOT_SIZE, bgColor);
            graphics.m_280509_(slotX, slotY, slotX + SLOT_SIZE, slotY + 1, frameColor);
            graphics.m_280509_(slotX, slotY + SLOT_SIZE - 1, slotX + SLOT_SIZE, slotY + SLOT_SIZE, frameColor);
            graphics.m_280509_(slotX, slotY, slotX + 1, slotY + SLOT_SIZE, frameColor);
            graphics.m_280509_(slotX + SLOT_SIZE - 1, slotY, slotX + SLOT_SIZE, slotY + SLOT_SIZE, frameColor);

            int iconX = slotX + (SLOT_SIZE - ICON_SIZE) / 2;
            int iconY = slotY + (SLOT_SIZE - ICON_SIZE) / 2;
            graphics.m_280163_(icons[i], iconX, iconY, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);

            if (!unlocked) {
                // The offset ICON_SIZE - LOCK_SIZE = 6 aligns the lock's bottom-right corner with
                // the icon's.
                graphics.m_280163_(LOCK_ICON, iconX + ICON_SIZE - LOCK_SIZE, iconY + ICON_SIZE - LOCK_SIZE,
                        0.0F, 0.0F, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE);
            }
        }
    }

    /**
     * Returns true only when every base-tier skill of the given class is unlocked. Any other
     * class, ADVENTURER and NONE included, returns false.
     */
    private boolean canAdvanceClass(Player player, PlayerClass pc) {
        if (pc == PlayerClass.MAGE) {
            return AbilityHelper.isUnlocked(player, "mage_fireball") &&
                    AbilityHelper.isUnlocked(player, "mage_shield") &&
                    AbilityHelper.isUnlocked(player, "mage_freeze");
        } else if (pc == PlayerClass.PRIEST) {
            return AbilityHelper.isUnlocked(player, "priest_self_bless") &&
                    AbilityHelper.isUnlocked(player, "priest_bless") &&
                    AbilityHelper.isUnlocked(player, "priest_super_punch");
        } else if (pc == PlayerClass.THIEF) {
            return AbilityHelper.isUnlocked(player, "thief_steal") &&
                    AbilityHelper.isUnlocked(player, "thief_dash");
        } else if (pc == PlayerClass.WARRIOR) {
            return AbilityHelper.isUnlocked(player, "warrior_cleave") &&
                    AbilityHelper.isUnlocked(player, "warrior_shield_bash") &&
                    AbilityHelper.isUnlocked(player, "warrior_charge");
        }
        return false;
    }

    /**
     * Hit-tests the same column layout drawVerticalTree uses. For the slot under the cursor, it
     * either sends a packet or shows the player a message, then returns true so the click does not
     * also reach the widgets. A click outside every slot falls through to super.m_6375_.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return false;

        PlayerClass pc = ClassHelper.getPlayerClass(mc.f_91074_);
        // An Adventurer clicks in the tree of the chosen set, as render draws it
        if (pc == PlayerClass.ADVENTURER) pc = AdventurerHelper.visibleSet(mc.f_91074_);
        boolean advanced = AbilityHelper.isAdvanced(mc.f_91074_);

        String[] ids;
        if (pc == PlayerClass.MAGE) {
            ids = !advanced ? new String[]{"mage_fireball", "mage_shield", "mage_freeze", "ADVANCE"} : new String[]{"mage_meteor", "mage_wave", "mage_class_item"};
        } else if (pc == PlayerClass.PRIEST) {
            ids = !advanced ? new String[]{"priest_self_bless", "priest_bless", "priest_super_punch", "ADVANCE"} : new String[]{"priest_mass_heal", "priest_barrier", "priest_class_item"};
        } else if (pc == PlayerClass.THIEF) {
            ids = !advanced ? new String[]{"thief_steal", "thief_dash", "ADVANCE"} : new String[]{"thief_invisibility", "thief_smoke", "thief_class_item"};
        } else if (pc == PlayerClass.WARRIOR) {
            ids = !advanced ? new String[]{"warrior_cleave", "warrior_shield_bash", "warrior_charge", "ADVANCE"} : new String[]{"warrior_whirlwind", "warrior_class_item"};
        } else {
            // With no tree shown, the click goes to the widgets, such as the choose-set button.
            return super.m_6375_(mouseX, mouseY, button);
        }

        // Same origin and column as drawVerticalTree. The bounds test uses <= on both edges, so
        // the slot's right and bottom edge pixels also count as inside.
        int startY = panelY + 48;
        int columnX = panelX + panelWidth / 2 - SLOT_SIZE / 2;

        for (int i = 0; i < ids.length; i++) {
            int slotY = startY + i * (SLOT_SIZE + SLOT_SPACING);
            int slotX = columnX;

            if (mouseX >= slotX && mouseX <= slotX + SLOT_SIZE &&
                    mouseY >= slotY && mouseY <= slotY + SLOT_SIZE) {

                String id = ids[i];
                // Clicking ADVANCE after advancement does nothing but still consumes the click.
                // Before advancement, the packet is sent only after canAdvanceClass passes
                // locally.
                if (id.equals("ADVANCE")) {
                    if (!AbilityHelper.isAdvanced(mc.f_91074_)) {
                        if (!canAdvanceClass(mc.f_91074_, pc)) {
                            mc.f_91074_.m_5661_(Component.m_237115_("message.konosuba.unlock_base_first"), true);
                            return true;
                        }
                        ModNetwork.CHANNEL.sendToServer(new ModNetwork.AdvanceClassPacket());
                    }
                    return true;
                }

                // An already unlocked ability consumes the click with no message and no packet.
                if (AbilityHelper.isUnlocked(mc.f_91074_, id)) return true;

                // Client-side check of the ability's prerequisites before asking the server
                if (!isPreviousUnlockedClient(id, mc)) {
                    mc.f_91074_.m_5661_(Component.m_237115_("message.konosuba.unlock_previous_first"), true);
                    return true;
                }

                // The cost comes from AbilityHelper.abilityCost for this player. Example: 3 levels
                // against a cost of 5 shows need_levels with 5 and sends nothing. Only when all
                // local checks pass is the packet sent, and it carries just the id.
                int cost = AbilityHelper.abilityCost(mc.f_91074_);
                if (ClassXpHelper.getLevels(mc.f_91074_) < cost) {
                    mc.f_91074_.m_5661_(Component.m_237110_("message.konosuba.need_levels", cost), true);
                    return true;
                }

                ModNetwork.CHANNEL.sendToServer(new ModNetwork.UnlockAbilityPacket(id));
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Prerequisite chain per class: the first base skill is always allowed, and each later base
     * skill needs the one before it. The first advanced skill needs the advancement flag, and the
     * second needs the first advanced skill. The class item needs every base skill of its class.
     * Any id not listed returns false, so the click shows the unlock-previous message.
     */
    private boolean isPreviousUnlockedClient(String abilityId, Minecraft mc) {
        if (abilityId.equals("mage_fireball")) return true;
        if (abilityId.equals("mage_shield")) return AbilityHelper.isUnlocked(mc.f_91074_, "mage_fireball");
        if (abilityId.equals("mage_freeze")) return AbilityHelper.isUnlocked(mc.f_91074_, "mage_shield");
        // Advanced tier needs the class advancement (AbilityHelper.isAdvanced), not just the base skill.
        if (abilityId.equals("mage_meteor")) return AbilityHelper.isAdvanced(mc.f_91074_);
        if (abilityId.equals("mage_wave")) return AbilityHelper.isUnlocked(mc.f_91074_, "mage_meteor");
        if (abilityId.equals("mage_class_item")) return AbilityHelper.isUnlocked(mc.f_91074_, "mage_fireball") && AbilityHelper.isUnlocked(mc.f_91074_, "mage_shield") && AbilityHelper.isUnlocked(mc.f_91074_, "mage_freeze");

        if (abilityId.equals("priest_self_bless")) return true;
        if (abilityId.equals("priest_bless")) return AbilityHelper.isUnlocked(mc.f_91074_, "priest_self_bless");
        if (abilityId.equals("priest_super_punch")) return AbilityHelper.isUnlocked(mc.f_91074_, "priest_bless");
        if (abilityId.equals("priest_mass_heal")) return AbilityHelper.isAdvanced(mc.f_91074_);
        if (abilityId.equals("priest_barrier")) return AbilityHelper.isUnlocked(mc.f_91074_, "priest_mass_heal");
        if (abilityId.equals("priest_class_item")) return AbilityHelper.isUnlocked(mc.f_91074_, "priest_self_bless") && AbilityHelper.isUnlocked(mc.f_91074_, "priest_bless") && AbilityHelper.isUnlocked(mc.f_91074_, "priest_super_punch");

        if (abilityId.equals("thief_steal")) return true;
        if (abilityId.equals("thief_dash")) return AbilityHelper.isUnlocked(mc.f_91074_, "thief_steal");
        if (abilityId.equals("thief_invisibility")) return AbilityHelper.isAdvanced(mc.f_91074_);
        if (abilityId.equals("thief_smoke")) return AbilityHelper.isUnlocked(mc.f_91074_, "thief_invisibility");
        if (abilityId.equals("thief_class_item")) return AbilityHelper.isUnlocked(mc.f_91074_, "thief_steal") && AbilityHelper.isUnlocked(mc.f_91074_, "thief_dash");

        if (abilityId.equals("warrior_cleave")) return true;
        if (abilityId.equals("warrior_shield_bash")) return AbilityHelper.isUnlocked(mc.f_91074_, "warrior_cleave");
        if (abilityId.equals("warrior_charge")) return AbilityHelper.isUnlocked(mc.f_91074_, "warrior_shield_bash");
        if (abilityId.equals("warrior_whirlwind")) return AbilityHelper.isAdvanced(mc.f_91074_);
        if (abilityId.equals("warrior_class_item")) return AbilityHelper.isUnlocked(mc.f_91074_, "warrior_cleave") && AbilityHelper.isUnlocked(mc.f_91074_, "warrior_shield_bash") && AbilityHelper.isUnlocked(mc.f_91074_, "warrior_charge");

        return false;
    }

    @Override
    public boolean m_7043_() { return true; }
}
