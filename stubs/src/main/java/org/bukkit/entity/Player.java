// Stand-in for the Bukkit API: an online player. Permissions default to operators.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {

    private boolean op;

    public Player(String name) {
        super(name);
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Ignores the name and answers with op status; Bukkit also checks permission defaults and
     * attachments.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + getName() + "] " + message);
    }

    public String getDisplayName() {
        return getName();
    }
}
