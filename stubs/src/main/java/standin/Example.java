// Stand-in example: starts the game, joins one player and passes each typed line to the server's commands.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Example {
    public static void main(String[] args) throws IOException {
        Game game = Game.start();
        game.join("Kazuma");
        System.out.println("Joined as Kazuma. Type a command, such as: konosuba class mage");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            game.command(line.trim()).forEach(m -> System.out.println("> " + m));
        }
    }
}
