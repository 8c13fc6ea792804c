package com.prirarel.konosuba.mana;

import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tick handler para regeneração passiva de mana.
 * Executado no lado SERVIDOR a cada tick para todos os jogadores.
 * Regenerando mana apenas quando o jogador não usou mana recentemente.
 */
@Mod.EventBusSubscriber(modid = "konosuba")
public class ManaRegenHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Apenas executar no final do tick e apenas no servidor
        if (event.phase != TickEvent.Phase.END) return;
        // The client side returns here so mana is only changed by the server.
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        // Verificar se o jogador pode regenerar (não usou mana recentemente)
        if (!ManaHelper.canRegen(player)) return;

        // Regenerar a cada X ticks para não sobrecarregar
        if (player.f_19797_ % ManaHelper.REGEN_INTERVAL_TICKS != 0) return;

        // Calcular quanto regenerar baseado na classe
        int regenAmount = 1; // Padrão
        // Only crouching mages get 2 per interval; every other case stays at 1.
        if (ClassHelper.isMage(player) && player.m_6144_()) {
            // Magos agachados regeneram o dobro
            regenAmount = 2;
        }

        // Reading before and after lets the sync be skipped when mana was already full.
        int previousMana = ManaHelper.getMana(player);
        ManaHelper.regenMana(player, regenAmount);
        int newMana = ManaHelper.getMana(player);

        // Sincronizar com o cliente se a mana mudou
        if (previousMana != newMana) {
            // Sent only on change, so a value set elsewhere without syncing stays stale on the
            // client until the next regen step.
            ModNetwork.syncMana(player);
        }
    }
}
