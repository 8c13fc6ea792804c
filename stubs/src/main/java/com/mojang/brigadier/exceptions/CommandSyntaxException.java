// Stand-in for Brigadier's parse and argument error, with the input and where it went wrong.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    public String getRawMessage() {
        return super.getMessage();
    }

    /** The message and the input up to the error, marked as the game marks it. */
    @Override
    public String getMessage() {
        if (input == null) return getRawMessage();
        int start = Math.max(0, cursor - 10);
        return getRawMessage() + " at position " + cursor + ": " + (start > 0 ? "..." : "")
                + input.substring(start, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
