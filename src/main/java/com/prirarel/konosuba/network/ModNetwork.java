/*
 * Sets up the mod's one Forge network channel, registers thirty message types on it, and offers
 * static helpers that push server-side state to a single player. Client-to-server messages cover
 * ability casts, class choice, unlocks, weapon mode cycling and the Adventurer set and reset. Each
 * is handled on the server thread, checked against class, unlock and cooldown state, and answered
 * by calling the matching sync helpers. Server-to-client messages copy their values into the local
 * player's persistent data, or into the held stack's tag, under fixed string keys. Every message's
 * encode and decode must write and read the same fields in the same order, and both sides must
 * register the same ids.
 */
package com.prirarel.konosuba.network;

import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.AbilityUnlockHandler;
import com.prirarel.konosuba.classes.AdventurerHelper;
import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.ClassXpHelper;
import com.prirarel.konosuba.classes.DarknessSwordCooldownHelper;
import com.prirarel.konosuba.classes.MageAbilities;
import com.prirarel.konosuba.classes.MageCooldownHelper;
import com.prirarel.konosuba.classes.MageShieldHandler;
import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.classes.PriestAbilities;
import com.prirarel.konosuba.classes.PriestCooldownHelper;
import com.prirarel.konosuba.classes.ThiefAbilities;
import com.prirarel.konosuba.classes.ThiefCooldownHelper;
import com.prirarel.konosuba.classes.ThiefDaggerCooldownHelper;
import com.prirarel.konosuba.classes.WarriorAbilities;
import com.prirarel.konosuba.classes.WarriorChargeHandler;
import com.prirarel.konosuba.classes.WarriorCooldownHelper;
import com.prirarel.konosuba.client.ClassSelectionScreen;
import com.prirarel.konosuba.item.AquaStaffItem;
import com.prirarel.konosuba.item.DarknessSwordItem;
import com.prirarel.konosuba.item.ThiefDaggerItem;
import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.stealth.AlertFlash;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    /**
     * Version string offered by this side and compared against the remote side's. Changing any
     * message's wire layout without changing this value lets mismatched builds connect and then
     * misread each other's bytes.
     */
    private static final String PROTOCOL = "1";
    /**
     * The channel is named konosuba:main. Both acceptance predicates are PROTOCOL::equals, so a
     * client or server is accepted only when it reports exactly the same version string.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("konosuba", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Assigns each message class a numeric discriminator together with its encoder, decoder and
     * handler. Both sides read a message by this number, so ids must stay unique and must not be
     * renumbered independently on client and server. A new message takes the next free id, which
     * is 30 here.
     */
    public static void register() {
        // Ids run 0 to 29 with no gaps. The spacing of the lines below has no effect; only the
        // number passed first matters.
        CHANNEL.registerMessage(0, CycleModePacket.class, CycleModePacket::encode, CycleModePacket::decode, CycleModePacket::handle);
        CHANNEL.registerMessage(1, ManaSyncPacket.class, ManaSyncPacket::encode, ManaSyncPacket::decode, ManaSyncPacket::handle);
        CHANNEL.registerMessage(2, ClassSyncPacket.class, ClassSyncPacket::encode, ClassSyncPacket::decode, ClassSyncPacket::handle);
        CHANNEL.registerMessage(3, OpenClassSelectionPacket.class, OpenClassSelectionPacket::encode, OpenClassSelectionPacket::decode, OpenClassSelectionPacket::handle);
        CHANNEL.registerMessage(4, SelectClassPacket.class, SelectClassPacket::encode, SelectClassPacket::decode, SelectClassPacket::handle);
        CHANNEL.registerMessage(5, RequestManaSyncPacket.class, RequestManaSyncPacket::encode, RequestManaSyncPacket::decode, RequestManaSyncPacket::handle);
        CHANNEL.registerMessage(6, MageAbilityPacket.class,     MageAbilityPacket::encode,   MageAbilityPacket::decode,   MageAbilityPacket::handle);
        CHANNEL.registerMessage(7, ShieldSyncPacket.class,      ShieldSyncPacket::encode,    ShieldSyncPacket::decode,    ShieldSyncPacket::handle);
        CHANNEL.registerMessage(8, CooldownSyncPacket.class,    CooldownSyncPacket::encode,  CooldownSyncPacket::decode,  CooldownSyncPacket::handle);
        CHANNEL.registerMessage(9,  PriestAbilityPacket.class,        PriestAbilityPacket::encode,       PriestAbilityPacket::decode,       PriestAbilityPacket::handle);
        CHANNEL.registerMessage(10, UnlockAbilityPacket.class,        UnlockAbilityPacket::encode,       UnlockAbilityPacket::decode,       UnlockAbilityPacket::handle);
        CHANNEL.registerMessage(11, AdvanceClassPacket.class,         AdvanceClassPacket::encode,        AdvanceClassPacket::decode,        AdvanceClassPacket::handle);
        CHANNEL.registerMessage(12, ClassXpSyncPacket.class,          ClassXpSyncPacket::encode,         ClassXpSyncPacket::decode,         ClassXpSyncPacket::handle);
        CHANNEL.registerMessage(13, AbilitiesSyncPacket.class,        AbilitiesSyncPacket::encode,       AbilitiesSyncPacket::decode,       AbilitiesSyncPacket::handle);
        CHANNEL.registerMessage(14, PriestCooldownSyncPacket.class,   PriestCooldownSyncPacket::encode,  PriestCooldownSyncPacket::decode,  PriestCooldownSyncPacket::handle);
        CHANNEL.registerMessage(15, AquaCooldownSyncPacket.class,
                AquaCooldownSyncPacket::encode,
                AquaCooldownSyncPacket::decode,
                AquaCooldownSyncPacket::handle);
                CHANNEL.registerMessage(16, ThiefAbilityPacket.class,
                ThiefAbilityPacket::encode,
                ThiefAbilityPacket::decode,
                ThiefAbilityPacket::handle);
CHANNEL.registerMessage(17, ThiefCooldownSyncPacket.class,
                ThiefCooldownSyncPacket::encode,
                ThiefCooldownSyncPacket::decode,
                ThiefCooldownSyncPacket::handle);
CHANNEL.registerMessage(18, WarriorAbilityPacket.class,
                WarriorAbilityPacket::encode,
                WarriorAbilityPacket::decode,
                WarriorAbilityPacket::handle);
CHANNEL.registerMessage(19, WarriorCooldownSyncPacket.class,
                WarriorCooldownSyncPacket::encode,
                WarriorCooldownSyncPacket::decode,
                WarriorCooldownSyncPacket::handle);
        CHANNEL.registerMessage(20, DarknessSwordCooldownSyncPacket.class,
                DarknessSwordCooldownSyncPacket::encode,
                DarknessSwordCooldownSyncPacket::decode,
                DarknessSwordCooldownSyncPacket::handle);
        CHANNEL.registerMessage(21, DarknessSwordCycleModePacket.class,
                DarknessSwordCycleModePacket::encode,
                DarknessSwordCycleModePacket::decode,
                DarknessSwordCycleModePacket::handle);
        CHANNEL.registerMessage(22, DarknessSwordModeSyncPacket.class,
                DarknessSwordModeSyncPacket::encode,
                DarknessSwordModeSyncPacket::decode,
                DarknessSwordModeSyncPacket::handle);
        CHANNEL.registerMessage(23, ThiefDaggerCooldownSyncPacket.class,
                ThiefDaggerCooldownSyncPacket::encode,
                ThiefDaggerCooldownSyncPacket::decode,
                ThiefDaggerCooldownSyncPacket::handle);
        CHANNEL.registerMessage(24, ThiefDaggerCycleModePacket.class,
                ThiefDaggerCycleModePacket::encode,
                ThiefDaggerCycleModePacket::decode,
                ThiefDaggerCycleModePacket::handle);
        CHANNEL.registerMessage(25, ThiefDaggerModeSyncPacket.class,
                ThiefDaggerModeSyncPacket::encode,
                ThiefDaggerModeSyncPacket::decode,
                ThiefDaggerModeSyncPacket::handle);
CHANNEL.registerMessage(26, MobAlertS2CPacket.class,
                MobAlertS2CPacket::encode,
                MobAlertS2CPacket::decode,
                MobAlertS2CPacket::handle);

        CHANNEL.registerMessage(27, AdventurerSetPacket.class,
                AdventurerSetPacket::encode, AdventurerSetPacket::decode, AdventurerSetPacket::handle);
        CHANNEL.registerMessage(28, AdventurerSetSyncPacket.class,
                AdventurerSetSyncPacket::encode, AdventurerSetSyncPacket::decode, AdventurerSetSyncPacket::handle);
        CHANNEL.registerMessage(29, AdventurerResetPacket.class,
                AdventurerResetPacket::encode, AdventurerResetPacket::decode, AdventurerResetPacket::handle);
    }

    // ── Aqua mode cycle (client → server) ─────────────────────────
    public static class CycleModePacket {
        /**
         * Step direction sent by the client. It is handed unchanged to AquaStaffItem.cycleMode,
         * which decides how the value is applied.
         */
        private final int direction;
        public CycleModePacket(int direction) { this.direction = direction; }
        public int getDirection() { return direction; }

        /**
         * Wire layout is a single int. decode reads one int back.
         */
        public static void encode(CycleModePacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.direction);
        }
        public static CycleModePacket decode(FriendlyByteBuf buf) {
            return new CycleModePacket(buf.readInt());
        }

        /**
         * The staff's mode changes on the server only. Unlike the Darkness Sword and Thief Dagger
         * handlers, no mode sync message is sent back here.
         */
        public static void handle(CycleModePacket msg, Supplier<NetworkEvent.Context> ctx) {
            // Network handlers run off the main game thread. enqueueWork defers the body to the
            // main thread so that player and item state is changed where the game expects it.
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                // getSender is null when the message did not come from a connected server player.
                // The request is then dropped.
                if(player == null) return;
                // The request acts only when the held stack's item is an AquaStaffItem. Otherwise
                // nothing changes and nothing is sent.
                ItemStack held = player.m_21205_();
                if(held.m_41720_() instanceof AquaStaffItem) {
                    AquaStaffItem.cycleMode(held, msg.getDirection());
                }
            });
            // Marked handled straight away, outside the queued lambda. This marks the message as
            // consumed even though the work runs later.
            ctx.get().setPacketHandled(true);
        }
    }

    // ── Mana sync (server → client) ───────────────────────────────
    public static class ManaSyncPacket {
        /**
         * Mana and its cap are sent as two ints so the client can show both without asking again.
         */
        private final int mana;
        private final int maxMana;

        public ManaSyncPacket(int mana, int maxMana) {
            this.mana    = mana;
            this.maxMana = maxMana;
        }

        public int getMana()    { return mana; }
        public int getMaxMana() { return maxMana; }

        /**
         * Field order on the wire is mana, then maxMana.
         */
        public static void encode(ManaSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.mana);
            buf.writeInt(msg.maxMana);
        }

        /**
         * Java evaluates arguments left to right, so the first readInt fills mana and the second
         * fills maxMana, matching encode.
         */
        public static ManaSyncPacket decode(FriendlyByteBuf buf) {
            return new ManaSyncPacket(buf.readInt(), buf.readInt());
        }

        /**
         * Writes both values into the local player's persistent data as KonosubaMana and
         * KonosubaMaxMana. If mc.f_91074_ is null, for example before a world is joined, the
         * message is dropped.
         */
        public static void handle(ManaSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaMana",    msg.getMana());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaMaxMana", msg.getMaxMana());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Reads the current mana and maximum from ManaHelper at call time and sends them only to this
     * player. Any later server-side change needs another call to reach the client.
     */
    public static void syncMana(ServerPlayer player) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ManaSyncPacket(ManaHelper.getMana(player), ManaHelper.getMaxMana(player))
        );
    }

    // ── Class sync (server → client) ──────────────────────────────
    public static class ClassSyncPacket {
        /**
         * Class identifier as produced by PlayerClass.getId on the server.
         */
        private final String className;

        public ClassSyncPacket(String className) { this.className = className; }
        public String getClassName() { return className; }

        public static void encode(ClassSyncPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.className);
        }

        public static ClassSyncPacket decode(FriendlyByteBuf buf) {
            return new ClassSyncPacket(buf.m_130277_());
        }

        /**
         * Stores the id string under KonosubaClass on the local player. The value is stored as
         * received.
         */
        public static void handle(ClassSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    mc.f_91074_.getPersistentData().m_128359_("KonosubaClass", msg.getClassName());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Sends the id of the player's current class as returned by ClassHelper.getPlayerClass.
     */
    public static void syncClass(ServerPlayer player) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ClassSyncPacket(ClassHelper.getPlayerClass(player).getId())
        );
    }

    // ── Open class selection screen (server → client) ────────────
    public static class OpenClassSelectionPacket {
        /**
         * The message carries no payload. Its arrival alone is the instruction.
         */
        public static void encode(OpenClassSelectionPacket msg, FriendlyByteBuf buf) {}
        public static OpenClassSelectionPacket decode(FriendlyByteBuf buf) {
            return new OpenClassSelectionPacket();
        }

        /**
         * Opens a new ClassSelectionScreen each time the message arrives, and only while
         * mc.f_91074_ exists.
         */
        public static void handle(OpenClassSelectionPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    mc.execute(() -> mc.m_91152_(new ClassSelectionScreen()));
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Sent to one player to open the class picker on their client. The choice comes back as
     * SelectClassPacket.
     */
    public static void openClassSelection(ServerPlayer player) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new OpenClassSelectionPacket()
        );
    }

    // ── Class selected (client → server) ─────────────────────────
    public static class SelectClassPacket {
        /**
         * Class id chosen on the client. It is resolved with PlayerClass.fromId in the handler.
         */
        private final String className;

        public SelectClassPacket(String className) { this.className = className; }
        public String getClassName() { return className; }

        public static void encode(SelectClassPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.className);
        }

        public static SelectClassPacket decode(FriendlyByteBuf buf) {
            return new SelectClassPacket(buf.m_130277_());
        }

        /**
         * A class switch runs in this order: save the old class's abilities, reject Adventurer,
         * set the class, restore the new class's saved abilities, grant its starting ability,
         * reset mana, sync, then apply the new maximum health. Restoring has to follow
         * setPlayerClass and precede the starting-ability grant, so the grant is applied on top of
         * what was restored.
         */
        public static void handle(SelectClassPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null) return;

                // Both classes are resolved before anything changes, so oldClass reflects the
                // class held when the request arrived.
                PlayerClass newClass =
                        PlayerClass.fromId(msg.getClassName());
                PlayerClass oldClass =
                        ClassHelper.getPlayerClass(player);

                // Save abilities for the departing class before switching
                if (oldClass != PlayerClass.NONE) {
                    // A player with no class yet has nothing to save, so NONE is skipped.
                    AbilityHelper.saveAbilitiesForClass(player, oldClass.getId());
                }

                // This check runs after the old class's abilities are saved but before any other
                // change. A rejected Adventurer pick therefore keeps the current class and mana
                // and sends no sync, only the chat message.
                if (newClass == PlayerClass.ADVENTURER) {
                    // Adventurer cannot be selected yet
                    player.m_213846_(Component.m_237115_("message.konosuba.adventurer_wip"));
                    return;
                }

                // Switch class
                ClassHelper.setPlayerClass(player, newClass);

                // Restore abilities for the new class
                AbilityHelper.restoreAbilitiesForClass(player, newClass.getId());

                // Grant the class's starting ability
                AbilityHelper.unlockStartingAbility(player, newClass);

                // Initialise mana for the new class
                ManaHelper.initMana(player);

                if (newClass == PlayerClass.ADVENTURER) {
                    AdventurerHelper.giveCard(player);
                }

                // Sync all client state
                syncClass(player);
                // Mana is synced after initMana so the client gets the reset values, and abilities
                // are synced after the restore and the starting grant so the client sees both.
                syncMana(player);
                syncClassXp(player);
                syncAbilities(player);

                // Reset max health for new class
                AttributeInstance maxHp =
                        player.m_21051_(Attributes.f_22276_);
                // If the attribute instance is null, neither the new base value nor the health
                // clamp is applied.
                if (maxHp != null) {
                    // Sets the attribute's base value to the class maximum. This replaces the
                    // previous class's value rather than adding to it.
                    maxHp.m_22100_(newClass.getMaxHealth());
                    // Current health is only lowered, never raised. For example, 30 health with a
                    // new maximum of 20 becomes 20, while 15 health is left at 15.
                    if (player.m_21223_() > newClass.getMaxHealth())
                        player.m_21153_(newClass.getMaxHealth());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ── Request mana sync (client → server) ──────────────────────
    public static class RequestManaSyncPacket {
        public static void encode(RequestManaSyncPacket msg, FriendlyByteBuf buf) {}
        public static RequestManaSyncPacket decode(FriendlyByteBuf buf) {
            return new RequestManaSyncPacket();
        }

        /**
         * The client asks for a full refresh with an empty message. The reply covers mana, class,
         * class levels and abilities, but not any cooldown values.
         */
        public static void handle(RequestManaSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player != null) {
                    syncMana(player);
                    syncClass(player);
                    syncClassXp(player);
                    syncAbilities(player);
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ── Mage ability cast (client → server) ──────────────────────
    public static class MageAbilityPacket {
        /**
         * Ability index chosen on the client: 0 fireball, 1 shield on, 2 freeze, 3 shield off, 4
         * meteor, 5 wave. Any other value matches no case and does nothing.
         */
        private final int ability;
        public MageAbilityPacket(int ability) { this.ability = ability; }
        public int getAbility() { return ability; }

        public static void encode(MageAbilityPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.ability);
        }
        public static MageAbilityPacket decode(FriendlyByteBuf buf) {
            return new MageAbilityPacket(buf.readInt());
        }

        /**
         * Each cast passes the class check, then its unlock check, then its cooldown check. Any
         * failed check after the class check returns silently, and only the class check sends a
         * message.
         */
        public static void handle(MageAbilityPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null) return;
                // Allowed for a Mage, or for an Adventurer whose active set AdventurerHelper
                // reports as MAGE. Everyone else gets the mage_only message.
                if (!ClassHelper.isMage(player) && !AdventurerHelper.isUsing(player, PlayerClass.MAGE)) {
                    player.m_5661_(Component.m_237115_("message.konosuba.mage_only"), true);
                    return;
                }
                // Cases 0, 2, 4 and 5 share one shape. The cast runs between beginAbility and
                // endAbility, and the cooldown is set and synced only when the cast returns true.
                switch (msg.getAbility()) {
                    case 0 -> {
                        if (!AbilityHelper.isUnlocked(player, "mage_fireball")) return;
                        if (MageCooldownHelper.isFireballOnCooldown(player)) return;
                        // The finally block guarantees endAbility runs even if the cast throws, so
                        // the begin/end pair stays balanced.
                        AdventurerHelper.beginAbility(player);
                        try {
                            // The base cooldown goes through AdventurerHelper.cooldown before it
                            // is stored. Mana is synced because the cast may have spent it.
                            if (MageAbilities.castFireball(player)) {
                            MageCooldownHelper.setFireballCooldown(player, AdventurerHelper.cooldown(player, MageCooldownHelper.FIREBALL_COOLDOWN));
                            syncMana(player);
                            syncCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                    // Activation checks unlock and cooldown but does not start a cooldown, does
                    // not sync, and is not wrapped in beginAbility.
                    case 1 -> {
                        if (!AbilityHelper.isUnlocked(player, "mage_shield")) return;
                        if (MageCooldownHelper.isShieldOnCooldown(player)) return;
                        MageShieldHandler.activateShield(player);
                    }
                    case 2 -> {
                        if (!AbilityHelper.isUnlocked(player, "mage_freeze")) return;
                        if (MageCooldownHelper.isFreezeOnCooldown(player)) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if (MageAbilities.castFreeze(player)) {
                            MageCooldownHelper.setFreezeCooldown(player, AdventurerHelper.cooldown(player, MageCooldownHelper.FREEZE_COOLDOWN));
                            syncMana(player);
                            syncCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                    // Deactivation needs no unlock or cooldown check, only an active shield. This
                    // is where the shield's cooldown starts, at the end of the shield rather than
                    // at activation in case 1. Only cooldowns are synced here, not mana.
                    case 3 -> { if (!MageShieldHandler.hasShield(player)) return; MageShieldHandler.deactivateShield(player); MageCooldownHelper.setShieldCooldown(player, AdventurerHelper.cooldown(player, MageCooldownHelper.SHIELD_COOLDOWN)); syncCooldowns(player); }
                    // Same flow as fireball, using the meteor unlock id, cooldown getter, setter
                    // and base constant.
                    case 4 -> {
                        if (!AbilityHelper.isUnlocked(player, "mage_meteor")) return;
                        if (MageCooldownHelper.isMeteorOnCooldown(player)) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if (MageAbilities.castMeteor(player)) {
                            MageCooldownHelper.setMeteorCooldown(player, AdventurerHelper.cooldown(player, MageCooldownHelper.METEOR_COOLDOWN));
                            syncMana(player);
                            syncCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                    // Same flow as fireball for the explosion wave. castExplosionWave decides
                    // success.
                    case 5 -> {
                        if (!AbilityHelper.isUnlocked(player, "mage_wave")) return;
                        if (MageCooldownHelper.isWaveOnCooldown(player)) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if (MageAbilities.castExplosionWave(player)) {
                            MageCooldownHelper.setWaveCooldown(player, AdventurerHelper.cooldown(player, MageCooldownHelper.WAVE_COOLDOWN));
                            syncMana(player);
                            syncCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ── Shield sync (server → client) ────────────────────────────
    public static class ShieldSyncPacket {
        /**
         * Shield state sent to the client. It is stored as a boolean under KonosubaShield.
         */
        private final boolean active;
        public ShieldSyncPacket(boolean active) { this.active = active; }
        public boolean isActive() { return active; }

        public static void encode(ShieldSyncPacket msg, FriendlyByteBuf buf) { buf.writeBoolean(msg.active); }
        public static ShieldSyncPacket decode(FriendlyByteBuf buf) { return new ShieldSyncPacket(buf.readBoolean()); }

        public static void handle(ShieldSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) mc.f_91074_.getPersistentData().m_128379_("KonosubaShield", msg.isActive());
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Takes the state as an argument instead of reading it, so the caller decides what the client
     * sees.
     */
    public static void syncShield(ServerPlayer player, boolean active) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ShieldSyncPacket(active)
        );
    }

    // ── Cooldown sync (server → client) ──────────────────────────
    public static class CooldownSyncPacket {
        /**
         * Remaining mage cooldowns in the units MageCooldownHelper reports. They are sent as one
         * snapshot so the client never holds a partial update.
         */
        private final int fireball;
        private final int freeze;
        private final int shield;
        private final int meteor;
        private final int wave;

        public CooldownSyncPacket(int fireball, int freeze, int shield, int meteor, int wave) {
            this.fireball = fireball;
            this.freeze   = freeze;
            this.shield   = shield;
            this.meteor   = meteor;
            this.wave     = wave;
        }

        public int getFireball() { return fireball; }
        public int getFreeze()   { return freeze; }
        public int getShield()   { return shield; }
        public int getMeteor()   { return meteor; }
        public int getWave()     { return wave; }

        /**
         * Order is fireball, freeze, shield, meteor, wave. The constructor call in decode relies
         * on the same order through left-to-right argument evaluation.
         */
        public static void encode(CooldownSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.fireball);
            buf.writeInt(msg.freeze);
            buf.writeInt(msg.shield);
            buf.writeInt(msg.meteor);
            buf.writeInt(msg.wave);
        }

        public static CooldownSyncPacket decode(FriendlyByteBuf buf) {
            return new CooldownSyncPacket(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt());
        }

        /**
         * Each value overwrites its Konosuba…CD key on the local player. A value the server sends
         * as zero replaces whatever the client had stored.
         */
        public static void handle(CooldownSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaFireballCD", msg.getFireball());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaFreezeCD",   msg.getFreeze());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaShieldCD",   msg.getShield());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaMeteorCD",   msg.getMeteor());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaWaveCD",     msg.getWave());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Reads all five mage cooldowns at call time. It runs after each successful mage cast and
     * after shield deactivation.
     */
    public static void syncCooldowns(ServerPlayer player) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new CooldownSyncPacket(
                        MageCooldownHelper.getFireballCooldown(player),
                        MageCooldownHelper.getFreezeCooldown(player),
                        MageCooldownHelper.getShieldCooldown(player),
                        MageCooldownHelper.getMeteorCooldown(player),
                        MageCooldownHelper.getWaveCooldown(player)
                )
        );
    }
    // ── Priest ability cast (client → server) ─────────────────────
    public static class PriestAbilityPacket {
        /**
         * Priest index: 0 self bless, 1 bless, 2 super punch, 4 mass heal, 5 barrier. Index 3 and
         * any other value do nothing.
         */
        private final int ability;

        public PriestAbilityPacket(int ability) { this.ability = ability; }
        public int getAbility() { return ability; }

        public static void encode(PriestAbilityPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.ability);
        }
        public static PriestAbilityPacket decode(FriendlyByteBuf buf) {
            return new PriestAbilityPacket(buf.readInt());
        }

        /**
         * Same gating as the mage handler. The class check allows a Priest or an Adventurer using
         * the PRIEST set, and the unlock and cooldown checks return silently.
         */
        public static void handle(PriestAbilityPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null) return;
                if(!ClassHelper.isPriest(player) && !AdventurerHelper.isUsing(player, PlayerClass.PRIEST)) {
                    player.m_5661_(Component.m_237115_("message.konosuba.priest_only"), true);
                    return;
                }
                switch(msg.getAbility()) {
                    case 0 -> {
                        if (!AbilityHelper.isUnlocked(player, "priest_self_bless")) return;
                        // A remaining value above zero blocks the cast. Zero or less lets it
                        // proceed.
                        if(PriestCooldownHelper.getSelfBless(player) > 0) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if (PriestAbilities.castSelfBless(player)) {
                            PriestCooldownHelper.setSelfBless(player, AdventurerHelper.cooldown(player, PriestCooldownHelper.SELF_BLESS_COOLDOWN));
                            // Mana and all five priest cooldowns are resent together after a
                            // successful cast.
                            syncMana(player); syncPriestCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                    case 1 -> {
                        if (!AbilityHelper.isUnlocked(player, "priest_bless")) return;
                        if(PriestCooldownHelper.getBless(player) > 0) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if (PriestAbilities.castBless(player)) {
                            PriestCooldownHelper.setBless(player, AdventurerHelper.cooldown(player, PriestCooldownHelper.BLESS_COOLDOWN));
                            syncMana(player); syncPriestCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                    case 2 -> {
                        if (!AbilityHelper.isUnlocked(player, "priest_super_punch")) return;
                        if(PriestCooldownHelper.getSuperPunch(player) > 0) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if (PriestAbilities.castSuperPunch(player)) {
                            PriestCooldownHelper.setSuperPunch(player, AdventurerHelper.cooldown(player, PriestCooldownHelper.SUPER_PUNCH_COOLDOWN));
                            syncMana(player); syncPriestCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                    // Index 4 casts mass heal. There is no case 3 in this switch, so a client
                    // sending 3 gets no effect.
                    case 4 -> {
                        if (!AbilityHelper.isUnlocked(player, "priest_mass_heal")) return;
                        if(PriestCooldownHelper.getMassHeal(player) > 0) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if (PriestAbilities.castMassHeal(player)) {
                            PriestCooldownHelper.setMassHeal(player, AdventurerHelper.cooldown(player, PriestCooldownHelper.MASS_HEAL_COOLDOWN));
                            syncMana(player); syncPriestCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                    // Barrier is cast through castLightBarrier, and its cooldown is stored with
                    // setBarrier.
                    case 5 -> {
                        if (!AbilityHelper.isUnlocked(player, "priest_barrier")) return;
                        if(PriestCooldownHelper.getBarrier(player) > 0) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if (PriestAbilities.castLightBarrier(player)) {
                            PriestCooldownHelper.setBarrier(player, AdventurerHelper.cooldown(player, PriestCooldownHelper.BARRIER_COOLDOWN));
                            syncMana(player); syncPriestCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ── Ability unlock (client → server) ─────────────────────────
    public static class UnlockAbilityPacket {
        /**
         * Ability id requested by the client. AbilityUnlockHandler.tryUnlock decides whether the
         * unlock is allowed.
         */
        private final String abilityId;

        public UnlockAbilityPacket(String abilityId) { this.abilityId = abilityId; }
        public String getAbilityId() { return abilityId; }

        public static void encode(UnlockAbilityPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.abilityId);
        }

        public static UnlockAbilityPacket decode(FriendlyByteBuf buf) {
            return new UnlockAbilityPacket(buf.m_130277_());
        }

        /**
         * The handler does no validation or syncing of its own. Everything after the null-sender
         * check is left to tryUnlock.
         */
        public static void handle(UnlockAbilityPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null) return;
                AbilityUnlockHandler.tryUnlock(player, msg.getAbilityId());
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ── Advance class (client → server) ──────────────────────────
    public static class AdvanceClassPacket {
        public static void encode(AdvanceClassPacket msg, FriendlyByteBuf buf) {}
        public static AdvanceClassPacket decode(FriendlyByteBuf buf) {
            return new AdvanceClassPacket();
        }

        /**
         * The empty message asks the server to advance the sender's class.
         * AbilityUnlockHandler.tryAdvance makes the decision.
         */
        public static void handle(AdvanceClassPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null) return;
                AbilityUnlockHandler.tryAdvance(player);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ── Class XP sync (server → client) ──────────────────────────
    public static class ClassXpSyncPacket {
        /**
         * Class level count from ClassXpHelper.getLevels. It is stored client-side as
         * KonosubaClassLevels.
         */
        private final int levels;

        public ClassXpSyncPacket(int levels) { this.levels = levels; }
        public int getLevels() { return levels; }

        public static void encode(ClassXpSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.levels);
        }

        public static ClassXpSyncPacket decode(FriendlyByteBuf buf) {
            return new ClassXpSyncPacket(buf.readInt());
        }

        /**
         * Writes the level count onto the local player if mc.f_91074_ exists. Otherwise the
         * message is dropped.
         */
        public static void handle(ClassXpSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaClassLevels", msg.getLevels());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Sends the server's current class level count to this player. It is also called after an
     * Adventurer reset so the refunded levels show up.
     */
    public static void syncClassXp(ServerPlayer player) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ClassXpSyncPacket(ClassXpHelper.getLevels(player))
        );
    }

    // ── Abilities sync (server → client) ─────────────────────────
    public static class AbilitiesSyncPacket {
        // Sends all unlocked ability states as a map
        private final Map<String, Boolean> abilities;
        /**
         * Whether the player has the advanced class. It travels after the map and is stored as
         * KonosubaAdvancedClass.
         */
        private final boolean advanced;

        public AbilitiesSyncPacket(Map<String, Boolean> abilities, boolean advanced) {
            this.abilities = abilities;
            this.advanced  = advanced;
        }

        public Map<String, Boolean> getAbilities() { return abilities; }
        public boolean isAdvanced() { return advanced; }

        /**
         * Wire layout is an int entry count, then one string and one boolean per entry, then the
         * advanced flag. For example, a one-entry map gives the int 1, the text mage_fireball,
         * true, and finally the flag.
         */
        public static void encode(AbilitiesSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.abilities.size());
            for(Map.Entry<String, Boolean> e : msg.abilities.entrySet()) {
                buf.m_130070_(e.getKey());
                buf.writeBoolean(e.getValue());
            }
            buf.writeBoolean(msg.advanced);
        }

        /**
         * decode trusts the leading count and reads exactly that many pairs before the flag, so
         * encode's count and entries must agree for the trailing boolean to line up.
         */
        public static AbilitiesSyncPacket decode(FriendlyByteBuf buf) {
            int size = buf.readInt();
            Map<String, Boolean> map = new HashMap<>();
            for(int i = 0; i < size; i++) {
                String key = buf.m_130277_();
                boolean val = buf.readBoolean();
                map.put(key, val);
            }
            boolean advanced = buf.readBoolean();
            return new AbilitiesSyncPacket(map, advanced);
        }

        /**
         * Rebuilds the unlock map as a boolean compound tag, then stores it and the advanced flag
         * on the local player.
         */
        public static void handle(AbilitiesSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    // A fresh compound replaces the stored one entirely, so any id missing from
                    // this message disappears on the client instead of keeping an older value.
                    CompoundTag unlocked = new CompoundTag();
                    for(Map.Entry<String, Boolean> e : msg.getAbilities().entrySet()) {
                        unlocked.m_128379_(e.getKey(), e.getValue());
                    }
                    mc.f_91074_.getPersistentData().m_128365_("KonosubaUnlockedAbilities", unlocked);
                    mc.f_91074_.getPersistentData().m_128379_("KonosubaAdvancedClass", msg.isAdvanced());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Sends one entry per id in the fixed list, true or false, so the client always receives the
     * full set and not only the unlocked ones. An id absent from the list never reaches the
     * client.
     */
    public static void syncAbilities(ServerPlayer player) {
        Map<String, Boolean> map = new HashMap<>();
        // There are 22 ids, six for mage, six for priest, five for thief and five for warrior. The
        // same ids appear in resetAdventurerAbilities, so adding an ability means updating both
        // lists.
        String[] ids = {
                "mage_fireball", "mage_shield", "mage_freeze", "mage_meteor", "mage_wave", "mage_class_item",
                "priest_self_bless", "priest_bless", "priest_super_punch", "priest_mass_heal", "priest_barrier", "priest_class_item",
                "thief_steal", "thief_dash", "thief_invisibility", "thief_smoke", "thief_class_item",
                "warrior_cleave", "warrior_shield_bash", "warrior_charge", "warrior_whirlwind", "warrior_class_item"
        };
        for(String id : ids) {
            map.put(id, AbilityHelper.isUnlocked(player, id));
        }
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new AbilitiesSyncPacket(map, AbilityHelper.isAdvanced(player))
        );
    }

    // ── Priest cooldown sync (server → client) ────────────────────
    public static class PriestCooldownSyncPacket {
        /**
         * Remaining priest cooldowns. They are sent in the order selfBless, bless, superPunch,
         * massHeal, barrier.
         */
        private final int selfBless;
        private final int bless;
        private final int superPunch;
        private final int massHeal;
        private final int barrier;

        public PriestCooldownSyncPacket(int selfBless, int bless, int superPunch, int massHeal, int barrier) {
            this.selfBless  = selfBless;
            this.bless      = bless;
            this.superPunch = superPunch;
            this.massHeal   = massHeal;
            this.barrier    = barrier;
        }

        public int getSelfBless()  { return selfBless; }
        public int getBless()      { return bless; }
        public int getSuperPunch() { return superPunch; }
        public int getMassHeal()   { return massHeal; }
        public int getBarrier()    { return barrier; }

        public static void encode(PriestCooldownSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.selfBless);
            buf.writeInt(msg.bless);
            buf.writeInt(msg.superPunch);
            buf.writeInt(msg.massHeal);
            buf.writeInt(msg.barrier);
        }

        public static PriestCooldownSyncPacket decode(FriendlyByteBuf buf) {
            return new PriestCooldownSyncPacket(
                    buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt()
            );
        }

        /**
         * Stores each value under its own KonosubaXCD key on the local player, overwriting the
         * previous values.
         */
        public static void handle(PriestCooldownSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaSelfBlessCD",  msg.getSelfBless());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaBlessCD",      msg.getBless());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaSuperPunchCD", msg.getSuperPunch());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaMassHealCD",   msg.getMassHeal());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaBarrierCD",    msg.getBarrier());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Reads the five priest cooldowns from PriestCooldownHelper at call time and sends them to
     * this player only.
     */
    public static void syncPriestCooldowns(ServerPlayer player) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new PriestCooldownSyncPacket(
                        PriestCooldownHelper.getSelfBless(player),
                        PriestCooldownHelper.getBless(player),
                        PriestCooldownHelper.getSuperPunch(player),
                        PriestCooldownHelper.getMassHeal(player),
                        PriestCooldownHelper.getBarrier(player)
                )
        );
    }

    // ── AquaCooldownSyncPacket ────────────────────────────────────
    public static class AquaCooldownSyncPacket {
        /**
         * One cooldown per staff mode, indexed by mode number. The array is not prefixed with a
         * length on the wire.
         */
        private final int[] cooldowns;

        public AquaCooldownSyncPacket(int[] cooldowns) {
            this.cooldowns = cooldowns;
        }

        public int[] getCooldowns() { return cooldowns; }

        /**
         * Writes one int per array element, so the array must hold exactly
         * AquaStaffItem.TOTAL_MODES entries for decode to read the same amount.
         */
        public static void encode(AquaCooldownSyncPacket msg, FriendlyByteBuf buf) {
            for (int cd : msg.cooldowns) buf.writeInt(cd);
        }

        /**
         * Reads a fixed TOTAL_MODES ints because the count is not sent. Both sides must agree on
         * that constant.
         */
        public static AquaCooldownSyncPacket decode(FriendlyByteBuf buf) {
            int[] cds = new int[AquaStaffItem.TOTAL_MODES];
            for (int i = 0; i < AquaStaffItem.TOTAL_MODES; i++) cds[i] = buf.readInt();
            return new AquaCooldownSyncPacket(cds);
        }

        public static void handle(AquaCooldownSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91074_ != null) {
                    for (int i = 0; i < AquaStaffItem.TOTAL_MODES; i++) {
                        // Key per mode index. For example, index 2 is stored as KonosubaAquaCD_2.
                        mc.f_91074_.getPersistentData().m_128405_("KonosubaAquaCD_" + i, msg.getCooldowns()[i]);
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Unlike the other sync helpers, this one reads the staff cooldowns straight from the player's
     * persistent data instead of going through a helper class.
     */
    public static void syncAquaCooldowns(ServerPlayer player) {
        int[] cds = new int[AquaStaffItem.TOTAL_MODES];
        for (int i = 0; i < AquaStaffItem.TOTAL_MODES; i++) {
            // Uses the same KonosubaAquaCD_ + index key pattern that the client handler writes, so
            // server and client hold the same key names.
            cds[i] = player.getPersistentData().m_128451_("KonosubaAquaCD_" + i);
        }
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new AquaCooldownSyncPacket(cds)
        );
    }

    // ── ThiefAbilityPacket ────────────────────────────────────────
    public static class ThiefAbilityPacket {
        /**
         * Thief index: 0 steal, 1 dash, 4 invisibility, 5 smoke. Indices 2 and 3, and any other
         * value, do nothing.
         */
        private final int ability;
        public ThiefAbilityPacket(int ability) { this.ability = ability; }
        public int getAbility() { return ability; }

        public static void encode(ThiefAbilityPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.ability);
        }
        public static ThiefAbilityPacket decode(FriendlyByteBuf buf) {
            return new ThiefAbilityPacket(buf.readInt());
        }
        /**
         * A Thief, or an Adventurer using the THIEF set, may cast. Others get the thief_only
         * message.
         */
        public static void handle(ThiefAbilityPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null) return;
if (!ClassHelper.isThief(player) && !AdventurerHelper.isUsing(player, PlayerClass.THIEF)) {
                    player.m_5661_(Component.m_237115_("message.konosuba.thief_only"), true);
                    return;
                }
                // Each case checks the unlock id and then the on-cooldown check. It casts between
                // beginAbility and endAbility and only on success sets the adjusted cooldown and
                // syncs mana and thief cooldowns.
                switch(msg.getAbility()) {
                    case 0 -> {
                        if (!AbilityHelper.isUnlocked(player, "thief_steal")) return;
                        if(ThiefCooldownHelper.isStealOnCooldown(player)) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if(ThiefAbilities.castSteal(player)) {
                            ThiefCooldownHelper.setSteal(player, AdventurerHelper.cooldown(player, ThiefCooldownHelper.STEAL_COOLDOWN));
                            syncMana(player); syncThiefCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                    case 1 -> {
                        if (!AbilityHelper.isUnlocked(player, "thief_dash")) return;
                        if(ThiefCooldownHelper.isDashOnCooldown(player)) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if(ThiefAbilities.castDash(player)) {
                            ThiefCooldownHelper.setDash(player, AdventurerHelper.cooldown(player, ThiefCooldownHelper.DASH_COOLDOWN));
                            syncMana(player); syncThiefCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                    // Index 4 is invisibility. Its cooldown constant is INVIS_COOLDOWN.
                    case 4 -> {
                        if (!AbilityHelper.isUnlocked(player, "thief_invisibility")) return;
                        if(ThiefCooldownHelper.isInvisibilityOnCooldown(player)) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if(ThiefAbilities.castInvisibility(player)) {
                            ThiefCooldownHelper.setInvisibility(player, AdventurerHelper.cooldown(player, ThiefCooldownHelper.INVIS_COOLDOWN));
                            syncMana(player); syncThiefCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                    case 5 -> {
                        if (!AbilityHelper.isUnlocked(player, "thief_smoke")) return;
                        if(ThiefCooldownHelper.isSmokeOnCooldown(player)) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if(ThiefAbilities.castSmoke(player)) {
                            ThiefCooldownHelper.setSmoke(player, AdventurerHelper.cooldown(player, ThiefCooldownHelper.SMOKE_COOLDOWN));
                            syncMana(player); syncThiefCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ── ThiefCooldownSyncPacket ───────────────────────────────────
    public static class ThiefCooldownSyncPacket {
        /**
         * The four thief cooldowns, sent in the order steal, dash, invis, smoke. The invis value
         * comes from ThiefCooldownHelper.getInvisibility.
         */
        private final int steal, dash, invis, smoke;
        public ThiefCooldownSyncPacket(int steal, int dash, int invis, int smoke) {
            this.steal = steal; this.dash = dash; this.invis = invis; this.smoke = smoke;
        }
        public int getSteal() { return steal; }
        public int getDash()  { return dash; }
        public int getInvis() { return invis; }
        public int getSmoke() { return smoke; }

        public static void encode(ThiefCooldownSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.steal); buf.writeInt(msg.dash);
            buf.writeInt(msg.invis); buf.writeInt(msg.smoke);
        }
        public static ThiefCooldownSyncPacket decode(FriendlyByteBuf buf) {
            return new ThiefCooldownSyncPacket(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt());
        }
        /**
         * Copies the four values to KonosubaStealCD, KonosubaDashCD, KonosubaInvisCD and
         * KonosubaSmokeCD on the local player.
         */
        public static void handle(ThiefCooldownSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaStealCD", msg.getSteal());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaDashCD",  msg.getDash());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaInvisCD", msg.getInvis());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaSmokeCD", msg.getSmoke());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Sends the current thief cooldowns to this player. It runs after every successful thief cast.
     */
    public static void syncThiefCooldowns(ServerPlayer player) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ThiefCooldownSyncPacket(
                        ThiefCooldownHelper.getSteal(player),
                        ThiefCooldownHelper.getDash(player),
                        ThiefCooldownHelper.getInvisibility(player),
                        ThiefCooldownHelper.getSmoke(player)
                )
        );
    }

    // ── Warrior ability cast (client → server) ────────────────────
    public static class WarriorAbilityPacket {
        /**
         * Warrior index: 0 cleave, 1 shield bash, 2 start charge, 3 release charge, 4 whirlwind.
         */
        private final int ability;
        public WarriorAbilityPacket(int ability) { this.ability = ability; }
        public int getAbility() { return ability; }

        public static void encode(WarriorAbilityPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.ability);
        }
        public static WarriorAbilityPacket decode(FriendlyByteBuf buf) {
            return new WarriorAbilityPacket(buf.readInt());
        }

        /**
         * A Warrior, or an Adventurer using the WARRIOR set, passes the class check. It applies to
         * every case, including release.
         */
        public static void handle(WarriorAbilityPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null) return;
if (!ClassHelper.isWarrior(player) && !AdventurerHelper.isUsing(player, PlayerClass.WARRIOR)) {
                    player.m_5661_(Component.m_237115_("message.konosuba.warrior_only"), true);
                    return;
                }
                // Cases 0, 1 and 4 share the cast, cooldown and sync flow. Charge is split into a
                // start message and a release message handled by WarriorChargeHandler.
                switch(msg.getAbility()) {
                    case 0 -> {
                        if (!AbilityHelper.isUnlocked(player, "warrior_cleave")) return;
                        if(WarriorCooldownHelper.isCleaveOnCooldown(player)) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if(WarriorAbilities.castCleave(player)) {
                            WarriorCooldownHelper.setCleave(player, AdventurerHelper.cooldown(player, WarriorCooldownHelper.CLEAVE_COOLDOWN));
                            syncMana(player); syncWarriorCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                    case 1 -> {
                        if (!AbilityHelper.isUnlocked(player, "warrior_shield_bash")) return;
                        if(WarriorCooldownHelper.isShieldBashOnCooldown(player)) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if(WarriorAbilities.castShieldBash(player)) {
                            WarriorCooldownHelper.setShieldBash(player, AdventurerHelper.cooldown(player, WarriorCooldownHelper.SHIELD_BASH_COOLDOWN));
                            syncMana(player); syncWarriorCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                    // Starting a charge checks unlock and cooldown but sets no cooldown and sends
                    // no sync here. startCharge is bracketed by beginAbility and endAbility like
                    // the other casts.
                    case 2 -> {
                        if (!AbilityHelper.isUnlocked(player, "warrior_charge")) return;
                        if(WarriorCooldownHelper.isChargeOnCooldown(player)) return;
                        AdventurerHelper.beginAbility(player);
                        try { WarriorChargeHandler.startCharge(player); }
                        finally { AdventurerHelper.endAbility(player); }
                    }
                    // Release runs outside beginAbility and endAbility, and sends no mana or
                    // cooldown sync from this handler.
                    case 3 -> {
                        // Charge release — no cooldown, no requirement
                        WarriorChargeHandler.releaseCharge(player);
                    }
                    // Whirlwind uses index 4. Index 3 is taken by charge release.
                    case 4 -> {
                        if (!AbilityHelper.isUnlocked(player, "warrior_whirlwind")) return;
                        if(WarriorCooldownHelper.isWhirlwindOnCooldown(player)) return;
                        AdventurerHelper.beginAbility(player);
                        try {
                            if(WarriorAbilities.castWhirlwind(player)) {
                            WarriorCooldownHelper.setWhirlwind(player, AdventurerHelper.cooldown(player, WarriorCooldownHelper.WHIRLWIND_COOLDOWN));
                            syncMana(player); syncWarriorCooldowns(player);
                        }
                        } finally { AdventurerHelper.endAbility(player); }
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ── Warrior cooldown sync (server → client) ───────────────────
    public static class WarriorCooldownSyncPacket {
        /**
         * Warrior cooldowns in the order cleave, shieldBash, charge, whirlwind. The charge value
         * is read from WarriorCooldownHelper even though this file never sets it.
         */
        private final int cleave, shieldBash, charge, whirlwind;

        public WarriorCooldownSyncPacket(int cleave, int shieldBash, int charge, int whirlwind) {
            this.cleave     = cleave;
            this.shieldBash = shieldBash;
            this.charge     = charge;
            this.whirlwind  = whirlwind;
        }

        public int getCleave()     { return cleave; }
        public int getShieldBash() { return shieldBash; }
        public int getCharge()     { return charge; }
        public int getWhirlwind()  { return whirlwind; }

        public static void encode(WarriorCooldownSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.cleave);
            buf.writeInt(msg.shieldBash);
            buf.writeInt(msg.charge);
            buf.writeInt(msg.whirlwind);
        }

        public static WarriorCooldownSyncPacket decode(FriendlyByteBuf buf) {
            return new WarriorCooldownSyncPacket(
                    buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt()
            );
        }

        /**
         * Overwrites the four warrior cooldown keys on the local player.
         */
        public static void handle(WarriorCooldownSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaCleaveCD",     msg.getCleave());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaShieldBashCD", msg.getShieldBash());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaChargeCD",     msg.getCharge());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaWhirlwindCD",  msg.getWhirlwind());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Sends all four warrior cooldowns, read at call time, to this player.
     */
    public static void syncWarriorCooldowns(ServerPlayer player) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new WarriorCooldownSyncPacket(
                        WarriorCooldownHelper.getCleave(player),
                        WarriorCooldownHelper.getShieldBash(player),
                        WarriorCooldownHelper.getCharge(player),
                        WarriorCooldownHelper.getWhirlwind(player)
                )
        );
    }



    // ── Darkness Sword cooldown sync (server → client) ───────────
    public static class DarknessSwordCooldownSyncPacket {
        /**
         * Remaining cooldown of the sword's taunt mode, stored client-side as
         * KonosubaDarknessTauntCD.
         */
        private final int taunt;
        private final int sacrifice;

        public DarknessSwordCooldownSyncPacket(int taunt, int sacrifice) {
            this.taunt     = taunt;
            this.sacrifice = sacrifice;
        }

        public int getTaunt()     { return taunt; }
        public int getSacrifice() { return sacrifice; }

        public static void encode(DarknessSwordCooldownSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.taunt);
            buf.writeInt(msg.sacrifice);
        }

        public static DarknessSwordCooldownSyncPacket decode(FriendlyByteBuf buf) {
            return new DarknessSwordCooldownSyncPacket(buf.readInt(), buf.readInt());
        }

        /**
         * Stores both sword cooldowns on the local player, taunt first and then sacrifice,
         * matching the wire order.
         */
        public static void handle(DarknessSwordCooldownSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaDarknessTauntCD",       msg.getTaunt());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaDarknessSacrificeCD",   msg.getSacrifice());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Reads both values from DarknessSwordCooldownHelper and sends them to this player.
     */
    public static void syncDarknessSwordCooldowns(ServerPlayer player) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new DarknessSwordCooldownSyncPacket(
                        DarknessSwordCooldownHelper.getTaunt(player),
                        DarknessSwordCooldownHelper.getSacrifice(player)
                )
        );
    }

    // ── Darkness Sword cycle mode (client → server) ───────────────
    public static class DarknessSwordCycleModePacket {
        /**
         * Step direction for the sword's mode. DarknessSwordItem.cycleMode interprets it.
         */
        private final int direction;

        public DarknessSwordCycleModePacket(int direction) { this.direction = direction; }
        public int getDirection() { return direction; }

        public static void encode(DarknessSwordCycleModePacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.direction);
        }
        public static DarknessSwordCycleModePacket decode(FriendlyByteBuf buf) {
            return new DarknessSwordCycleModePacket(buf.readInt());
        }

        /**
         * The mode is changed on the server's copy of the stack. The new mode is then sent back so
         * the client's copy matches.
         */
        public static void handle(DarknessSwordCycleModePacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null) return;
                ItemStack held = player.m_21205_();
                if(held.m_41720_() instanceof DarknessSwordItem) {
                    // cycleMode is applied to the stack in place, so getMode on the same stack
                    // right after returns the updated mode.
                    DarknessSwordItem.cycleMode(held, msg.getDirection());
                    // The mode is read back from the stack instead of being worked out here, so
                    // the client receives whatever cycleMode actually stored.
                    int newMode = DarknessSwordItem.getMode(held);
                    // Sync mode back to client
                    CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new DarknessSwordModeSyncPacket(newMode)
                    );
                    player.m_150109_().m_6596_();
                    player.f_36096_.m_38946_();
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ── Darkness Sword mode sync (server → client) ────────────────
    public static class DarknessSwordModeSyncPacket {
        /**
         * Sword mode number as stored on the server's stack.
         */
        private final int mode;
        public DarknessSwordModeSyncPacket(int mode) { this.mode = mode; }
        public int getMode() { return mode; }

        public static void encode(DarknessSwordModeSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.mode);
        }
        public static DarknessSwordModeSyncPacket decode(FriendlyByteBuf buf) {
            return new DarknessSwordModeSyncPacket(buf.readInt());
        }

        /**
         * Writes the mode onto the client's held stack under DarknessSwordMode, matching the
         * server's change.
         */
        public static void handle(DarknessSwordModeSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    // Store on the held item tag client side
                    ItemStack held = mc.f_91074_.m_21205_();
                    // If the client is no longer holding a DarknessSwordItem when the message is
                    // processed, the mode is not written anywhere.
                    if(held.m_41720_() instanceof DarknessSwordItem) {
                        held.m_41784_().m_128405_("DarknessSwordMode", msg.getMode());
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ── Thief Dagger cooldown sync (server → client) ─────────────
    public static class ThiefDaggerCooldownSyncPacket {
        /**
         * Dagger cooldowns for bleed and shadowstep, in that wire order.
         */
        private final int bleed;
        private final int shadowstep;

        public ThiefDaggerCooldownSyncPacket(int bleed, int shadowstep) {
            this.bleed      = bleed;
            this.shadowstep = shadowstep;
        }

        public int getBleed()      { return bleed; }
        public int getShadowstep() { return shadowstep; }

        public static void encode(ThiefDaggerCooldownSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.bleed);
            buf.writeInt(msg.shadowstep);
        }

        public static ThiefDaggerCooldownSyncPacket decode(FriendlyByteBuf buf) {
            return new ThiefDaggerCooldownSyncPacket(buf.readInt(), buf.readInt());
        }

        /**
         * Stores the dagger cooldowns on the local player as KonosubaBleedCD and
         * KonosubaShadowstepCD.
         */
        public static void handle(ThiefDaggerCooldownSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaBleedCD",      msg.getBleed());
                    mc.f_91074_.getPersistentData().m_128405_("KonosubaShadowstepCD", msg.getShadowstep());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Reads both dagger cooldowns from ThiefDaggerCooldownHelper at call time and sends them to
     * this player.
     */
    public static void syncThiefDaggerCooldowns(ServerPlayer player) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ThiefDaggerCooldownSyncPacket(
                        ThiefDaggerCooldownHelper.getBleed(player),
                        ThiefDaggerCooldownHelper.getShadowstep(player)
                )
        );
    }

    // ── Thief Dagger cycle mode (client → server) ─────────────────
    public static class ThiefDaggerCycleModePacket {
        /**
         * Step direction for the dagger's mode. ThiefDaggerItem.cycleMode interprets it.
         */
        private final int direction;
        public ThiefDaggerCycleModePacket(int direction) { this.direction = direction; }
        public int getDirection() { return direction; }

        public static void encode(ThiefDaggerCycleModePacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.direction);
        }
        public static ThiefDaggerCycleModePacket decode(FriendlyByteBuf buf) {
            return new ThiefDaggerCycleModePacket(buf.readInt());
        }

        /**
         * Same flow as the Darkness Sword cycle: change the mode on the server stack, read it
         * back, and send it to the sender.
         */
        public static void handle(ThiefDaggerCycleModePacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null) return;
                ItemStack held = player.m_21205_();
                // Only a held ThiefDaggerItem is changed. Any other held item makes the request do
                // nothing.
                if(held.m_41720_() instanceof ThiefDaggerItem) {
                    ThiefDaggerItem.cycleMode(held, msg.getDirection());
                    int newMode = ThiefDaggerItem.getMode(held);
                    CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new ThiefDaggerModeSyncPacket(newMode)
                    );
                    player.m_150109_().m_6596_();
                    player.f_36096_.m_38946_();
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ── Thief Dagger mode sync (server → client) ──────────────────
    public static class ThiefDaggerModeSyncPacket {
        /**
         * Dagger mode number as read back from the server's stack.
         */
        private final int mode;
        public ThiefDaggerModeSyncPacket(int mode) { this.mode = mode; }
        public int getMode() { return mode; }

        public static void encode(ThiefDaggerModeSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.mode);
        }
        public static ThiefDaggerModeSyncPacket decode(FriendlyByteBuf buf) {
            return new ThiefDaggerModeSyncPacket(buf.readInt());
        }

        /**
         * Writes the mode into the client's held dagger stack under ThiefDaggerMode. Nothing is
         * written if a different item is held by then.
         */
        public static void handle(ThiefDaggerModeSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    ItemStack held = mc.f_91074_.m_21205_();
                    if(held.m_41720_() instanceof ThiefDaggerItem) {
                        held.m_41784_().m_128405_("ThiefDaggerMode", msg.getMode());
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }


    // ── Mob alert (server → client) ──────────────────────────────────────
    // Client shows an alert on the mob with the given entity id.
    public static class MobAlertS2CPacket {
        /**
         * Entity id on the wire, sent as a plain int.
         */
        private final int mobId;

        public MobAlertS2CPacket(int mobId) { this.mobId = mobId; }
        public int getMobId() { return mobId; }

        public static void encode(MobAlertS2CPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.mobId);
        }

        public static MobAlertS2CPacket decode(FriendlyByteBuf buf) {
            return new MobAlertS2CPacket(buf.readInt());
        }

        /**
         * Unlike the other client handlers, this one uses mc.f_91073_ instead of the local player.
         */
        public static void handle(MobAlertS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                // Without a client level there is nothing to look the id up in, so the message is
                // dropped.
                if(mc.f_91073_ == null) return;
                // The result is used only if it is a Mob. An entity of another type, or a null
                // result, fails the instanceof check and shows no alert.
                Entity e = mc.f_91073_.m_6815_(msg.getMobId());
                if(e instanceof Mob mob) {
                    AlertFlash.showAlert(mob);
                }
            });
            ctx.get().setPacketHandled(true);
        }

        /**
         * Convenience sender kept inside the message class. It targets only the given player, so
         * other players do not see the alert.
         */
        public static void send(ServerPlayer player, int mobId) {
            CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new MobAlertS2CPacket(mobId)
            );
        }
    }


    // ── Adventurer Set: client → server (player selects a set) ───────────
    public static class AdventurerSetPacket {
        /**
         * Set id chosen by the client. It must equal the id of MAGE, PRIEST, THIEF or WARRIOR to
         * be accepted.
         */
        private final String set;
        public AdventurerSetPacket(String set) { this.set = set; }
        public String getSet() { return set; }

        public static void encode(AdventurerSetPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.set);
        }
        public static AdventurerSetPacket decode(FriendlyByteBuf buf) {
            return new AdventurerSetPacket(buf.m_130277_());
        }

        /**
         * Only an Adventurer may change sets. Both the class check and the id check return without
         * telling the client.
         */
        public static void handle(AdventurerSetPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null) return;
                if(!ClassHelper.isAdventurer(player)) return;
                // Validate the set id
                String set = msg.getSet();
                // Any string other than the four class ids is ignored, with no state change and no
                // sync.
                if(!set.equals(PlayerClass.MAGE.getId())
                        && !set.equals(PlayerClass.PRIEST.getId())
                        && !set.equals(PlayerClass.THIEF.getId())
                        && !set.equals(PlayerClass.WARRIOR.getId())) return;
                AdventurerHelper.setActiveSet(player, set);
                // The chosen class's starting ability is unlocked each time a set is chosen.
                // Re-choosing the same set calls unlockStartingAbility again.
                AbilityHelper.unlockStartingAbility(player, PlayerClass.fromId(set));
                // The set is synced before abilities, so the client has the new active set when
                // the ability map arrives.
                syncAdventurerSet(player);
                syncAbilities(player);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ── Adventurer Set: server → client (sync active set) ────────────────
    public static class AdventurerSetSyncPacket {
        /**
         * Active set id, stored client-side as KonosubaAdventurerSet.
         */
        private final String set;
        public AdventurerSetSyncPacket(String set) { this.set = set; }
        public String getSet() { return set; }

        public static void encode(AdventurerSetSyncPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.set);
        }
        public static AdventurerSetSyncPacket decode(FriendlyByteBuf buf) {
            return new AdventurerSetSyncPacket(buf.m_130277_());
        }

        /**
         * Stores the set string on the local player as received.
         */
        public static void handle(AdventurerSetSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    mc.f_91074_.getPersistentData().m_128359_("KonosubaAdventurerSet", msg.getSet());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Sends the set currently recorded by AdventurerHelper.getActiveSet.
     */
    public static void syncAdventurerSet(ServerPlayer player) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new AdventurerSetSyncPacket(AdventurerHelper.getActiveSet(player))
        );
    }

    // ── Adventurer Reset: client → server ────────────────────────────────
    // Refunds all unlocked abilities as class levels, then clears the active set.
    public static class AdventurerResetPacket {
        public static void encode(AdventurerResetPacket msg, FriendlyByteBuf buf) {}
        public static AdventurerResetPacket decode(FriendlyByteBuf buf) { return new AdventurerResetPacket(); }

        /**
         * The empty message triggers a refund and reset, followed by class-level and ability
         * syncs.
         */
        public static void handle(AdventurerResetPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null) return;
                // The helper returns early for non-Adventurers, but the two syncs below still run
                // for any sender.
                resetAdventurerAbilities(player);
                syncClassXp(player);
                syncAbilities(player);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Order matters here. Unlocked abilities are counted first, because the count reads the unlock
     * state that AbilityHelper.resetAll is then called on. Only after that are levels credited and
     * the set cleared.
     */
    private static void resetAdventurerAbilities(ServerPlayer player) {
        if(!ClassHelper.isAdventurer(player)) return;
        // Being advanced adds a flat 2 levels before the per-ability refunds. For example, an
        // advanced player with three unlocked abilities gets 2 + 3 × REFUND_LEVELS_PER_ABILITY
        // levels, and a non-advanced player with none gets 0.
        int refund = AbilityHelper.isAdvanced(player) ? 2 : 0;
        // Count every unlocked ability
        String[][] sets = {
            {"mage_fireball", "mage_shield", "mage_freeze", "mage_meteor", "mage_wave", "mage_class_item"},
            {"priest_self_bless", "priest_bless", "priest_super_punch", "priest_mass_heal", "priest_barrier", "priest_class_item"},
            {"thief_steal", "thief_dash", "thief_invisibility", "thief_smoke", "thief_class_item"},
            {"warrior_cleave", "warrior_shield_bash", "warrior_charge", "warrior_whirlwind", "warrior_class_item"}
        };
        // Visits every id of all four sets regardless of the active set, so abilities unlocked
        // under earlier sets are refunded too.
        for(String[] group : sets) {
            for(String id : group) {
                if(AbilityHelper.isUnlocked(player, id)) refund += AdventurerHelper.REFUND_LEVELS_PER_ABILITY;
            }
        }
        // Clear all unlocked abilities
        AbilityHelper.resetAll(player);
        // Runs once after the abilities are cleared. It calls tickCooldowns for the mage, priest,
        // thief and warrior helpers, but not for the staff, sword or dagger cooldowns.
        tickAllCooldowns(player);
        // The refund is added to the existing level count rather than replacing it, so previously
        // held levels are kept.
        ClassXpHelper.setLevels(player, ClassXpHelper.getLevels(player) + refund);
        // The active set is reset last and then synced. The handler's own syncs cover the levels
        // and abilities.
        AdventurerHelper.setActiveSet(player, "");
        syncAdventurerSet(player);
    }

    /**
     * Calls each of the four class cooldown helpers' tickCooldowns exactly once, in mage, priest,
     * thief, warrior order.
     */
    private static void tickAllCooldowns(ServerPlayer player) {
        MageCooldownHelper.tickCooldowns(player);
        PriestCooldownHelper.tickCooldowns(player);
        ThiefCooldownHelper.tickCooldowns(player);
        WarriorCooldownHelper.tickCooldowns(player);
    }

    /**
     * Unlocks every combat ability of one set by literal id. The class-item ids are not included.
     */
    private static void unlockAllForSet(ServerPlayer player, String set) {
        // Matches the literal set names. Any other value matches no case and unlocks nothing.
        switch(set) {
            case "mage" -> {
                AbilityHelper.unlock(player, "mage_fireball");
                AbilityHelper.unlock(player, "mage_shield");
                AbilityHelper.unlock(player, "mage_freeze");
                AbilityHelper.unlock(player, "mage_meteor");
                AbilityHelper.unlock(player, "mage_wave");
            }
            case "priest" -> {
                AbilityHelper.unlock(player, "priest_self_bless");
                AbilityHelper.unlock(player, "priest_bless");
                AbilityHelper.unlock(player, "priest_super_punch");
                AbilityHelper.unlock(player, "priest_mass_heal");
                AbilityHelper.unlock(player, "priest_barrier");
            }
            case "thief" -> {
                AbilityHelper.unlock(player, "thief_steal");
                AbilityHelper.unlock(player, "thief_dash");
                AbilityHelper.unlock(player, "thief_invisibility");
                AbilityHelper.unlock(player, "thief_smoke");
            }
            case "warrior" -> {
                AbilityHelper.unlock(player, "warrior_cleave");
                AbilityHelper.unlock(player, "warrior_shield_bash");
                AbilityHelper.unlock(player, "warrior_charge");
                AbilityHelper.unlock(player, "warrior_whirlwind");
            }
        }
    }
}
