/*
 * Stand-in for Netscape Navigator's netscape.security.PrivilegeManager:
 * every privilege asked for is granted.
 */
package netscape.security;

public class PrivilegeManager {

    public static void enablePrivilege(String privilege) {
    }
}
