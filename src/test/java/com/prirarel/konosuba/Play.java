package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.fail;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import standin.Game;

/** What a person does on the screens: find a button by the words on it and click it. */
final class Play {
    private Play() {}

    static void clickButton(Game game, String label) {
        for (Object child : game.client.f_91080_.m_6702_()) {
            if (child instanceof AbstractWidget w && Font.strip(w.m_6035_().getString()).equals(label)) {
                game.click(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0, 0);
                return;
            }
        }
        fail("No button '" + label + "' on " + game.client.f_91080_);
    }
}
